package com.ironsource.conf;

/**
 * Stand-in for the debug settings handed to IronSource's GoldSourceVersionF (an ad service, not rebuilt):
 * a builder of its two flags, which the stand-in does not act on.
 */
public final class DebugSettings {
    private DebugSettings() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setAssetsDex(boolean on) {
            return this;
        }

        public Builder setDevicePkgsDisable(boolean on) {
            return this;
        }

        public DebugSettings build() {
            return new DebugSettings();
        }
    }
}
