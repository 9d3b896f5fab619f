/*
 * Tracks app sessions from activity lifecycle callbacks and a broadcast receiver, and reports them
 * to a SessionListener. start registers both, begins the first session and arms a repeating
 * heartbeat on the AppContext handler. After that, the started and stopped callbacks count visible
 * activities and end the session when the count reaches zero, while resume restarts or renews it.
 * Resume and pause pair up through resumedTimes to report how long each activity stayed, and each
 * pause also sends a heartbeat. The session id, the start times and the active flag are shared by
 * the callbacks, the heartbeat runnable and the receiver.
 */
package session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import analytics.Analytics;
import analytics.AppContext;
import analytics.AppHelper;
import codec.StringDecoder;
import app.log.AnalyticsFacade;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 应用生命周期
 */
public class SessionTracker {

    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private boolean DEBUG = false;
    /**
     * Cleared by endSession and by the receiver. While it is false the heartbeat runnable does
     * nothing and duration reports are dropped, and the next resume starts a session again.
     */
    private boolean sessionActive = true; //持续会话
    /**
     * Read by beginSession to decide whether to make a new id and first start time or keep the
     * current ones. It is set by the resume handler and by checkSessionTimeout.
     */
    private boolean newSession = true; //新的会话
    private boolean backgrounded = false;       // 是否在后台
    private boolean inForeground = false; // 是否在前台

    private long sessionStartTime = 0L;
    private long elapsedBaseTime = SystemClock.elapsedRealtime();
    private long wallBaseTime = System.currentTimeMillis();

