/*
 * Checks, under Robolectric, that AdjustHelper starts its SDK with the app token and turns event
 * keys into event tokens through a map that the test supplies. Each result is judged by the
 * messages logged under the "Adjust" tag. Every test starts from reset static state, an empty
 * shadow log and a freshly initialised Analytics and AdjustHelper.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import analytics.Analytics;
import analytics.StaticState;
import appsupport.PrefsHelper;
import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdjustHelperTest {

    @Before
    public void setUp() throws Exception {
        // Static state and the shadow log are cleared first, so init flags or log lines left by an
        // earlier test cannot satisfy this test's assertions.
        StaticState.reset();
        ShadowLog.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The start runs Analytics first; every pref key is hidden (""), so the test leaves a string
        // (no network stored yet) in the one shared pref that init reads next.
        Analytics.init(app, "");
        PrefsHelper.putString(app, StringDecoder.decode(new byte[]{}, ""), "");
        AdjustHelper.init(app, "app-token");
    }

    /**
     * Matches by prefix, so a logged line may carry further fields after the expected text and
     * still count.
     */
    private static boolean adjustLogged(String message) {
        return ShadowLog.getLogsForTag("Adjust").stream().anyMatch(log -> log.msg.startsWith(message));
    }

    @Test
    public void initStartsAdjustWithTheAppToken() {
        assertTrue(adjustLogged("onCreate appToken=app-token"));
    }

    @Test
    public void aMappedKeyTracksItsTokenAndAnUnmappedOneNothing() {
        Map<String, String> tokens = new HashMap<>();
        tokens.put("level_up", "tok1");
        AdjustHelper.setEventTokenMap(tokens);

        // Only keys present in the map are tracked: "level_up" maps to "tok1", and the simple
        // variant logs it with revenue=null.
        assertTrue(AdjustHelper.trackMappedEventLoggedSimple("level_up"));
        assertTrue(adjustLogged("trackEvent token=tok1 revenue=null"));
        // "unknown" has no entry in the map, so the call returns false.
        assertFalse(AdjustHelper.trackMappedEventLoggedSimple("unknown"));
        // The full variant puts revenue, currency and order id into the logged line after the
        // token, in that order.
        assertTrue(AdjustHelper.trackMappedEvent("level_up", 1.5, "USD", "order-1"));
        assertTrue(adjustLogged("trackEvent token=tok1 revenue=1.5 currency=USD orderId=order-1"));
    }
}
