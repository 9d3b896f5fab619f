/*
 * Issues a GET Graph API request with the current access token. It uses a path fixed once in the
 * static initializer and a single parameter, and hands the completed response to the supplied
 * callback.
 */
package graph.requests;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import codec.StringDecoder;

public class ApiClient {
    private static String path;

    static {
        path = StringDecoder.decode(new byte[]{}, "");
    }

    public static void fetch(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

        new GraphRequest(AccessToken.getCurrentAccessToken(), path, params,
                HttpMethod.GET, callback).oQ();
    }

}
