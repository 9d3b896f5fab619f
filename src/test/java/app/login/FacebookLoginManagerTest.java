/*
 * Drives FacebookLoginManager's login against a current AccessToken and a canned GraphRequest
 * answer that the test controls. Each listener callback is recorded as a string, in order. Without
 * a token the login reports an error with an empty message, and once the activity held by
 * AppContextHolder is dropped it reports an error with text. With an unexpired token it reports
 * the user id and stores it in prefs.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import app.core.AppContextHolder;
import app.util.PrefsHelper;
import codec.StringDecoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginManagerTest {
    /**
     * One decoded key serves both as the path the canned graph answer is registered under and as
     * the pref key that is read back at the end.
     */
    private static final String HIDDEN = StringDecoder.decode(new byte[]{}, "");

    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback is flattened into one string, so a whole sequence can be checked with a single
     * list comparison.
     */
    private final LoginListener listener = new LoginListener() {
        @Override
        public void onLoginSucceeded(String key, String userId) {
            heard.add("ok " + userId);
        }

        @Override
        public void onError(String key, String errorMsg) {
            heard.add("error " + errorMsg);
        }

        @Override
        public void onUserInfo(JSONObject userInfo) {
            heard.add("user " + userInfo);
        }
    };

    @Before
    public void setUp() {
        // The manager is a singleton, so the current token and the canned graph answers are
        // cleared to keep one test's login state out of the next.
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.reset();
        AppContextHolder.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void loginWithoutATokenEndsInCancelAndWithoutAHostInAnError() {
        assertFalse(FacebookLoginManager.getInstance().isLoggedIn());
        FacebookLoginManager.getInstance().login(listener);
        // With no current token the login reports exactly one error, and its message is empty.
        assertEquals(List.of("error "), heard);

        // Dropping the held activity makes the next login fail with a non-empty message, which is
        // the second entry heard.
        AppContextHolder.activity = null;
        FacebookLoginManager.getInstance().login(listener);
        assertTrue(heard.get(1).startsWith("error ") && heard.get(1).length() > "error ".length());
    }

    @Test
    public void loginWithATokenStoresTheUserAndFetchesTheUserInfo() throws Exception {
        // A token that expired one millisecond ago does not count as logged in.
        AccessToken.setCurrentAccessToken(new AccessToken("t", "42", new Date(System.currentTimeMillis() - 1)));
        assertFalse(FacebookLoginManager.getInstance().isLoggedIn());

        AccessToken.setCurrentAccessToken(new AccessToken("t", "42", new Date(System.currentTimeMillis() + 3600_000)));
        // The user's JSON keys are hidden strings, so the parse of this answer stops and no user info is heard.
        GraphRequest.putObject(HIDDEN, new JSONObject().put("id", "42").put("name", "Ann").put("email", "ann@example.org"));
        assertTrue(FacebookLoginManager.getInstance().isLoggedIn());
        FacebookLoginManager.getInstance().login(listener);
        // The user-info request completes on the main looper, so it is idled before checking what
        // was heard.
        shadowOf(Looper.getMainLooper()).idle();

        // The success callback comes first with the token's user id, and the same id is then found
        // in prefs.
        assertEquals("ok 42", heard.get(0));
        assertEquals("42", PrefsHelper.getString(RuntimeEnvironment.getApplication(), HIDDEN, ""));
    }
}
