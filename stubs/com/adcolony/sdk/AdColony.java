package com.adcolony.sdk;

/** Stand-in for the AdColony SDK (an ad service, not rebuilt): only its version call. */
public class AdColony {
    /**
     * Fixed text here; AdColony returns its SDK version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
