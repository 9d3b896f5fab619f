/*
 * Drives Facebook sign-in through a single eagerly created instance and reports outcomes to one
 * LoginListener. login stores the listener, then either reuses a current unexpired access token or
 * calls LoginManager's a with the activity from AppContextHolder and two permissions. The SDK
 * callback registered in the constructor reacts only after the hosting activity passes its results
 * to onActivityResult. A usable token has its user ID saved through PrefsHelper and reported as
 * success, and then the profile is requested. The profile's id, email and name reach the listener
 * as a JSON object.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixvavia.feelingstar.App;

import graph.handlers.UserInfoRequest;

import graph.models.UserProfile;

import graph.requests.ApiClient;

import app.core.AppContextHolder;

import codec.StringDecoder;
import app.util.PrefsHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Facebook 登录管理：
 * - isLoggedIn() 是否登录
 * - 通过 LoginListener 回调（取 userId）
 * - 获取 Token 后获取用户信息。
 */
public class FacebookLoginManager {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Building this instance runs the constructor, which registers the SDK login callback once for
     * the whole process.
     */
    private static final FacebookLoginManager instance = new FacebookLoginManager();

    private CallbackManager callbackManager;
    /**
     * Replaced on every login call, so only the most recent listener gets results; every notify
     * path checks it for null first.
     */
    private LoginListener callback;

    public static FacebookLoginManager getInstance() {
        return instance;
    }

    private FacebookLoginManager() {
        registerLoginCallback();
    }

    // 是否是 debug
    private boolean isDebug(Context ctx) {
        // Tests the debuggable bit of the application flags, so the toast in handleToken appears
        // only in debuggable builds.
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private Context getContext() {
        return App.instance;
    }

    private void registerLoginCallback() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Log.v(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
                // A fresh login result takes the same path as a cached token reused in login.
                handleToken(result.getAccessToken());
            }
            @Override
            public void onCancel() {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
                notifyError(StringDecoder.decode(new byte[]{}, ""));
            }
            @Override
            public void onError(FacebookException error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                notifyError(error.getMessage());
            }
        });
    }

    private void handleToken(AccessToken token) {
        if (isDebug(getContext())) {
            Toast.makeText(getContext(),
                    StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
        try {
            // A null token throws here and is caught below, so it ends in notifyError just like an
            // empty user ID.
            String fbUserId = token.getUserId();
            if (!TextUtils.isEmpty(fbUserId)) {

                // 保存用户 ID
                PrefsHelper.putString(getContext(),
                    StringDecoder.decode(new byte[]{}, ""), fbUserId);

                // 通知
                if (callback != null) callback.onLoginSucceeded(
                    StringDecoder.decode(new byte[]{}, ""), fbUserId);

            } else {
                // Returning on failure keeps fetchUserInfo from running, so onUserInfo can only
                // follow a prior onLoginSucceeded.
                notifyError(StringDecoder.decode(new byte[]{}, ""));
                return;
            }
        } catch (Exception e) {
            notifyError(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 获取详细用户信息
        fetchUserInfo();
    }

    private void notifyError(String error) {
        if (callback != null)
             callback.onError(StringDecoder.decode(new byte[]{}, ""), error);
    }

    /**
     * 获取 Facebook 用户信息
     */
    public void fetchUserInfo() {
        try {
            // Any exception while building the request or the JSON is swallowed, so on failure the
            // listener gets neither onUserInfo nor onError.
            UserInfoRequest request = new UserInfoRequest(new UserInfoRequest.UserInfoCallback() {
                @Override
                public void onDetailsLoaded(UserProfile userProfile) {

                    try {
                        JSONObject userInfo = new JSONObject();
                        userInfo.put(StringDecoder.decode(new byte[]{}, ""), userProfile.getId());
                        userInfo.put(StringDecoder.decode(new byte[]{}, ""), userProfile.getEmail());
                        userInfo.put(StringDecoder.decode(new byte[]{}, ""), userProfile.getName());

                        // 通过登录回调通知用户信息
                        if (callback != null) callback.onUserInfo(userInfo);

                    } catch (Exception ignored) {
                    }
                }
            });
            ApiClient.fetch(request.getCallback());
        } catch (Exception ignored) {
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's result handling; without it the callback registered
        // in the constructor never sees the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isLoggedIn() {
        AccessToken t = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out.
        return t != null && !t.isExpired();
    }

    public void login(LoginListener callback) {
        this.callback = callback;
        AccessToken t = AccessToken.getCurrentAccessToken();
        // A valid cached token skips the login UI and goes straight to handleToken, which still
        // saves the ID and fetches the profile.
        if (t != null && !t.isExpired()) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
            handleToken(t);
            return;
        }
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(StringDecoder.decode(new byte[]{}, ""));
        permissions.add(StringDecoder.decode(new byte[]{}, ""));

        LoginManager.getInstance().a(
                AppContextHolder.activity,
                permissions);
    }
}
