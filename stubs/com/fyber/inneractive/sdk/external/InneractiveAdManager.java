package com.fyber.inneractive.sdk.external;

import android.content.Context;

/** Stand-in for Fyber's InneractiveAdManager (an ad service, not rebuilt): keeps the app id it is started with. */
public final class InneractiveAdManager {
    private static String appId;

    private InneractiveAdManager() {}

    public static String getVersion() {
        return "stand-in";
    }

    public static void initialize(Context context, String id) {
        appId = id;
    }
}
