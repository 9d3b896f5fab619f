/*
 * Holds one process-wide Context, set by init, and a Handler bound to the main looper; getContext
 * returns null until init has run.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {
    //全局Context
    private static Context appContext;
    //全局Handler
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return appContext;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Context context) {
        AppContext.appContext = context;
    }
}
