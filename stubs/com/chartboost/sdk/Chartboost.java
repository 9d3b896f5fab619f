package com.chartboost.sdk;

/** Stand-in for the Chartboost SDK (an ad service, not rebuilt): only its version call. */
public class Chartboost {
    public static String getSDKVersion() {
        // A fixed text here, not the SDK's real version.
        return "stand-in";
    }
}
