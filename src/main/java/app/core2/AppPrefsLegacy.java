/*
 * Offers the same typed preference access and package helpers as AppPrefs, with its own lazily
 * cached SharedPreferences instance. A null context turns setters into no-ops and makes getters
 * return the default, and setters commit synchronously. Unlike AppPrefs, its getters do not catch
 * ClassCastException, so reading a key stored under another type throws to the caller.
 */
package app.core2;

import codec.StringDecoder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

@SuppressLint("ApplySharedPref")
public class AppPrefsLegacy {
    private static SharedPreferences prefs = null;

    /**
     * The first context passed decides the file name and the cached instance; synchronizing the
     * method ensures concurrent first calls cache only one instance.
     */
    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void setInt(Context ctx, String key, int val) {
        if (ctx == null) return;
        getSharedPreferences(ctx).edit().putInt(key, val).commit();
    }

    public static void setFloat(Context ctx, String key, float val) {
        if (ctx == null) return;
        getSharedPreferences(ctx).edit().putFloat(key, val).commit();
    }

    public static void setLong(Context ctx, String key, long val) {
        if (ctx == null) return;
        getSharedPreferences(ctx).edit().putLong(key, val).commit();
    }

    public static void setString(Context ctx, String key, String val) {
        if (ctx == null) return;
        getSharedPreferences(ctx).edit().putString(key, val).commit();
    }

    public static void setBoolean(Context ctx, String key, boolean val) {
        if (ctx == null) return;
        getSharedPreferences(ctx).edit().putBoolean(key, val).commit();
    }

    /**
     * There is no type guard here: if the key holds, say, a String, getInt throws
     * ClassCastException instead of returning defVal.
     */
    public static int getInt(Context ctx, String key, int defVal) {
        if (ctx == null) return defVal;
        return getSharedPreferences(ctx).getInt(key, defVal);
    }

    public static float getFloat(Context ctx, String key, float defVal) {
        if (ctx == null) return defVal;
        return getSharedPreferences(ctx).getFloat(key, defVal);
    }

    public static long getLong(Context ctx, String key, long defVal) {
        if (ctx == null) return defVal;
        return getSharedPreferences(ctx).getLong(key, defVal);
    }

    public static String getString(Context ctx, String key, String defVal) {
        if (ctx == null) return defVal;
        return getSharedPreferences(ctx).getString(key, defVal);
    }

    /**
     * defVal is unboxed for getBoolean, so a null default throws NullPointerException whenever the
     * context is non-null.
     */
    public static Boolean getBoolean(Context ctx, String key, Boolean defVal) {
        if (ctx == null) return defVal;
        return getSharedPreferences(ctx).getBoolean(key, defVal);
    }

    public static boolean isDebug(Context ctx) {
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getVersionCode(Context ctx) {
        // The long code is passed through a string into an int, so 7L gives 7, and a code above
        // Integer.MAX_VALUE throws NumberFormatException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Integer.parseInt(String.valueOf(getPackageInfo(ctx).getLongVersionCode()));
        }
        return Integer.parseInt(String.valueOf(getPackageInfo(ctx).versionCode));
    }

    public static PackageInfo getPackageInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            // On NameNotFoundException the stack trace is printed and null is returned.
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Returns null for an absent key but an empty string when anything throws, for example when
     * the app declares no meta-data and the bundle is null.
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
