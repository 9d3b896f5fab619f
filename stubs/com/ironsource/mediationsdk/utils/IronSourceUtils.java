package com.ironsource.mediationsdk.utils;

/** Stand-in for IronSource's utilities (see IronSource): the version report only. */
public final class IronSourceUtils {
    private IronSourceUtils() {}

    /**
     * Fixed text, not the SDK's version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
