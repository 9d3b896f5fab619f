/*
 * Parses a Graph API response describing a user into a UserProfile and passes it to a
 * UserInfoCallback. A caller attaches getCallback() to a GraphRequest. onCompleted hands the
 * response's JSON object to parseDetails and calls onDetailsLoaded exactly once, with null when
 * the body is missing or a required field fails to parse.
 */
package graph.handlers;

import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import graph.models.UserProfile;

public class UserInfoRequest {
    public interface UserInfoCallback {
        void onDetailsLoaded(UserProfile details);
    }

    private GraphRequest.Callback callback;
    private UserInfoCallback listener;

    public UserInfoRequest(UserInfoCallback listener) {
        this.listener = listener;
        callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                UserProfile details = null;
                try {
                    JSONObject jso = response.getJSONObject();
                    if (jso != null) details = parseDetails(jso);
                }
                catch (JSONException e) {
                    // A malformed response is reported as null details.
                }
                UserInfoRequest.this.listener.onDetailsLoaded(details);
            }

        };
    }

    /**
     * Reads a picture URL from two nested objects, the first name and id, an optional email and a
     * likes array. Any other missing key throws JSONException, which onCompleted turns into null
     * details.
     */
    private UserProfile parseDetails(JSONObject jso) throws JSONException {
        JSONObject pictureOb = jso.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONObject dataOb = pictureOb.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        String picUrl = dataOb.getString(StringDecoder.decode(new byte[]{}, ""));
        Uri picUri = Uri.parse(picUrl);

        String firstName = jso.getString(StringDecoder.decode(new byte[]{}, ""));
        String id = jso.getString(StringDecoder.decode(new byte[]{}, ""));

        // Email stays null when its key is absent instead of failing the whole parse.
        String email = null;
        if (jso.has(StringDecoder.decode(new byte[]{}, ""))) {
            email = jso.getString(StringDecoder.decode(new byte[]{}, ""));
        }

        // The likes text starts with a fixed prefix, then one newline-terminated line per array
        // element holding two of its fields joined by a fixed separator. An empty array yields
        // just the prefix.
        StringBuilder likesBuilder = new StringBuilder();
        JSONObject likesOb = jso.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONArray likesArr = likesOb.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        likesBuilder.append(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < likesArr.length(); i++) {
            likesBuilder.append(likesArr.getJSONObject(i).get(StringDecoder.decode(new byte[]{}, "")));
            likesBuilder.append(StringDecoder.decode(new byte[]{}, ""));
            likesBuilder.append(likesArr.getJSONObject(i).get(StringDecoder.decode(new byte[]{}, "")));
            likesBuilder.append("\n");
        }
        String likes = likesBuilder.toString();

        return new UserProfile(picUri, picUrl, firstName, id, email, likes);
    }

    public GraphRequest.Callback getCallback() {
        return callback;
    }
}
