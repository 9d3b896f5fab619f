package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust SDK entry (no server is reached): it logs what it is handed under the
 * tag "Adjust". The attribution stays null until a test hands one over with {@link #setAttribution}.
 */
public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static AdjustAttribution attribution;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate appToken=" + adjustConfig.getAppToken() + " environment=" + adjustConfig.getEnvironment());
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    /** A test's own call: the attribution arrives, and the listener of the started config hears it. */
    public static void setAttribution(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        if (config != null && config.getOnAttributionChangedListener() != null) {
            config.getOnAttributionChangedListener().onAttributionChanged(newAttribution);
        }
    }
}
