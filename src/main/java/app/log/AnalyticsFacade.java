/*
 * Routes the app's analytics and crash reporting through static calls. init stores the application
 * context, starts the Analytics store, logs one startup user event and passes the Analytics uid to
 * Crashlytics. The error paths send messages or throwables to Firebase Crashlytics. The
 * one-argument reportError skips repeats by remembering a hash in AppPrefs. Call init before
 * reportError(String), because that overload reads the context that init saves.
 */
package app.log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core2.ApplicationContextHolder;
import app.core2.AppPrefs;
import analytics.Analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志统计门面类：对外统一调用
 */
public class AnalyticsFacade {
    /**
     * Set once by the static block below and used as the log tag in init.
     */
    private static String TAG = "";
    static {TAG = codec.StringDecoder.decode(new byte[]{},"");}

    /**
     * 初始化统计模块
     */
    public static void init(Application application, String key) {

        AppPrefs.isDebug(application);
        // The holder must be set before anything reads ApplicationContextHolder.getContext(),
        // including reportError(String).
        ApplicationContextHolder.init(application);
        Analytics.initFromStore(application);
        AppPrefs.setInt(application, codec.StringDecoder.decode(new byte[]{},""), 0);

        Log.v(TAG, codec.StringDecoder.decode(new byte[]{},""));

        // Double-brace initialisation: an anonymous HashMap subclass whose instance initializer
        // adds two entries before the map is passed on.
        HashMap<String, Object> event = new HashMap<String, Object>() {{
            put(codec.StringDecoder.decode(new byte[]{},""), codec.StringDecoder.decode(new byte[]{},""));
            put(codec.StringDecoder.decode(new byte[]{},""), codec.StringDecoder.decode(new byte[]{},""));
        }};
        Analytics.logUserMap(codec.StringDecoder.decode(new byte[]{},""), event);

        // Runs after the store is loaded, so getUid can return a stored id; setUserId ignores an
        // empty id.
        setUserId(Analytics.getUid());
    }

    /**
     * 错误上报（相同内容只上报一次）
     */
    public static void reportError(String error) {
        try {
            // Prefixing the version code makes the same message count as new after an app update;
            // for example, version 12 and error "boom" hash the string "12boom".
            String versionedError = AppPrefs.getVersionCode(ApplicationContextHolder.getContext()) + error;
            int errorId = versionedError.hashCode();
            int reportedErrorId = AppPrefs.getInt(ApplicationContextHolder.getContext(), codec.StringDecoder.decode(new byte[]{},""), 0);
            // Only the latest hash is kept, so errors A, A, B, A send A, B, A; only an immediate
            // repeat is dropped.
            if (errorId != reportedErrorId) {
                reportError(ApplicationContextHolder.getContext(), error);
                // Written after the send; reportError(Context, String) swallows its own failures,
                // so the hash is stored even when recording fails.
                AppPrefs.setInt(ApplicationContextHolder.getContext(), codec.StringDecoder.decode(new byte[]{},""), errorId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误上报
     */
    public static void reportError(Context context, String error) {
        try {
            // Wraps the text in a new Throwable so Crashlytics records a non-fatal exception whose
            // stack trace is captured here.
            FirebaseCrashlytics.getInstance().recordException(new Throwable(error));
        } catch (Exception ignored) {
        }
    }

    /**
     * 错误上报
     */
    public static void reportError(Context context, Throwable error) {
        try {
            FirebaseCrashlytics.getInstance().recordException(error);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置用户唯一标识
     */
    public static void setUserId(String uid) {
        try {
            // TextUtils.isEmpty covers both null and "", so neither one replaces an id already
            // set.
            if (!TextUtils.isEmpty(uid)) {
                FirebaseCrashlytics.getInstance().setUserId(uid);
            }
        } catch (Exception ignored) {
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, String label) {
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
    }

    public static void onEventValue(Context context, String key, Map<String, String> param, int num) {
    }
}
