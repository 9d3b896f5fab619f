package com.appsflyer.netopt.netopt;

import android.app.Activity;
import android.content.Intent;

import com.net.opt.sdk.zsdk.NetOptListener;
import com.net.opt.sdk.zsdk.NetOptSdk;

import netmonitor.NetStateMonitor;

/**
 * The controller over NetOptSdk that AppsFlyerLib calls. It keeps the current activity for the VPN
 * permission dialog and the start, and it is NetOptSdk's listener: a granted permission starts the
 * optimisation that applyMode asked for, and the running state goes on to NetStateMonitor.
 */
public class NetOptController implements NetOptListener {
    private static final NetOptController instance = new NetOptController();

    private Activity activity;
    private int mode = 0;

    /**
     * Registers itself with NetOptSdk when the singleton is built, on first use of this class.
     */
    private NetOptController() {
        NetOptSdk.getInstance().setNetOptListener(this);
    }

    public static NetOptController getInstance() {
        return instance;
    }

    public void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the activity kept here is cleared; destroying another activity leaves it in place.
     */
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        NetOptSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The url stays the one NetOptSdk.init stored; pages is the comma-separated page list.
     */
    public void setNetOptConfig(String pages, String configJson) {
        NetOptSdk.getInstance().setUrl(null, configJson, pages);
    }

    /**
     * Mode 0 stops the optimisation; any other mode starts it, first asking for the VPN permission
     * when the app does not hold it yet (the start then follows in onPrepare).
     */
    public void applyMode(int mode) {
        // Stored even when there is no activity, so a later permission result follows the latest
        // mode asked for.
        this.mode = mode;
        if (null == activity) {
            return;
        }
        NetOptSdk sdk = NetOptSdk.getInstance();
        if (mode == 0) {
            sdk.stop(activity);
        } else if (null == sdk.getPrepareIntent(activity)) {
            sdk.start(activity);
        } else {
            sdk.prepare(activity);
        }
    }

    public boolean isRunning() {
        return NetOptSdk.getInstance().isRunning();
    }

    @Override
    public void onPrepare(boolean granted) {
        // A grant that arrives after mode went back to 0, or after the activity was cleared,
        // starts nothing.
        if (granted && mode != 0 && null != activity) {
            NetOptSdk.getInstance().start(activity);
        }
    }

    @Override
    public void onServerUpdate(boolean running) {
        // NetStateMonitor is told the negation of running.
        NetStateMonitor.getInstance().onStateChanged(!running);
    }
}
