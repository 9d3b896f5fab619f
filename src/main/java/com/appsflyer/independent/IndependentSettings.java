package com.appsflyer.independent;

import android.content.Context;

import app.core2.ActivityContextHolder;

/**
 * The SDK's holder of the application context, the current activity and the main handler: the
 * holder {@link ActivityContextHolder}, under the name the SDK entry uses.
 */
public class IndependentSettings extends ActivityContextHolder {
    /**
     * One shared instance; getSettings always returns it.
     */
    private static final IndependentSettings SETTINGS = new IndependentSettings();

    /** The holder itself, handed to the icon-ad hub with the SDK config. */
    public static IndependentSettings getSettings() {
        return SETTINGS;
    }

    /**
     * The same as the inherited init, under the name the SDK entry calls.
     */
    public static void setContext(Context context) {
        init(context);
    }
}
