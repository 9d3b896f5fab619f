/*
 * Callbacks through which SessionTracker reports session start, pause and end, heartbeats,
 * per-activity durations, and activity pause and resume. Times are in milliseconds on the
 * tracker's currentElapsed scale.
 */
package session;

import android.app.Activity;

public interface SessionListener {

    void onSessionStart();

    void onHeartbeat(String sessionId, long firstSessionStartTime, long lastHeartbeatTime, long elapsed);

    void onActivityDuration(String sessionId, long firstSessionStartTime, String fullClassName, long start, long duration);

    void onSessionEnd(String sessionId, long firstSessionStartTime, long lifeTime);

    void onSessionPause();

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);


}
