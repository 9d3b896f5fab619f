// Stand-in for the Facebook SDK's login manager (a sign-in service). It shows no login screen: with no
// host activity the login ends in an error, with no valid access token (only a test's own call sets one)
// it ends in cancel, and with one it succeeds with that token. a(...) is the name the code calls for a
// read-permission login.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The callback manager is ignored and the callback runs inside this call; the SDK answers
     * later.
     */
    public void a(Activity activity, Collection<String> permissions) {
        if (callback == null) return;
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (activity == null) {
            callback.onError(new FacebookException("login needs a host activity"));
        } else if (token == null || token.isExpired()) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(token));
        }
    }
}
