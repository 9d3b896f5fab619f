package com.fyber.inneractive.sdk.external;

import android.content.Context;

/** Stand-in for Fyber's InneractiveAdManager (an ad service, not rebuilt): its version and a start that reaches nothing. */
public final class InneractiveAdManager {
    private InneractiveAdManager() {}

    /**
     * Fixed text; the real SDK reports its version number.
     */
    public static String getVersion() {
        return "stand-in";
    }

    /**
     * Empty body: no SDK is started, whatever id is passed.
     */
    public static void initialize(Context context, String id) {
    }
}
