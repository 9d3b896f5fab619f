package com.inmobi.sdk;

/** Stand-in for the InMobi SDK (an ad service, not rebuilt): only its version call. */
public class InMobiSdk {
    /**
     * Fixed text, not the SDK's version number.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
