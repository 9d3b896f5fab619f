/*
 * Queues events with their target url and uploads them in batches on a dedicated background
 * thread. enqueue adds a task to the shared pending list and posts a flush message. On the worker
 * thread, flushPending moves the whole list into a batch, and uploadBatch builds the JSON through
 * buildPayload, posts it, and puts tasks back at the front of the queue when the upload fails.
 * Sequence ids are kept in storage through readSeqId and saveSeqId, and are seeded from the server
 * when none is stored. init must run before enqueue or postMessage, because handler stays null
 * until then.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import app.log.DebugLogger;
import event.Event;

class ReportUploader {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Shared between enqueue callers and the worker thread; every access holds this list's
     * monitor.
     */
    private final List<PendingTask> pending = new LinkedList<PendingTask>();
    private Context mContext;
    private HandlerThread handlerThread;
    private Handler handler;

    public ReportUploader() {
        mContext = AppContext.getContext();
    }

    /**
     * handleMessage runs on the new thread's looper, so flushPending and its network calls stay
     * off the caller's thread.
     */
    public void init() {
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == ReportConfig.flushWhat) {
                    flushPending();
                }
            }
        };
    }

    /**
     * Drops queued messages and stops the looper; tasks still in pending stay in memory without
     * being uploaded.
     */
    void close() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    void enqueue(String url, Event payload) {
        synchronized (pending) {
            pending.add(new PendingTask(url, payload));
        }
        DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
        postMessage(ReportConfig.flushWhat);
    }

    /**
     * Removing before sending coalesces requests: five quick enqueue calls leave at most one
     * queued flush message, and that flush takes all five tasks.
     */
    void postMessage(int what) {
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    /**
     * When offline or without a uid this returns without draining, and nothing reschedules it, so
     * tasks wait for the next enqueue to post a flush.
     */
    private void flushPending() {
        boolean isNetworkConnected = DeviceInfo.isNetworkConnected(mContext);
        if (!isNetworkConnected || TextUtils.isEmpty(UserPrefs.getUid())) {
            DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        List<PendingTask> batch = null;
        // The list is copied and cleared under the lock, so the slow upload runs unlocked and
        // enqueue is not blocked.
        synchronized (pending) {
            if (pending.size() == 0) return;
            batch = new LinkedList<PendingTask>(pending);
            pending.clear();
        }
        uploadBatch(batch);
    }

    private void uploadBatch(List<PendingTask> batch) {
        // Records which tasks had no id before buildPayload assigns them one, so a -1 reply can
        // undo just those ids.
        List<PendingTask> unsaved = new LinkedList<PendingTask>();
        for (PendingTask task : batch) {
            if (task.getSeq() == 0L) {
                unsaved.add(task);
            }
        }
        JSONObject payload = buildPayload(batch);
        if ( payload == null ) {
            DebugLogger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
            synchronized (pending) {
                // Adding at index 0 keeps the older tasks ahead of any enqueued during this
                // attempt; their ids were already assigned and saved.
                pending.addAll(0, batch);
            }
            return;
        }
        String jsonString = payload.toString();
        DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonString);

        String response = AppHelper.postRequest(buildUrl(StringDecoder.decode(new byte[]{}, "")), jsonString);
        // A null response is treated as a failed request, and the whole batch is retried with its
        // ids.
        if (response == null) {
            DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonString);
            synchronized (pending) {
                pending.addAll(0, batch);
            }
        } else {
            try {
                JSONObject retval = new JSONObject(response);
                int code = retval.getInt(StringDecoder.decode(new byte[]{}, ""));
                DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + response);
                // Non-zero codes other than -1 are only logged, and the batch is dropped.
                if (code != 0) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + response);
                }
                // On -1, reset the sequence counter and requeue the events that had no id before this upload
                if (code == -1) {
                    // Tasks that already carried an id from an earlier failed attempt are not
                    // requeued here.
                    saveSeqId(0);
                    for (PendingTask task : unsaved) {
                        task.setSeq(0);
                    }

                    synchronized (pending) {
                        pending.addAll(0, unsaved);
                    }
                }
            } catch (JSONException e) {
                // An unreadable reply requeues the whole batch.
                e.printStackTrace();
                synchronized (pending) {
                    pending.addAll(0, batch);
                }
            }
        }
    }

    /**
     * Numbers the tasks that have no id, continuing from the stored counter. Example: with nothing
     * stored, the server seed is asked for; if it returns 41, the root gets 42 and three new tasks
     * get 42, 43 and 44, then 44 is saved. Tasks that already have an id keep it and do not
     * advance the counter. Returns null when seeding or JSON fails.
     */
    private JSONObject buildPayload(List<PendingTask> batch) {
        String uid = UserPrefs.getUid();
        int sendTime = AppHelper.currentTimeSeconds();
        JSONArray events = new JSONArray();
        JSONObject root = new JSONObject();
        try {
            long maxSeqId = readSeqId();
            if (maxSeqId == 0L) {
                JSONObject obj = new JSONObject();
                obj.put(StringDecoder.decode(new byte[]{}, ""), uid);

                DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                String result = AppHelper.postRequest(buildUrl(StringDecoder.decode(new byte[]{}, "")), obj.toString());
                if (result == null) {
                    DebugLogger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return null;
                }
                JSONObject retval = new JSONObject(result);
                int code = retval.optInt(StringDecoder.decode(new byte[]{}, ""));
                if (code != 0) {
                    DebugLogger.logError(TAG, StringDecoder.decode(new byte[]{}, "") + code);
                    return null;
                }
                // optLong gives 0 when the key is absent, so numbering then starts at 1.
                maxSeqId = retval.optLong(StringDecoder.decode(new byte[]{}, ""));
            }
            // Holds the id the next new task would get, even when every task in the batch already
            // has one.
            root.put(StringDecoder.decode(new byte[]{}, ""), maxSeqId + 1);

            DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + (maxSeqId + 1) + StringDecoder.decode(new byte[]{}, "") + batch.size());

            for (PendingTask task : batch) {
                long newSeqId;
                if (task.getSeq() == 0L) {
                    newSeqId = maxSeqId + 1;
                    task.setSeq(newSeqId);
                    maxSeqId = newSeqId;
                }
                JSONObject obj = new JSONObject();
                obj.put(StringDecoder.decode(new byte[]{}, ""), task.getSeq());
                obj.put(StringDecoder.decode(new byte[]{}, ""), task.getCreatedTime());
                obj.put(StringDecoder.decode(new byte[]{}, ""), task.getUrl());
                obj.put(StringDecoder.decode(new byte[]{}, ""), task.getEvent().toJson());

                events.put(obj);
            }
            // Saved before the upload, so a failed upload does not cause these ids to be handed
            // out again.
            saveSeqId(maxSeqId);

            root.put(StringDecoder.decode(new byte[]{}, ""), sendTime);
            root.put(StringDecoder.decode(new byte[]{}, ""), uid);
            root.put(StringDecoder.decode(new byte[]{}, ""), events);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return root;
    }

    private long readSeqId() {
        return AppHelper.getLong(mContext, StringDecoder.decode(new byte[]{}, ""), 0L);
    }

    private void saveSeqId(long seqId) {
        AppHelper.setLong(mContext, StringDecoder.decode(new byte[]{}, ""), seqId);
    }

    private String buildUrl(String path) {
        // Prepends a stored base string, which is empty when nothing is stored.
        return AppHelper.getString(mContext, StringDecoder.decode(new byte[]{}, ""), "") + path;
    }

}
