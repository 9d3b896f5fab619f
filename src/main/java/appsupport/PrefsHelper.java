/*
 * Wraps one lazily opened SharedPreferences file with typed getters and setters that quietly skip
 * a null context. It also adds helpers that test the debuggable flag and put values into a
 * JSONObject without throwing. Every setter goes through getSharedPreferences and commits at once.
 * Every getter falls back to the caller's default when the context is null or the stored value has
 * another type.
 */
package appsupport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import codec.StringDecoder;

@SuppressLint("ApplySharedPref")
public class PrefsHelper {
    /**
     * Cached after the first call and shared by all callers for the life of the process.
     */
    private static SharedPreferences prefs = null;

    /**
     * Synchronized so two threads opening the preferences at once end up with one instance.
     */
    private synchronized static SharedPreferences getSharedPreferences(Context context) {
        if (prefs == null) {
            // The file name is the package name of the first context passed in plus a decoded
            // suffix; later contexts reuse the cached instance.
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    // the preferences open lazily on first use, with the caller's context
    public static void init() {
    }

    public static void putInt(Context c, String key, int value) {
        if (c == null) {
            return;
        }
        // commit() writes to disk before returning, so the value is stored when the call ends, at
        // the cost of blocking the calling thread.
        getSharedPreferences(c).edit().putInt(key, value).commit();
    }

    public static void putFloat(Context c, String key, float value) {
        if (c == null) {
            return;
        }
        getSharedPreferences(c).edit().putFloat(key, value).commit();
    }

    public static void putLong(Context c, String key, long value) {
        if (c == null) {
            return;
        }
        getSharedPreferences(c).edit().putLong(key, value).commit();
    }

    public static void putString(Context c, String key, String value) {
        if (c == null) {
            return;
        }
        getSharedPreferences(c).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context c, String key, boolean value) {
        if (c == null) {
            return;
        }
        getSharedPreferences(c).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context c, String key, int def_value) {
        if (c == null) {
            return def_value;
        }
        try {
            // Example: if the key holds a String, getInt throws ClassCastException and the caller
            // gets def_value.
            return getSharedPreferences(c).getInt(key, def_value);
        } catch (ClassCastException e) { // a hidden key shared by values of another type
            return def_value;
        }
    }

    public static float getFloat(Context c, String key, float def_value) {
        if (c == null) {
            return def_value;
        }
        try {
            return getSharedPreferences(c).getFloat(key, def_value);
        } catch (ClassCastException e) { // a hidden key shared by values of another type
            return def_value;
        }
    }

    public static long getLong(Context c, String key, long def_value) {
        if (c == null) {
            return def_value;
        }
        try {
            return getSharedPreferences(c).getLong(key, def_value);
        } catch (ClassCastException e) { // a hidden key shared by values of another type
            return def_value;
        }
    }

    public static String getString(Context c, String key, String def_value) {
        if (c == null) {
            return def_value;
        }
        try {
            return getSharedPreferences(c).getString(key, def_value);
        } catch (ClassCastException e) { // a hidden key shared by values of another type
            return def_value;
        }
    }

    public static Boolean getBoolean(Context c, String key, Boolean def_value) {
        if (c == null) {
            return def_value;
        }
        try {
            // The Boolean default is unboxed for the lookup, and the primitive result is boxed
            // again on return.
            return getSharedPreferences(c).getBoolean(key, def_value);
        } catch (ClassCastException e) { // a hidden key shared by values of another type
            return def_value;
        }
    }

    /**
     * check if app in debug mode
     */
    public static boolean isDebug(Context context) {
        // Tests only the FLAG_DEBUGGABLE bit of the application flags; other set bits do not
        // affect the result.
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static void putJsonValue(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put throws JSONException for a null key; the catch prints the stack trace
            // and leaves the object unchanged.
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putJsonString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putJsonBoolean(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putJsonLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putJsonInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putJsonDouble(JSONObject json, String key, double value) {
        // A NaN or infinite value makes put throw, so such a value is never added.
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
