/*
 * Checks that AnalyticsFacade forwards error reports to Crashlytics and drops an error that
 * repeats the one reported just before it. It counts exact "recordException <message>" lines
 * logged under the Crashlytics tag.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import analytics.StaticState;
import app.core2.ApplicationContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFacadeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        ShadowLog.clear();
        app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.init(app);
    }

    /**
     * Uses equality rather than a prefix match, so only lines with exactly this message are
     * counted.
     */
    private static long recorded(String message) {
        return ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .filter(log -> log.msg.equals("recordException " + message)).count();
    }

    @Test
    public void reportErrorReachesCrashlytics() {
        AnalyticsFacade.reportError(app, "boom");
        assertEquals(1, recorded("boom"));
    }

    @Test
    public void theSameErrorTwiceInARowIsReportedOnce() {
        // Sequence a, a, b, a: the second "a" repeats the previous report and is dropped, and the
        // last "a" follows "b", so it goes out again, giving 2 for "a" and 1 for "b".
        AnalyticsFacade.reportError("a");
        AnalyticsFacade.reportError("a");
        AnalyticsFacade.reportError("b");
        AnalyticsFacade.reportError("a");
        assertEquals(2, recorded("a"));
        assertEquals(1, recorded("b"));
    }
}
