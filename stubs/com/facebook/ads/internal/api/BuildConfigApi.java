package com.facebook.ads.internal.api;

import android.content.Context;

/** Stand-in for Facebook Audience Network's BuildConfigApi (an ad service, not rebuilt): only its version call. */
public class BuildConfigApi {
    public static String getVersionName(Context context) {
        // A fixed text here, not the SDK's real version.
        return "stand-in";
    }
}
