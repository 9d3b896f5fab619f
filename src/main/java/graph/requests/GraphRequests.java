/*
 * Sends Graph API calls with the current access token. Fetch issues a GET and post issues a POST
 * carrying the message as one parameter. Both use the same path, set once in the static
 * initializer, and report to the given GraphRequest.Callback. sharePhoto instead goes through the
 * share API with one photo built from an image URI and reports through a FacebookCallback.
 */
package graph.requests;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import codec.StringDecoder;

public class GraphRequests {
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

    public static void post(String message, GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), message);

        new GraphRequest(AccessToken.getCurrentAccessToken(), path, params,
                HttpMethod.POST, callback).oQ();
    }

    /**
     * The uri is passed to setImageUrl, so it is treated as an image URL rather than as local
     * bitmap data.
     */
    public static void sharePhoto(Uri uri, FacebookCallback<Sharer.Result> listener) {
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
        ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(),
                listener);
    }
}
