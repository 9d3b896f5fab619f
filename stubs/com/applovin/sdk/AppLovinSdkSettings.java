package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's settings (an ad service, not rebuilt). */
public class AppLovinSdkSettings {
    /**
     * Ignored in this stub: no verbose logging is turned on, unlike the real SDK.
     */
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
