package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's ad manager (an ad service, not rebuilt): only its version call. */
public class TTAdManager {
    public String getSDKVersion() {
        // A fixed text here, not the SDK's real version.
        return "stand-in";
    }
}
