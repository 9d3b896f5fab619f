package com.ironsource.gold;

import com.ironsource.conf.DebugSettings;

/**
 * Stand-in for IronSource's "GoldSource" module (an ad service, not rebuilt): a singleton that takes its debug
 * settings and the app and SDK keys it is initialised with, and reaches no server.
 */
public final class GoldSourceVersionF {
    private static final GoldSourceVersionF INSTANCE = new GoldSourceVersionF();

    private GoldSourceVersionF() {}

    public static GoldSourceVersionF getInstance() {
        return INSTANCE;
    }

    public GoldSourceVersionF setDebugSettings(DebugSettings debugSettings) {
        return this;
    }

    public void initialize(String appKey, String sdkKey) {
    }
}
