/*
 * Robolectric tests of the Analytics logging calls. Each test clears static state, takes the
 * network away and runs Analytics.init; queued() then reaches the engine's uploader by reflection
 * and lists the events it holds. The tests check which Event subclass each log call makes and its
 * JSON, that empty tags and unparsable JSON are dropped, and that a login stores the uid token.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import event.EffectiveEvent;
import event.Event;
import event.InviteEvent;
import event.NormalEvent;
import event.NormalStringEvent;
import event.UserEvent;
import event.UserStatusEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        // offline: the uploader keeps what it is handed
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Analytics.init(app, "");
    }

    @SuppressWarnings("unchecked")
    private List<Event> queued() throws Exception {
        // Runs any work posted to the main looper before the pending list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The Analytics instance only serves as owner for the reflective read; engine is static,
        // so any instance gives the same value.
        ReportUploader uploader = ((LegacyEngine) StaticState.get(new Analytics(), "engine")).uploader;
        List<Event> events = new ArrayList<>();
        // Events are collected in pending order, which the first test uses to match each event to
        // its log call.
        for (PendingTask task : (List<PendingTask>) StaticState.get(uploader, "pending")) {
            events.add(task.getEvent());
        }
        return events;
    }

    @Test
    public void eachLogCallQueuesItsEventTypeWithItsValues() throws Exception {
        Analytics.logUserEvent("level_up", 3);
        Analytics.logUserStatus("vip", "gold");
        Analytics.logNormal("shop", "opened");
        Analytics.logNormalForJson("battle", "{\"won\":true}");
        Analytics.logEffective();
        Analytics.logUserInvite("invite", "code42");

        List<Event> events = queued();
        // Six log calls give six events in call order, one for each Event subclass.
        assertEquals(6, events.size());
        assertTrue(events.get(0) instanceof UserEvent);
        assertEquals("{\"tag\":\"level_up\",\"value\":3}", events.get(0).toJson().toString());
        assertTrue(events.get(1) instanceof UserStatusEvent);
        assertEquals("gold", events.get(1).toJson().getString("status"));
        assertTrue(events.get(2) instanceof NormalStringEvent);
        assertEquals("opened", events.get(2).toJson().getString("content"));
        assertTrue(events.get(3) instanceof NormalEvent);
        // The JSON variant is checked through toPayload: type is the tag and content is the parsed
        // object, so won reads back as a boolean and not as a string.
        JSONObject battle = events.get(3).toPayload();
        assertEquals("battle", battle.getString("type"));
        assertTrue(battle.getJSONObject("content").getBoolean("won"));
        assertTrue(events.get(4) instanceof EffectiveEvent);
        assertTrue(events.get(5) instanceof InviteEvent);
        assertEquals("code42", events.get(5).toJson().getString("metadata"));
    }

    @Test
    public void emptyTagsAndBadJsonAreNotQueued() throws Exception {
        // An empty tag drops both the user event and the status, and an unparsable JSON string
        // drops the normal event, so nothing is queued.
        Analytics.logUserEvent("", 1);
        Analytics.logUserStatus("", "x");
        Analytics.logNormalForJson("battle", "not json");
        assertEquals(0, queued().size());
    }

    @Test
    public void loginStoresTheUserThatTheUploaderSends() throws Exception {
        Analytics.onLoginSuccess(42L, "token", "http://127.0.0.1:1/");
        // The main looper is idled so that the login's posted work has stored the user before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // every pref key is hidden (""), so the token, written last, is what all the user readers see
        assertEquals("token", UserPrefs.getUidToken());
    }
}
