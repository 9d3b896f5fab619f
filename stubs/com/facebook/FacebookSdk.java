package com.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook SDK's settings, under the shrunk names the app calls: Q sets debug
 * logging, a adds a logging behaviour. It keeps the settings and logs them under "FacebookSdk".
 */
public final class FacebookSdk {
    private static boolean debugEnabled;

    public static void Q(boolean enabled) {
        debugEnabled = enabled;
        Log.i("FacebookSdk", "debug " + enabled);
    }

    public static void a(LoggingBehavior behavior) {
        if (debugEnabled) {
            Log.i("FacebookSdk", "logging " + behavior);
        }
    }
}
