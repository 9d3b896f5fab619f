/*
 * Queues events with their target URLs and uploads them in batches, as one JSON post, from a
 * dedicated background thread. Enqueue, the one-minute timer on the main handler and the lifecycle
 * calls only post a coalesced flush message; the thread's handler then runs flushPending. A flush
 * needs network, a stored user id and token, and a finished server-time fetch that seeds the
 * sequence counter. Each flush drains the whole queue and numbers unnumbered tasks from lastSeq
 * upward; if the post fails, the batch goes back to the head with its numbers cleared. A
 * successful reply can raise lastSeq and hand back single tasks to retry.
 */
package analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.DebugLogger;
import codec.StringDecoder;
import event.Event;
import app.log.AnalyticsFacade;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import reporting.HttpClient;

/**
 * 待发送report队列
 */
public class BatchReportUploader implements ReportQueue {
    /**
     * FIFO of tasks waiting to be sent, guarded by its own monitor; failed or rejected tasks are
     * put back at the head so they go out before newer ones.
     */
    private final List<PendingTask> pendingReports = new LinkedList<>();
    /**
     * When false, flushPending returns before draining, so tasks keep piling up until
     * setEnabled(true).
     */
    private boolean enabled = true;
    private final Map<String, List<PendingTask>> pendingByTime = new HashMap<>();
    /**
     * Enqueues since the last threshold flush; set back to 0 when it reaches 10 or when a forced
     * enqueue flushes.
     */
    private int enqueuedCount = 0;
    /**
     * Held for the whole drain, send and restore sequence, so two flushes cannot interleave their
     * batches.
     */
    private final Object queueLock = new Object();
    /**
     * Set once the server-time reply has seeded lastSeq; until then flushPending only starts that
     * fetch and leaves the queue untouched.
     */
    private boolean serverTimeSynced = false;
    /**
     * Stops a second server-time request while one is outstanding; every callback path clears it
     * again.
     */
    private boolean fetchInProgress = false;
    private final static String TAG;
    /**
     * Runs on the main handler: it requests a flush and then re-posts itself, which gives a flush
     * about every 60 seconds.
     */
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            requestFlush();
            scheduleFlush();
        }
    };
    private boolean mIsDebug = false;
    private HandlerThread handlerThread;
    private Handler handler;
    long seqOffset = 0;
    int retryCount = 0;

    private final Context mContext;
    /**
     * AppContext.init must have run first, because DebugChecker.isDebug dereferences the stored
     * context at once. The worker thread starts before the timer is scheduled. Server time is
     * fetched eagerly only when a non-negative uid and a non-empty token are stored.
     */
    BatchReportUploader() {
        this.mContext = AppContext.getContext();
        mIsDebug = DebugChecker.isDebug(mContext);
        initHandlerThread();
        scheduleFlush();
        long uid = UserPrefs.getUidLong();
        String token = UserPrefs.getUidToken();
        if(uid >= 0 && !TextUtils.isEmpty(token))
            fetchServerTime();
    }

    @Override
    public synchronized void enqueue(String url, Event event, boolean force) {
        enqueuedCount++;
        synchronized (pendingReports) {
            pendingReports.add(new PendingTask(url, event));
        }

        DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + url);

        // 累计到阈值或需要时立即尝试刷新
        if (enqueuedCount >= 10 || force) {
            enqueuedCount = 0;
            requestFlush();
        }
    }

    /**
     * Removing any queued message with the same code first collapses repeated requests into one
     * pending flush, so a burst of enqueues leads to a single drain.
     */
    public void postWhat(int what) {
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    public void requestFlush() {
        postWhat(ReportConfig.flushWhat);
    }

    /**
     * Removing before posting means repeated calls restart the 60-second delay instead of stacking
     * timers; exceptions are swallowed so callers never see them.
     */
    private void scheduleFlush() {
        try {
            AppContext.getHandler().removeCallbacks(flushRunnable);
        } catch (Exception e) {
        }

        try {
            AppContext.getHandler().postDelayed(flushRunnable, 60000L);  //1 mins
        } catch (Exception e) {
        }
    }

    private void cancelFlush() {
        try {
            AppContext.getHandler().removeCallbacks(flushRunnable);
        } catch (Exception e) {
        }
    }

    /**
     * Flush work runs on this looper thread, so when it is triggered through the handler, the
     * blocking post in sendBatch stays off the main thread.
     */
    private void initHandlerThread() {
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
     * Returns without touching the queue when offline, when no token is stored, or when the uid is
     * 0 or below.
     */
    private void flushPending() {
        // 无网络或未登录时，先不写入并发送
        if (!DeviceInfo.isNetworkConnected(mContext) || TextUtils.isEmpty(UserPrefs.getUidToken()) || UserPrefs.getUidLong() <= 0) {
            DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 首次发送前获取服务端时间
        if (!serverTimeSynced) {
            fetchServerTime();
            return;
        }
        synchronized (queueLock) {
            if (!enabled) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            List<PendingTask> batch;
            // Moves every queued task into a new batch and leaves the shared list empty, so
            // enqueue can keep adding while the post is in flight.
            synchronized (pendingReports) {
                if (pendingReports.size() == 0) {
                    return;
                }
                batch = new LinkedList<>();
                Iterator<PendingTask> it = pendingReports.iterator();
                while (it.hasNext()) {
                    PendingTask task = it.next();
                    batch.add(task);
                    it.remove();
                }
            }
            if (!batch.isEmpty()) {
                // Copy of the batch in send order, used to restore it if the post fails.
                List<PendingTask> batchSnapshot = new LinkedList<>(batch);
                if (!sendBatch(batch)) {
                    // 恢复任务并停止后续尝试本轮
                    for (PendingTask task : batchSnapshot) {
                        // With seq cleared, sendBatch assigns fresh numbers on the next try, above
                        // the lastSeq this failed try already advanced; sendCount starts again at
                        // 0.
                        task.setSeq(0);
                        task.setSendCount(0);
                    }
                    synchronized (pendingReports) {
                        // Inserted at index 0, so the failed batch keeps its order ahead of tasks
                        // enqueued during the attempt.
                        pendingReports.addAll(0, batchSnapshot);
                    }
                    batch.clear();
                }
            }
        }
    }

    /**
     * Starts at construction time in milliseconds; sendBatch advances it once per batch.
     */
    private long msgId = System.currentTimeMillis();
    /**
     * Highest sequence number seen, whether from assigned task numbers, the server-time reply or a
     * send reply; updateLastSeq only ever raises it.
     */
    private long lastSeq = 0;


    // 打包发送一批report，返回false表示需要重新排队
    private boolean sendBatch(List<PendingTask> tasks) {
        long uid = UserPrefs.getUidLong();
        String ver_name = DebugChecker.getVersionName(AppContext.getContext());
        int ver_code = DebugChecker.getVersionCode(AppContext.getContext());
        int timestamp = AppHelper.currentTimeSeconds();
        long maxSeq = 0;
        JSONArray data = new JSONArray();
        JSONObject result = new JSONObject();
        try {
            Iterator<PendingTask> it = tasks.iterator();
            // Numbering continues from lastSeq. Example: with lastSeq 100, three unnumbered tasks
            // get 101, 102 and 103, and lastSeq and maxSeq both become 103. A task that already
            // has a seq keeps it, and maxSeq ends as the seq of the last task in the list.
            long nextSeq = getLastSeq();
            maxSeq = nextSeq;
            while (it.hasNext()) {
                PendingTask task = it.next();
                // Counts every attempt; handleSendResponse uses this count to decide whether a
                // rejected task may be retried.
                task.setSendCount(task.getSendCount()+1);
                if(task.getSeq()==0) {
                    nextSeq = nextSeq + 1;
                    updateLastSeq(nextSeq);
                    task.setSeq(nextSeq);
                }
                maxSeq = task.getSeq();
                JSONObject p = new JSONObject();
                String key_seq = StringDecoder.decode(new byte[]{}, "");
                p.put(key_seq, task.getSeq());
                String key_time = StringDecoder.decode(new byte[]{}, "");
                p.put(key_time, task.getCreatedTime());
                String key_url = StringDecoder.decode(new byte[]{}, "");
                p.put(key_url, task.getUrl());
                String key_msg = StringDecoder.decode(new byte[]{}, "");
                p.put(key_msg, task.getEvent().toPayload());
                data.put(p);
            }
            String key_uid = StringDecoder.decode(new byte[]{}, "");
            result.put(key_uid, uid);
            String key_token = StringDecoder.decode(new byte[]{}, "");
            result.put(key_token, UserPrefs.getUidToken());
            String key_last_seq = StringDecoder.decode(new byte[]{}, "");
            result.put(key_last_seq, maxSeq);
            String key_client_time = StringDecoder.decode(new byte[]{}, "");
            result.put(key_client_time, timestamp);
            String key_version_name = StringDecoder.decode(new byte[]{}, "");
            result.put(key_version_name, ver_name);
            String key_version_code = StringDecoder.decode(new byte[]{}, "");
            result.put(key_version_code, ver_code);
            String key_data = StringDecoder.decode(new byte[]{}, "");
            // The task array is embedded as a JSON string, not as a nested array.
            result.put(key_data, data.toString());
            // Goes up by one per batch but never falls behind the wall clock. Example: msgId 1000
            // with now at 5000 gives 5000; a second batch in the same millisecond gives 5001.
            msgId = msgId + 1;
            long nowTime = System.currentTimeMillis();
            if(msgId < nowTime ){
                msgId = nowTime;
            }
            String key_msgid = StringDecoder.decode(new byte[]{}, "");
            result.put(key_msgid, msgId);
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + maxSeq + StringDecoder.decode(new byte[]{}, "") + msgId);
            String d = result.toString();
            if (DebugLogger.getDebugEnabled()) {
                DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + d);
            }
            // The extra parameter is empty, so only the query of the stored base URL is kept.
            String url = buildReportUrl("");
            // Blocks the worker thread until a response string or null comes back.
            String resp = HttpClient.post(url, d);
            if (DebugLogger.getDebugEnabled()) {
                DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + resp);
            }
            if (resp == null) {
                try {
                    AnalyticsFacade.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url);
                    return false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            } else {
                try {
                    JSONObject reply = new JSONObject(resp);
                    if (reply.getLong(StringDecoder.decode(new byte[]{}, "")) == 0) {
                        JSONObject replyData = reply.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                        // Runs while flushPending still holds queueLock, so any retries it queues
                        // are in place before the next flush drains the list.
                        handleSendResponse(replyData, tasks);
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // Reached when the reply cannot be parsed or lacks an expected field.
        return false;
    }

    /**
     * Reads the server's last sequence and a list of statuses per seq. A task reported with status
     * -1 goes back to the queue only if this was its first send (sendCount 1), with seq and count
     * cleared. Example: 101 and 102 both come back -1; 101 has sendCount 1 and 102 has 2, so only
     * 101 is requeued.
     */
    private void handleSendResponse(JSONObject data, List<PendingTask> sentTasks) {
        try {
            long sub_last_seq = data.getLong(StringDecoder.decode(new byte[]{}, ""));
            String sub_ack = data.getString(StringDecoder.decode(new byte[]{}, ""));
            JSONArray list = data.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            List<PendingTask> retryTasks = new LinkedList<>();
            if (list != null && list.length() > 0 && sentTasks != null && sentTasks.size() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject t = list.getJSONObject(i);
                    long seq = t.getLong(StringDecoder.decode(new byte[]{}, ""));
                    int status = t.getInt(StringDecoder.decode(new byte[]{}, ""));
                    if (status == -1) {
                        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + seq);
                        for (PendingTask task : sentTasks) {
                            if (task.getSeq() == seq) {
                                Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + seq + StringDecoder.decode(new byte[]{}, "") + task.getSendCount());
                                if (task.getSendCount() == 1) {
                                    task.setSeq(0);
                                    task.setSendCount(0);
                                    retryTasks.add(task);
                                }
                            }
                        }
                    }
                }
            }
            // Raises lastSeq if the server is ahead; an exception earlier in this method skips
            // both this update and the requeue.
            updateLastSeq(sub_last_seq);
            // 将失败任务重新加入待发送队列头部
            if (!retryTasks.isEmpty()) {
                synchronized (pendingReports) {
                    // Head insertion keeps retried tasks ahead of those enqueued since the batch
                    // was drained.
                    pendingReports.addAll(0, retryTasks);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Removes numbered tasks whose seq is at or below tLast; seq 0 means not yet numbered and is
     * never removed. Example: with tLast 50, 30 is removed while 0 and 60 stay.
     */
    private void removeExpired(List<PendingTask> l, int tLast) {
        Iterator<PendingTask> it = l.iterator();
        while (it.hasNext()) {
            PendingTask t = it.next();
            if (t.getSeq() == 0) {
                continue;
            }
            if (tLast >= t.getSeq()) {
                Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + t.getSeq());
                it.remove();
            }
        }
    }

    /**
     * Runs removeExpired on every list and drops map entries left empty; a null map is ignored.
     */
    private void removeExpiredBatches(Map<Long, List<PendingTask>> map, int tLast) {
        if (map == null) return;
        Iterator<Map.Entry<Long, List<PendingTask>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<PendingTask>> entry = it.next();
            List<PendingTask> list = entry.getValue();
            removeExpired(list, tLast);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    @Override
    public void resetRetryAndFlush() {
        retryCount = 0;
        requestFlush();
    }

    @Override
    public void flushNow() {
        requestFlush();
    }

    /**
     * Joins the scheme, authority and base path of the stored base URL with the endpoint segment
     * and a merged query. extra_param is appended after a separator, or replaces the query when
     * that is empty or equals a fixed decoded value. Any exception returns the empty string.
     */
    private String buildUrl(String url, String extra_param) {
        String loginUrl = "";
        try {
            String baseUrl = AppHelper.getString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
            if (DebugLogger.getDebugEnabled()) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + baseUrl);
            }
            Uri uri = Uri.parse(baseUrl);
            String scheme = uri.getScheme();
            String authority = uri.getAuthority();
            String path = uri.getPath();
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(extra_param)) {
                if (TextUtils.isEmpty(query) || TextUtils.equals(query, StringDecoder.decode(new byte[]{}, ""))) {
                    query = extra_param;
                } else {
                    query = query + StringDecoder.decode(new byte[]{}, "") + extra_param;
                }
            }
            if (DebugLogger.getDebugEnabled()) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + scheme + StringDecoder.decode(new byte[]{}, "") + authority + StringDecoder.decode(new byte[]{}, "") + path + StringDecoder.decode(new byte[]{}, "") + query);
            }
            // Drops one trailing slash from the base path before the endpoint segment is appended.
            if (!TextUtils.isEmpty(path) && path.length() > 0 && path.charAt(path.length() - 1) == '/') {
                path = path.substring(0, path.length() - 1);
            }
            // The separator and query are added only when the merged query is non-empty.
            loginUrl = scheme + StringDecoder.decode(new byte[]{}, "") + authority + path + url + (TextUtils.isEmpty(query) ? "" : StringDecoder.decode(new byte[]{}, "") + query);
            if (DebugLogger.getDebugEnabled()) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + loginUrl);
            }
        } catch (Exception e) {
        }

        return loginUrl;
    }

    private String buildQueryUrl(String extra_param) {
        return buildUrl(StringDecoder.decode(new byte[]{}, ""), extra_param);
    }

    private String buildReportUrl(String extra_param) {
        return buildUrl(StringDecoder.decode(new byte[]{}, ""), extra_param);
    }

    /**
     * Does nothing when already synced, when a fetch is in flight or when offline. The OkHttp
     * callbacks run off the worker thread, and a failed fetch is tried again by the next
     * flushPending call.
     */
    private void fetchServerTime() {
        if (!serverTimeSynced && !fetchInProgress) {
            if (!DeviceInfo.isNetworkConnected(mContext)) {
                return;
            }
            try {
                // The current time in milliseconds is part of the query, so each request URL
                // differs.
                String params = StringDecoder.decode(new byte[]{}, "") + UserPrefs.getUidLong() + StringDecoder.decode(new byte[]{}, "") + UserPrefs.getUidToken() + StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis();
                String url = buildQueryUrl(params);
                // Set before enqueueing, so a call that arrives while the request is outstanding
                // returns early.
                fetchInProgress = true;
                HttpClient.enqueue(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        fetchInProgress = false;
                        // 若获取失败，不阻塞，稍候由定时任务再试
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        fetchInProgress = false;
                        try {
                            String resp = response.body().string();
                            if (resp == null) {
                                try {
                                    AnalyticsFacade.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                JSONObject respJason = new JSONObject(resp);
                                long code = respJason.getLong(StringDecoder.decode(new byte[]{}, ""));
                                if (code == 0) {
                                    JSONObject data = respJason.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                                    long serverTime = data.getLong(StringDecoder.decode(new byte[]{}, ""));
                                    // Seeds lastSeq with the server time so the first assigned seq
                                    // lies above it; since updateLastSeq only raises, a larger
                                    // local value is kept.
                                    updateLastSeq(serverTime);
                                    // Nothing in this class clears the flag again, so after one
                                    // success the fetch is not repeated.
                                    serverTimeSynced = true;
                                    requestFlush();
                                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + serverTime);
                                } else {
                                    try {
                                        AnalyticsFacade.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + code);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fetchInProgress = false;
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                fetchInProgress = false;
            }
        }

    }

    /**
     * A value not above the current one is logged and ignored. Example: with lastSeq 103, a server
     * value of 100 leaves 103.
     */
    private void updateLastSeq(long seq) {
        if (lastSeq < seq) {
            lastSeq = seq;
        } else {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private long getLastSeq() {
        return lastSeq;
    }


    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            requestFlush();
        }
    }

    @Override
    public void rescheduleFlush() {
        scheduleFlush();
    }

    @Override
    public void onPause() {
        requestFlush();
    }

    @Override
    public void onResume() {
    }

    static {
        // TAG is decoded once, when the class is initialized.
        TAG = StringDecoder.decode(new byte[]{}, "");
    }
}
