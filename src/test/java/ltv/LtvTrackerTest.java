package ltv;

import static org.junit.Assert.assertEquals;

import analytics.StaticState;

import com.appsflyer.independent.IndependentSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Every JSON key, pref key and event name in the tracker is hidden (""): the five thresholds read
 * the same value, so crossing it logs five tier events; the revenue is given under the key "".
 */
@RunWith(RobolectricTestRunner.class)
public class LtvTrackerTest {
    private LtvTracker tracker;

    @Before
    public void setUp() throws Exception {
        // Static state is reset so getInstance() hands out a new tracker, and the log is cleared
        // so only this test's events are counted.
        StaticState.reset();
        ShadowLog.clear();
        IndependentSettings.setContext(RuntimeEnvironment.getApplication());
        tracker = LtvTracker.getInstance();
        tracker.init();
        // This sets every threshold to 0.05, so 0.04 stays below it and 0.06 crosses it.
        tracker.onUpdateLtv24HJson("{\"\":0.05}");
    }

    private static int firebaseEvents() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").size();
    }

    @Test
    public void revenueBelowTheThresholdLogsOnlyTheRevenueEvents() {
        tracker.trackRevenueJson("{\"\":0.04}");
        // the ad-revenue event, the batched revenue and the weighted event
        assertEquals(3, firebaseEvents());
    }

    @Test
    public void revenuePassingTheThresholdAlsoLogsTheTierEvents() {
        tracker.trackRevenueJson("{\"\":0.06}");
        assertEquals(3 + 5, firebaseEvents());
    }

    @Test
    public void withoutThresholdsOnlyTheAdRevenueEventIsLogged() throws Exception {
        StaticState.reset();
        // No onUpdateLtv24HJson call here, so the fresh tracker has no thresholds.
        LtvTracker fresh = LtvTracker.getInstance();
        fresh.init();
        fresh.trackRevenueJson("{\"\":0.06}");
        assertEquals(1, firebaseEvents());
    }
}
