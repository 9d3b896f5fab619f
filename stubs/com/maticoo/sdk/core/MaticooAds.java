package com.maticoo.sdk.core;

import android.app.Activity;

/** Stand-in for the Maticoo ads SDK (an ad service, not rebuilt): the activity lifecycle calls do nothing. */
public class MaticooAds {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
