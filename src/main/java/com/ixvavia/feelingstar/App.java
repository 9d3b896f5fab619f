/*
 * Application class that runs the app's startup work only when GameConfig.shouldInit allows it.
 * That work filters certain uncaught exceptions, routes activity resume and pause events to a
 * listener, sets up preferences, the UID provider and the ads bridge, and reads the advertising ID
 * on a background thread. That thread sets isfetchedIDFA when it ends, whether or not it found an
 * ID, and AppActivity polls that flag before moving on.
 */
package com.ixvavia.feelingstar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import app.ads.UnityAdsBridge;
import app.util.DurationTracker;
import app.util.EventKeys;
import app.util.PrefsHelper;
import codec.StringDecoder;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks{
    public static App instance;
    private static Gson gson = new Gson();

    /**
     * Receives attach(this) in onCreate and, after that, every resume and pause event forwarded
     * below.
     */
    private LifecycleListener mLifeCycleListenerFlavor = new LifecycleListenerImpl();
    /**
     * user unique id
     */
    public static String UID = "";

    /**
     * 邀请码
     */
    public static String INVITE_CODE = "";

	public static Gson getGson() {
        return gson;
    }

    /**
     * Written by the advertising-ID thread and read by AppActivity on the main thread; nothing in
     * this class sets it back to false.
     */
    public static boolean isfetchedIDFA = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the shouldInit check, so instance is non-null even when the rest of setup is
        // skipped.
        instance = this;

        // On an early return here the ID thread never starts, so isfetchedIDFA stays false and
        // AppActivity opens its next screen only after its two-second timeout.
        if (!GameConfig.shouldInit(this)) return;
        fixGMSException();

        mLifeCycleListenerFlavor.attach(this);

        // Without this registration the resume and pause overrides below are never called.
        this.registerActivityLifecycleCallbacks(this);

        // Runs before fetchIDFA, whose thread writes the ID through PrefsHelper.
        PrefsHelper.init();
        fetchIDFA();

        UidProvider.getInstance().init(this);

        //订阅等初始化
        UnityAdsBridge.getInstance().init(this);

    }


    private void fixGMSException() {
        try {
            handleGMSException();
        }
        catch (Exception e) {
        }
    }

    /**
     * Wraps whatever default handler was installed before; matched exceptions are dropped and all
     * others are passed on to it.
     */
    private void handleGMSException() {
        // we handle this only and exactly for play services
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (isGMSException(t, e)) {
                    return;
                }
                defaultHandler.uncaughtException(t, e);
            }
        });
    }

    /**
     * Matches only threads whose id is not 1, and only when both the top stack frame and the
     * message contain their decoded markers; a null message or empty trace never matches.
     */
    private boolean isGMSException(Thread t, Throwable e) {
        return e != null
                && t.getId() != 1
                && e.getStackTrace() != null
                && e.getStackTrace().length > 0
                && e.getStackTrace()[0].toString().contains(StringDecoder.decode(new byte[]{}, ""))
                && e.getMessage() != null
                && e.getMessage().contains(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 必须在子线程里拿
     */
    private void fetchIDFA() {

        new Thread() {
            public void run() {
                boolean ret = false;
                try {
                    String idfa = AdvertisingIdClient.getAdvertisingIdInfo(App.this).getId();
                    if (!TextUtils.isEmpty(idfa)) {
                        PrefsHelper.putString(App.this, StringDecoder.decode(new byte[]{}, ""), idfa);
                        ret = true;
                    }
                    Log.d(StringDecoder.decode(new byte[]{}, ""), idfa);
                } catch (Exception ignore) {
                }
                // Set after the try block, so it becomes true even when the lookup throws.
                isfetchedIDFA = true;
                // Reports "true" only when a non-empty ID was stored, otherwise "false".
                DurationTracker.onEvent(instance, EventKeys.IDFA_FETCHED, ret + "");
            }
        }.start();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLifeCycleListenerFlavor.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mLifeCycleListenerFlavor.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
