// Stand-in for the Facebook SDK's direct share (a sign-in service's API). With a valid access token each
// photo is posted to the Graph stand-in as an object holding its url and the share succeeds; without
// one the share ends in an error.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareApi {
    private static int nextId = 1;

    private ShareApi() {}

    public static synchronized void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            callback.onError(new FacebookException("no valid access token"));
            return;
        }
        try {
            // Photos only become url objects in the in-memory graph; nothing is uploaded, unlike
            // Facebook's ShareApi.
            for (SharePhoto photo : content.getPhotos()) {
                String id = "photo" + nextId++;
                GraphRequest.putObject(id, new JSONObject().put("id", id).put("url", String.valueOf(photo.getImageUrl())));
            }
        } catch (JSONException e) {
            callback.onError(new FacebookException(e.getMessage()));
            return;
        }
        callback.onSuccess(new Sharer.Result());
    }
}
