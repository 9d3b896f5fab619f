/*
 * Passes the process check to ProcessHelper and each typed preference get or put to
 * appsupport.PrefsHelper unchanged. It also opens links through ACTION_VIEW intents on the given
 * activity. openStoreOrUrl tries the store app first and falls back to the plain url.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import appsupport.PrefsHelper;

import com.net.opt.sdk.core.ProcessHelper;

/**
 * Process check and preferences under the names the trackers and the config use; the work is
 * {@link ProcessHelper}'s and {@link PrefsHelper}'s.
 */
public class AppUtils {

    /**
     * True when the caller runs in the app's main process, as ProcessHelper decides.
     */
    public static boolean isMainProcess(Context context) {
        return ProcessHelper.isMainProcess(context);
    }

    /**
     * Returns defValue when the key is absent, as PrefsHelper does; the same holds for the other
     * getters.
     */
    public static String getString(Context c, String key, String defValue) {
        return PrefsHelper.getString(c, key, defValue);
    }

    public static void putString(Context c, String key, String value) {
        PrefsHelper.putString(c, key, value);
    }

    public static long getLong(Context c, String key, long defValue) {
        return PrefsHelper.getLong(c, key, defValue);
    }

    public static void putLong(Context c, String key, long value) {
        PrefsHelper.putLong(c, key, value);
    }

    public static float getFloat(Context c, String key, float defValue) {
        return PrefsHelper.getFloat(c, key, defValue);
    }

    public static void putFloat(Context c, String key, float value) {
        PrefsHelper.putFloat(c, key, value);
    }

    public static int getInt(Context c, String key, int defValue) {
        return PrefsHelper.getInt(c, key, defValue);
    }

    public static void putInt(Context c, String key, int value) {
        PrefsHelper.putInt(c, key, value);
    }

    public static boolean getBoolean(Context c, String key, boolean defValue) {
        return PrefsHelper.getBoolean(c, key, defValue);
    }

    public static void putBoolean(Context c, String key, boolean value) {
        PrefsHelper.putBoolean(c, key, value);
    }

    /** Opens the url in the browser. */
    public static void openUrl(Activity activity, String url) {
        // Uri.parse does no validation, so the url goes as given to whichever app handles
        // ACTION_VIEW for it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the package's store page, or the url when no store app takes it. */
    public static void openStoreOrUrl(Activity activity, String packageName, String url) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // resolveActivity returns null when no installed app takes market links, and only then is
        // the fallback used.
        if (market.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(market);
        } else if (!TextUtils.isEmpty(url)) {
            openUrl(activity, url);
        }
    }
}
