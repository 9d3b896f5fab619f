package com.appsflyer.ad;

import android.app.Activity;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

import app.core2.ActivityContextHolder;
import app.core2.AppPrefsLegacy;

/**
 * The ad code's global context: the application context and current activity that ActivityContextHolder holds,
 * the debug flag and the app-events logger.
 */
public class AdContext {
    /**
     * Made on first use with a context and cached for the rest of the process.
     */
    private static AppEventsLogger logger;

    /** Whether the application context is set, so that ads can be loaded. */
    public static boolean hasContext() {
        return getContext() != null;
    }

    public static Context getContext() {
        return ActivityContextHolder.getContext();
    }

    public static Activity getActivity() {
        return ActivityContextHolder.getActivity();
    }

    /** The app-events logger, or null before the application context is set. */
    public static AppEventsLogger getEventsLogger() {
        // Built from the context seen at the first call; a later change of context does not
        // replace it.
        if (logger == null && getContext() != null) {
            logger = AppEventsLogger.newLogger(getContext());
        }
        return logger;
    }

    public static boolean isDebug(Context context) {
        return AppPrefsLegacy.isDebug(context);
    }
}