    private List<Activity> activityStack = null;
    /**
     * Counts activities that are started but not yet stopped. Reaching zero in onActivityStopped
     * ends the session.
     */
    private int startedCount = 0;
    private String sessionId =  StringDecoder.decode(new byte[]{}, "");
    private long firstSessionStartTime = 0L;
    private final Random random = new Random();
    private long lastHeartbeatTime = 0L;
    /**
     * Static, so once any tracker has started, start returns early on every instance.
     */
    private static boolean isInit = false;
    /**
     * Heartbeat delay is 30 * 1000 = 30,000 ms, and the timeout in checkSessionTimeout is (30 +
     * 10) * 1000 = 40,000 ms.
     */
    private long heartbeatIntervalSeconds = 30L;
    /**
     * Maps an activity class name to its resume time and is emptied per class on pause. A second
     * resume of the same class before a pause overwrites the earlier time.
     */
    private final Map<String, Long> resumedTimes = new LinkedHashMap<String, Long>();
    // 会话进行中时定时发送心跳
    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // After a session ends, the posted runnable stops here without rescheduling, so
            // heartbeats stay off until beginSession schedules them again.
            if (!sessionActive) {
                return;
            }
            sendHeartbeat();
        }
    };
    private Activity currentActivity;
    private SessionListener listener;
    private ScreenReceiver screenReceiver;

    /**
     * The base times are reset first so the first session's start time uses them. The listener is
     * stored before startSession so that onSessionStart reaches it. isInit is set only at the end.
     */
    public void start(final Context context, SessionListener listener) {

        if (isInit) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        resetBaseTimes();
        screenReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);
        Application app = (Application) context.getApplicationContext();
        DEBUG = isDebug(context);
        if (activityStack != null)
            activityStack.clear();
        activityStack = new LinkedList<>();
        this.listener = listener;
        startSession();
        registerLifecycleCallbacks(app);
        AppContext.getHandler().postDelayed(heartbeatRunnable, heartbeatIntervalSeconds * 1000);
        isInit = true;
    }


    private void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                // 判断是否出于后台
                // 条件 1  当前界面activity的数量有没有减为0

                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    if (listener != null)
                        listener.onActivityResumed(activity);
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    long lastStamp = AppHelper.getLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
                    long interval =  System.currentTimeMillis()-lastStamp;
                    //大于30秒 保存日志
                    Log.v(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, "") + interval);
                    // The stored time defaults to 0, so the first resume always passes the check.
                    // For example, a stored 1,000,000 and a current time of 1,045,000 give 45,000
                    // > 30,000: an event is logged, the time is renewed, and newSession is set so
                    // the session started or renewed below gets a new id. A shorter gap leaves
                    // newSession false, which keeps the id.
                    newSession = false;
                    if(interval>30*1000){
                        Analytics.logMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);
                        //保存时间
                        AppHelper.setLong(AppContext.getContext(),StringDecoder.decode(new byte[]{}, ""),System.currentTimeMillis());
                        try {
                            AnalyticsFacade.onEvent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") );
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        newSession = true;
                    }
                }catch (Exception e){
                  e.printStackTrace();
                }

                String fullClassName = activity.getComponentName().getClassName();
                logDebug(StringDecoder.decode(new byte[]{}, "") + fullClassName);
                // Uses the currentElapsed scale and is matched by onActivityLeft when this class
                // pauses.
                final long resumeTs = currentElapsed();
                resumedTimes.put(fullClassName, resumeTs);
                // An ended session restarts here with onSessionStart. An active one is only
                // checked for a heartbeat gap, which can still renew it.
                if (!sessionActive)
                    startSession();
                checkSessionTimeout();
                // Stops the counter from staying negative, so the zero check in onActivityStopped
                // can still fire.
                if (startedCount < 0)
                    startedCount = 0;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Failures in the listener call or the timestamp save are swallowed, so the
                // duration report below still runs.
                try {
                    if (listener != null)
                        listener.onActivityPaused(activity);
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    //保存 停留时间
                    AppHelper.setLong(AppContext.getContext(),StringDecoder.decode(new byte[]{}, ""),System.currentTimeMillis());
                }catch (Exception e){

                }
                String fullClassName = activity.getComponentName().getClassName();
                logDebug(StringDecoder.decode(new byte[]{}, "") + fullClassName);
                // Reports the stay and sends a heartbeat before onSessionPause reaches the
                // listener.
                onActivityLeft(fullClassName);

                if (listener != null) {
                    listener.onSessionPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 数量有没有为0
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                startedCount--;
                // Only the step to exactly zero ends the session.
                if (startedCount == 0) {
                    endSession(StringDecoder.decode(new byte[]{}, ""));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void logDebug(String msg) {
        if (!DEBUG) return;
        Log.v(TAG, msg);
    }

    private Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    private boolean removeActivity(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.remove(activity);
        }
        return false;
    }

    private void resetBaseTimes() {
        elapsedBaseTime = SystemClock.elapsedRealtime();
        wallBaseTime = System.currentTimeMillis();
    }

    private long currentElapsed() {
        // Adds the monotonic time since the base to the wall time at the base, so later wall-clock
        // changes do not shift results. Example: wall base 1,000,000, elapsed base 500 and
        // elapsedRealtime 2,500 give 1,002,000.
        return wallBaseTime + (SystemClock.elapsedRealtime() - elapsedBaseTime);
    }

    private void startSession() {
        logDebug(StringDecoder.decode(new byte[]{}, "") + sessionStartTime);
        if (listener != null) {
            listener.onSessionStart();
        }
        beginSession();
    }

    private void beginSession() {
        sessionStartTime = currentElapsed();
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if (newSession) {
            // The id is the start time followed by nextInt(1000). For example, a start of
            // 1,002,000 and a draw of 42 give "100200042". Without newSession, the id and first
            // start are kept, but the start and heartbeat clocks still restart here.
            sessionId =  sessionStartTime + "" + random.nextInt(1000);
            firstSessionStartTime = sessionStartTime;
        }
        lastHeartbeatTime = sessionStartTime;
        sessionActive = true;
        scheduleHeartbeat();
    }

    /**
     * The gap is measured from the last heartbeat. For example, last 1,000,000 and now 1,050,000
     * give 50,000 > 40,000, which forces a new id and start time. A smaller gap returns with no
     * change.
     */
    private void checkSessionTimeout() {
        final long now = currentElapsed();
        final long elapsed = now - lastHeartbeatTime;
        if (elapsed > 1000 * (heartbeatIntervalSeconds + 10))
            newSession = true;
        else
            return;
        beginSession();
    }

    /**
     * lifeTime runs from sessionStartTime, so a renewed session reports from its renewal, not from
     * firstSessionStartTime. The session is marked inactive even without a listener.
     */
    private void endSession(String tip) {
        if (!sessionActive) return;
        final long now = currentElapsed();
        if (listener != null) {
            long lifeTime = now - sessionStartTime;
            logDebug(StringDecoder.decode(new byte[]{}, "") + tip + StringDecoder.decode(new byte[]{}, "") + lifeTime);
            listener.onSessionEnd(sessionId, firstSessionStartTime, lifeTime);
        }
        sessionActive = false;
    }

    /**
     * If no resume time is stored for the class, unboxing the removed value throws and the report
     * is skipped, but the heartbeat is still sent.
     */
    private void onActivityLeft(String fullClassName) {
        try {
            if (!TextUtils.isEmpty(fullClassName)) {
                final long start = resumedTimes.remove(fullClassName);
                final long now = currentElapsed();
                final long duration = now - start;
                if (listener != null) {
                    reportActivityDuration(sessionId, firstSessionStartTime, fullClassName, start, duration);
                }
            }
        } catch (Exception e) {
        }
        sendHeartbeat();
    }

    private void reportActivityDuration(String sessionId, long firstSessionStartTime, String fullClassName, long start, long duration) {
        if (!sessionActive) return;
        listener.onActivityDuration(sessionId, firstSessionStartTime, fullClassName, start, duration);
    }

    /**
     * 发送心跳并重新计时
     */
    private void sendHeartbeat() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // elapsed counts from the previous heartbeat, and lastHeartbeatTime moves only when a
            // listener is set. A listener failure is logged, and the next heartbeat is scheduled
            // anyway, even while inactive when called from onActivityLeft.
            final long now = currentElapsed();
            if (listener != null) {
                long elapsed = now - lastHeartbeatTime;
                listener.onHeartbeat(sessionId, firstSessionStartTime, lastHeartbeatTime, elapsed);
                lastHeartbeatTime = now;
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + elapsed);
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            e.printStackTrace();
        }
        scheduleHeartbeat();
    }

    /**
     * Removing before posting leaves at most one post from this method pending.
     */
    private void scheduleHeartbeat() {
        try {
            AppContext.getHandler().removeCallbacks(heartbeatRunnable);
        } catch (Exception e) {
        }
        try {
            AppContext.getHandler().postDelayed(heartbeatRunnable, heartbeatIntervalSeconds * 1000);
        } catch (Exception e) {
        }
    }

    private void onAppReady(Application app) {
    }


    private void noop() {
    }

    /**
     * Stores the last received action. The second branch sends a heartbeat if the session is
     * active, then marks it inactive without calling onSessionEnd, so the next resume starts a
     * session. The first branch only logs, and the third does nothing.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            } else if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (sessionActive) {
                    sendHeartbeat();
                }
                sessionActive = false;

            } else if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
            }

        }
    }
}
