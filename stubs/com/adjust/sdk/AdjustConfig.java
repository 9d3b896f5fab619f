package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust SDK's start settings: app token, environment, log level, attribution listener.
 */
public class AdjustConfig {
    private final String appToken;
    private final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    /**
     * Ignored here; Adjust calls it on attribution changes.
     */
    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }

    String getAppToken() {
        return appToken;
    }

    String getEnvironment() {
        return environment;
    }
}
