/*
 * Drives the graph helpers against GraphRequest's in-memory object store, which reset clears,
 * putObject fills and getObject reads back. The tests cover sharing a photo, deleting an object,
 * fetching feed items and fetching user info. Each request answers through a handler's callback,
 * and the tests idle the main looper before checking the lists those callbacks append to. signIn
 * runs before every test and installs a token, so each signed-out case first sets the current
 * token to null.
 */
package graph.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import codec.StringDecoder;
import graph.handlers.ItemsFetcher;
import graph.handlers.ResponseForwarder;
import graph.handlers.ShareResultHandler;
import graph.handlers.UserInfoRequest;
import graph.models.FeedItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphHelpersTest {
    // The paths and JSON keys are hidden strings; the test's graph data uses the code's own values.
    private static final String HIDDEN = StringDecoder.decode(new byte[]{}, "");
    /**
     * FEED_KEY comes from the same decoder the code uses, so the feed array is stored under the
     * key the feed parser itself reads.
     */
    private static final String FEED_KEY = StringDecoder.decode(new byte[]{1, (byte) 85, 18, 83}, "");

    @Before
    public void signIn() {
        GraphRequest.reset();
        // The token expires 3,600,000 ms (one hour) after creation, so it stays current for the
        // whole test; "42" is also the id stored in the user-info test's object.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "42", new Date(System.currentTimeMillis() + 3600_000)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharePhotoCompletesOnlyWhenSignedIn() {
        int[] completed = {0};
        ShareResultHandler handler = new ShareResultHandler(() -> completed[0]++);

        GraphRequests.sharePhoto(Uri.parse("file:///photo.png"), handler.getListener());
        // The count is checked without idling the looper, so sharing is expected to complete
        // synchronously. After the token is cleared, the count stays at 1: the listener is not
        // called at all when signed out.
        assertEquals(1, completed[0]);

        AccessToken.setCurrentAccessToken(null);
        GraphRequests.sharePhoto(Uri.parse("file:///photo.png"), handler.getListener());
        assertEquals(1, completed[0]);
    }

    @Test
    public void deleteObjectRemovesItAndASecondDeleteAnswersAnError() throws Exception {
        // The object is stored under the hidden prefix followed by its id, which the test expects
        // to be the path ObjectDeleter removes; after the delete, getObject gives null for it.
        GraphRequest.putObject(HIDDEN + "7", new JSONObject().put("id", "7"));
        List<GraphResponse> responses = new ArrayList<>();
        ResponseForwarder forwarder = new ResponseForwarder(responses::add);

        ObjectDeleter.delete("7", forwarder.getCallback());
        idle();
        assertTrue(responses.get(0).getJSONObject().getBoolean("success"));
        assertNull(GraphRequest.getObject(HIDDEN + "7"));

        // The second delete finds nothing stored, and the test expects a response with no JSON
        // object, that is, an error answer rather than a second success.
        ObjectDeleter.delete("7", forwarder.getCallback());
        idle();
        assertNull(responses.get(1).getJSONObject());
    }

    @Test
    public void fetchItemsParsesEachItemOfTheFeed() throws Exception {
        // The nested keys use HIDDEN to match the parser's hidden keys. The same item is added
        // twice, so two FeedItems prove that every array entry is parsed, and entry 1 carries the
        // URL.
        JSONObject item = new JSONObject().put(HIDDEN, new JSONObject().put(HIDDEN, "https://example.org/a"));
        GraphRequest.putObject(HIDDEN, new JSONObject().put(FEED_KEY, new JSONArray().put(item).put(item)));
        List<List<FeedItem>> loaded = new ArrayList<>();

        GraphRequests.fetch(new ItemsFetcher(loaded::add).getCallback());
        idle();

        assertEquals(2, loaded.get(0).size());
        assertEquals("https://example.org/a", loaded.get(0).get(1).getUrl());
    }

    @Test
    public void fetchItemsWithoutATokenAnswersNoItems() {
        // Without a token, the fetcher is still expected to call back exactly once, with an empty
        // list rather than no call.
        AccessToken.setCurrentAccessToken(null);
        List<List<FeedItem>> loaded = new ArrayList<>();

        GraphRequests.fetch(new ItemsFetcher(loaded::add).getCallback());
        idle();

        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0).isEmpty());
    }

    @Test
    public void userInfoAnswersNullWithoutATokenAndWhenItsHiddenKeysStopTheParse() throws Exception {
        GraphRequest.putObject(HIDDEN, new JSONObject().put("id", "42").put("name", "Ann").put("email", "ann@example.org"));
        List<Object> details = new ArrayList<>();
        UserInfoRequest request = new UserInfoRequest(details::add);

        // Signed out, the callback is expected to receive null once.
        AccessToken.setCurrentAccessToken(null);
        ApiClient.fetch(request.getCallback());
        idle();
        assertEquals(1, details.size());
        assertNull(details.get(0));

        // signIn restores the token but also resets the store, which is why the user object is put
        // again on the next line. Even signed in with id, name and email present, the result is
        // expected to be null.
        signIn();
        GraphRequest.putObject(HIDDEN, new JSONObject().put("id", "42").put("name", "Ann").put("email", "ann@example.org"));
        ApiClient.fetch(request.getCallback());
        idle();
        assertEquals(2, details.size());
        assertNull(details.get(1));
    }
}
