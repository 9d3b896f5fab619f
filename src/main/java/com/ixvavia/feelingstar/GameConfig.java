package com.ixvavia.feelingstar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.net.opt.sdk.core.ProcessHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ads.UnityAdsBridge;
import app.core2.AppPrefs;
import app.referrer.InstallReferrerManager;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.util.RootDetector;
import codec.StringDecoder;

/**
 * What the game asks about the device and the app, and the small actions it asks for (mail, copy, share,
 * toast, market, web page, other apps), each taken from the helpers the app has.
 */
public class GameConfig {

    private static final String KEY_ENABLED = "game_config_enabled";

    /**
     * Every helper here reads App.instance, so App.instance must be non-null before any of them
     * runs.
     */
    private static Context context() {
        return App.instance;
    }

    /**
     * The activity from context.AppContextHolder; null until its init has run.
     */
    private static Activity activity() {
        return context.AppContextHolder.activity;
    }

    // ---- flags ----

    /** The alternative start screen is switched on in the stored prefs. */
    public static boolean isEnabled() {
        // False when the key was never written.
        return PrefsHelper.getBoolean(context(), KEY_ENABLED, false);
    }

    public static boolean shouldInit(Context ctx) {
        // Only the main process should initialise; the app's other processes skip it.
        return ProcessHelper.isMainProcess(ctx);
    }

    /** Running in a cloned ("parallel") space: the data directory is not the app's own. */
    public static boolean isParallel() {
        String dataDir = context().getApplicationInfo().dataDir;
        // A null data directory counts as not parallel.
        return dataDir != null && !dataDir.contains(context().getPackageName());
    }

    public static boolean isDebug() {
        return UnityAdsBridge.isDebug(context());
    }

    public static boolean isDevBuild() {
        // The same check as isDebug; there is no separate dev-build test.
        return isDebug();
    }

    public static boolean isTestChannel() {
        return UnityAdsBridge.getInstance().isBillingTestPackName(context());
    }

    public static boolean isLoggedIn() {
        // A null or empty App.UID counts as logged out.
        return !TextUtils.isEmpty(App.UID);
    }

    /** Installed less than a day ago. */
    public static boolean isNewUser() {
        long installed = AppUtils.getFirstInstallTime(context(), context().getPackageName());
        // 24L keeps the product a long: 24 * 3600 * 1000 = 86,400,000 ms, one day.
        return System.currentTimeMillis() - installed < 24L * 3600 * 1000;
    }

    public static boolean isRoot() {
        return RootDetector.isRooted();
    }

    public static boolean isProxy() {
        // An unset or empty http.proxyHost counts as no proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static boolean isVpn() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API 23; no ConnectivityManager or no capabilities reports false.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    // ---- device and app info ----

    public static int getVersionCode() {
        return AppPrefs.getVersionCode(context());
    }

    public static String getVersionName() {
        return AppPrefs.getPackageInfo(context()).versionName;
    }

    public static String getLanguage() {
        return java.util.Locale.getDefault().getLanguage();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceFactory() {
        return Build.MANUFACTURER;
    }

    public static String getChannel() {
        return AppConfig.channelName;
    }

    /** The active network's type name ("WIFI", "MOBILE", ...), "" without one. */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also gives "".
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    public static String getUmid() {
        return UidProvider.getInstance().getUid();
    }

    public static String getAid() {
        String aid = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes "".
        return aid == null ? "" : aid;
    }

    /** Digest of the signed-in user's id. */
    public static String getHash() {
        return AppUtils.hashString(App.UID);
    }

    /** The advertising id App stored when it fetched it. */
    public static String getIdfa() {
        return PrefsHelper.getString(context(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getIds() {
        try {
            // Any JSON failure gives "" rather than partial JSON.
            return new JSONObject().put("idfa", getIdfa()).put("aid", getAid()).put("umid", getUmid()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The stored install referrer. */
    public static String getCfc() {
        return InstallReferrerManager.getInstance().getInstallReferrer();
    }

    // ---- actions ----

    public static void sendFeedback(Activity activity, String email, int subjectResId, String text, String inviteCode, String extra) {
        // ACTION_SENDTO with a mailto: uri offers only mail apps; the address also goes in
        // EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(subjectResId));
        // Body layout: text, a blank line, the invite code, then a line like "Maker Model Android
        // 14 v1.2.3", then extra.
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + inviteCode + "\n" + getDeviceFactory() + " " + getDeviceModel()
                + " Android " + getOsVersion() + " v" + getVersionName() + "\n" + extra);
        AppUtils.startIntentSafely(activity, intent);
    }

    public static void copyText(String tips, String value) {
        // tips and value reach ShareUtils in the opposite order to how they arrive here.
        ShareUtils.copyToClipboard(context(), value, tips);
    }

    public static void shareText(String text) {
        // Shares from the game activity, not the application context.
        ShareUtils.shareText(activity(), null, text);
    }

    public static void showToast(String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openInGooglePlay(String packageName) {
        AppUtils.startIntentSafely(context(), AppUtils.buildMarketIntent(context(), packageName));
    }

    /** An update url opens in the browser; without one the app's own market page opens. */
    public static void openAppUpdate(String url) {
        // A null or empty url falls back to this app's own market page.
        if (TextUtils.isEmpty(url)) {
            openInGooglePlay(context().getPackageName());
        } else {
            openWebPage(url);
        }
    }

    public static void openWebPage(String url) {
        AppUtils.startIntentSafely(context(), AppUtils.buildBrowserIntent(context(), url, false));
    }

    public static void openMarket(String packageName, String refer) {
        AppUtils.startIntentSafely(context(), AppUtils.buildMarketIntentWithChannel(context(), packageName, refer, false));
    }

    public static boolean isAppInstalled(String packageName) {
        return AppUtils.isPackageInstalled(context(), packageName);
    }

    public static void openApp(String packageName) {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent for the package does nothing.
        if (intent != null) {
            // NEW_TASK is needed because the intent starts from the application context, not an
            // activity.
            AppUtils.startIntentSafely(context(), intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The game's event-name to event-token map (a JSON object), handed to the Adjust mapping. */
    public static void setTrackEventTokenMap(String json) {
        try {
            // A parse failure is printed and nothing is handed on, so the earlier mapping stays; a
            // partial map never reaches the bridge.
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, obj.getString(key));
            }
            UnityAdsBridge.getInstance().setTrackEventTokenMap(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
