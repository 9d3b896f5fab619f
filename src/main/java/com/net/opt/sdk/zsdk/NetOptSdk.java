/*
 * Public facade that host apps use to set up the SDK, request VPN permission, start and stop the
 * service, run connection tests and follow the running state. init must come first, because it
 * registers the receiver and gives NetOptPrefs the context it needs to save settings. Permission
 * results come back through onActivityResult as onPrepare. Running status arrives from
 * NetOptReceiver through updateStatus, which caches it and tells the single registered
 * NetOptListener. The test methods pass straight through to NetOptCtrl.
 */
package com.net.opt.sdk.zsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.text.TextUtils;
import android.util.Log;

import com.net.opt.sdk.core.NetOptManager;
import com.net.opt.sdk.core.NetOptPrefs;
import com.net.opt.sdk.zdk.NetOptCtrl;

import java.io.IOException;

public class NetOptSdk {
    private static final NetOptSdk instance = new NetOptSdk();
    private String TAG = "net_opt_NetOptSdk";
    /**
     * Used by prepare and matched in onActivityResult, so the host activity must forward its
     * results here.
     */
    private static final int requestCodePrepare = 31234;
    /**
     * Only one listener is kept: a later setNetOptListener replaces it, and null turns callbacks
     * off.
     */
    private NetOptListener netOptListener;
    /**
     * Starts false and changes only in updateStatus, so it holds the last status broadcast seen in
     * the main process.
     */
    private boolean isRunning = false;

    private NetOptSdk() {

    }

    public static NetOptSdk getInstance() {
        return instance;
    }

    private void prepareUpdate(boolean status){
        if (null != netOptListener){
            netOptListener.onPrepare(status);
        }
    }

    public Intent getPrepareIntent(Context activity) {
        // VpnService.prepare returns null when permission is already granted, and otherwise an
        // intent that shows the consent dialog.
        return VpnService.prepare(activity);
    }
    /**
     * Registers the receiver and the prefs context, then stores defUrl while no url is stored. This
     * must run before setUrl for values to be persisted.
     */
    public void init(Application context, String defUrl) {
        NetOptManager.getInstance().initialize(context);
        // A stored url wins over defUrl; defUrl goes through NetOptPrefs.setUrl, so it must be
        // Base64-encoded like any stored url.
        if (TextUtils.isEmpty(NetOptPrefs.getInstance().getUrl())) {
            setUrl(defUrl);
        }
    }

    public boolean isRunning(){
        return isRunning;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward all of its results.
        if (requestCode == requestCodePrepare) {
            prepareUpdate((resultCode == Activity.RESULT_OK));
        }
    }

    public void prepare(Activity activity) {
        //检查当前app 是否被授权使用VPN
        Intent intent = VpnService.prepare(activity);
        // When permission is already granted, no activity starts and onPrepare is never called.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCodePrepare);
        }
    }

    public void setNetOptListener(NetOptListener listener) {
        this.netOptListener = listener;
    }

    public void setUrl(String url) {
        NetOptPrefs.getInstance().setUrl(url);
    }

    public void setUrl(String url, String configJson, String pagesText) {
        // A null url leaves the url unchanged, while a null config or page text is stored as "".
        NetOptPrefs.getInstance().setUrl(url);
        NetOptPrefs.getInstance().setConfigJson(configJson);
        NetOptPrefs.getInstance().setPages(pagesText);
    }


    public void start(Context context) {
        NetOptManager.getInstance().startVpnService(context);
    }

    public void stop(Context context) {
        // Sent as a broadcast, so it takes effect in the process that is not the main one.
        NetOptManager.getInstance().stopVpnService(context);
    }

    public void testConn(String target, NetConnListener netConnListener) {
        NetOptCtrl.INSTANCE.testConn(target, netConnListener);
    }

    public void testGoogle(NetConnListener netConnListener) {
        // Defaults useProxy to true.
        NetOptCtrl.INSTANCE.testGoogle(netConnListener, true);
    }
    public void testGoogle(NetConnListener netConnListener, boolean useProxy) {
        NetOptCtrl.INSTANCE.testGoogle(netConnListener, useProxy);
    }
    public void testTcp(String addrPort, NetTcpListener netTcpListener) {
        NetOptCtrl.INSTANCE.testTcp(addrPort, netTcpListener);
    }

    public void testTcpReset() throws IOException {
        NetOptCtrl.INSTANCE.closeAllSockets();
    }

    public void updateStatus(boolean status){
        // NetOptReceiver calls this in the main process, so the listener runs on the thread that
        // delivers the broadcast, which is the main thread for a receiver registered without a
        // handler.
        isRunning = status;
        Log.v(TAG, "updateStatus:" + status);
        if (null != netOptListener){
            netOptListener.onServerUpdate(status);
        }
    }
}
