package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust SDK entry (no server is reached): it logs what it is handed under the
 * tag "Adjust". No attribution arrives here, so there is none to hand out.
 */
public class Adjust {
    private static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig adjustConfig) {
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
        return null;
    }

    /**
     * Fixed text here; Adjust returns its SDK version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }
}
