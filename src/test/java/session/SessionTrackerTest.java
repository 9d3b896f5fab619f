/*
 * Runs a SessionTracker over Robolectric activities and counts session starts, heartbeats and ends
 * through a listener. Setup first clears shared state with StaticState.reset and initialises
 * AppContext, and only then calls start; start alone is expected to report one session start. The
 * test expects heartbeats while activities run, no end until the last of two started activities
 * stops, and a fresh session when an activity starts after that.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import analytics.AppContext;
import analytics.StaticState;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
    private int starts;
    private int heartbeats;
    private int ends;
    /**
     * This holds the elapsed value of the latest heartbeat; the 30000 check treats it as
     * milliseconds.
     */
    private long lastElapsed;

    private final SessionListener listener = new SessionListener() {
        @Override public void onSessionStart() { starts++; }
        @Override public void onHeartbeat(String sessionId, long first, long last, long elapsed) { heartbeats++; lastElapsed = elapsed; }
        @Override public void onActivityDuration(String sessionId, long first, String name, long start, long duration) { }
        @Override public void onSessionEnd(String sessionId, long first, long lifeTime) { ends++; }
        @Override public void onSessionPause() { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
    };

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        new SessionTracker().start(app, listener);
    }

    @Test
    public void sessionBeatsWhileAnActivityRunsAndEndsWhenAllHaveStopped() {
        assertEquals(1, starts);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();

        // Idling the main looper for 31 seconds runs the posts delayed within that time, so at
        // least one heartbeat with 30,000 ms or more elapsed is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(heartbeats >= 1);
        assertTrue(lastElapsed >= 30000);

        first.pause().stop();
        // The second activity is still started, so the session must not end yet.
        assertEquals(0, ends);
        second.pause().stop();
        assertEquals(1, ends);

        // a later start opens a new session
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, starts);
    }
}
