package graph.requests;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import codec.StringDecoder;

public class ObjectDeleter {
    private static String path;
    private static String appId;

    static {
        path = StringDecoder.decode(new byte[]{}, "");
        appId = StringDecoder.decode(new byte[]{}, "");
    }

    public static void delete(String id, GraphRequest.Callback callback) {
        // The reserved id maps to a fixed path; any other id is appended to the prefix.
        String pathToUse = id.equals(appId) ? path : StringDecoder.decode(new byte[]{}, "") + id;
        GraphRequest req = GraphRequest.b(AccessToken.getCurrentAccessToken(),
                pathToUse, callback);
        req.setHttpMethod(HttpMethod.DELETE);
        req.oQ();
    }
}
