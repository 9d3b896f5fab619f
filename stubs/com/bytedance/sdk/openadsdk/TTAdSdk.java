package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's TTAdSdk (an ad service, not rebuilt): only the ad manager's version call. */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
