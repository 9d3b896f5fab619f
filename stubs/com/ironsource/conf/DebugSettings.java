package com.ironsource.conf;

/**
 * Stand-in for the debug settings handed to IronSource's GoldSourceVersionF (an ad service, not rebuilt):
 * a builder that keeps its two flags.
 */
public final class DebugSettings {
    private final boolean assetsDex;
    private final boolean devicePkgsDisable;

    private DebugSettings(Builder b) {
        assetsDex = b.assetsDex;
        devicePkgsDisable = b.devicePkgsDisable;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean assetsDex;
        private boolean devicePkgsDisable;

        public Builder setAssetsDex(boolean on) {
            assetsDex = on;
            return this;
        }

        public Builder setDevicePkgsDisable(boolean on) {
            devicePkgsDisable = on;
            return this;
        }

        public DebugSettings build() {
            return new DebugSettings(this);
        }
    }
}
