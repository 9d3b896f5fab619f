package analytics;

import android.content.Context;

import app.core2.AppPrefs;
import reporting.HttpClient;

/**
 * Preferences, clock and HTTP for the analytics code: the preferences are {@link AppPrefs}'s, the
 * request is {@link HttpClient}'s.
 */
public class AppHelper {

    /**
     * All four accessors delegate to AppPrefs, so they share its keys and defaults.
     */
    public static void setLong(Context ctx, String key, long val) {
        AppPrefs.setLong(ctx, key, val);
    }

    public static long getLong(Context ctx, String key, long defVal) {
        return AppPrefs.getLong(ctx, key, defVal);
    }

    public static void setString(Context ctx, String key, String val) {
        AppPrefs.setString(ctx, key, val);
    }

    public static String getString(Context ctx, String key, String defVal) {
        return AppPrefs.getString(ctx, key, defVal);
    }

    /**
     * Whole seconds, truncated: 12345678 ms gives 12345.
     */
    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * POSTs the JSON body and returns the answer, or null when the request fails.
     */
    public static String postRequest(String url, String jsonBody) {
        return HttpClient.post(url, jsonBody);
    }
}
