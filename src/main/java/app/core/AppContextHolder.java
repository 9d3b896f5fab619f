package app.core;

import android.app.Activity;
import android.content.Context;

/** The game's activity, host of the sign-in screen and of the links the web view opens. */
public class AppContextHolder {
    public static Activity activity;
    public static Context context;

    public static void init(Activity host) {
        activity = host;
        // Both fields hold the same activity, so context is not the application context.
        context = host;
    }
}
