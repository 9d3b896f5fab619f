package com.unity3d.ads;

/** Stand-in for the Unity Ads SDK (an ad service, not rebuilt): only its version call. */
public class UnityAds {
    /**
     * Fixed text, not the SDK's version number.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
