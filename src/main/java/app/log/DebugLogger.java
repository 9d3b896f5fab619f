/*
 * Wraps android.util.Log so that each call writes only while a shared static flag is on. The flag
 * starts false, so nothing is logged until setDebugEnabled(true) is called. logVerbose, logError
 * and the one-argument v forward to the tagged overloads and pass through the same check.
 */
package app.log;

import android.util.Log;

public class DebugLogger {
    /**
     * One process-wide switch read by every logging method; changing it affects all callers at
     * once.
     */
    private static boolean sDebugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static boolean getDebugEnabled() {
        return sDebugEnabled;
    }

    public static void d(String tag, String msg) {
        if (sDebugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (sDebugEnabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        if (sDebugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sDebugEnabled) {
            Log.e(tag, msg, t);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (sDebugEnabled) {
            Log.i(tag, msg, t);
        }
    }

    public static void v(String msg) {
        // Uses the simple class name, "DebugLogger", as the tag.
        v(DebugLogger.class.getSimpleName(), msg);
    }

    public static void v(String tag, String msg) {
        if (sDebugEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable t) {
        if (sDebugEnabled) {
            Log.v(tag, msg, t);
        }
    }

    public static void w(String tag, String msg) {
        if (sDebugEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logThrowable(String tag, Throwable t) {
        if (sDebugEnabled) {
            // Uses the Log.w(tag, Throwable) form, so only the stack trace is written, with no
            // message text.
            Log.w(tag, t);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (sDebugEnabled) {
            Log.w(tag, msg, t);
        }
    }
}
