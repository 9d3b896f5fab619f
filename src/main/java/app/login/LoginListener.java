/*
 * Receives login success, login errors and the fetched profile as JSON.
 */
package app.login;

import org.json.JSONObject;

public interface LoginListener {
    void onLoginSucceeded(String key, String userId);
    void onError(String key, String errorMsg);
    void onUserInfo(JSONObject userInfo);
}
