package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AppLovin SDK (an ad service, not rebuilt): one instance per process; initializeSdk marks it
 * initialized and answers on the main looper.
 */
public class AppLovinSdk {
    public static final String VERSION = "stand-in";
    private static final String TAG = "AppLovinSdk";
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;
    private String mediationProvider;
    private String userIdentifier;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        // Does no real setup: the next main-looper turn just marks it initialized and answers.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                INSTANCE.initialized = true;
                if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String provider) {
        this.mediationProvider = provider;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only logs the provider and user; the SDK opens its mediation debugger screen instead.
     */
    public void showMediationDebugger() {
        Log.i(TAG, "mediation debugger: provider=" + mediationProvider + " user=" + userIdentifier);
    }
}
