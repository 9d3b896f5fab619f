/*
 * Gates debug, verbose and error logging behind one static flag that starts true, so
 * setDebug(false) silences all three methods.
 */
package app.billing;

import android.util.Log;

class Logger {
    private static boolean DEBUG = true;

    public static void setDebug(boolean value) {
        DEBUG = value;
    }

    public static void logDebug(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
        Log.v(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
        Log.e(tag, msg);
    }
}
