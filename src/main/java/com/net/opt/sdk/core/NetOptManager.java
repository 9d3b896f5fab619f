/*
 * Connects the SDK to the host app's process and controls the VPN service. initialize or
 * attachContext must run first. They call register, which records the package name used as the
 * broadcast target, gives the application context to NetOptPrefs and registers NetOptReceiver for
 * two actions. Starting the service goes straight to V2RayVpnService. Stopping, and any other
 * process command, goes out as a package-scoped "com.ang.action.process" broadcast with an int key
 * and a string content, handled by each registered receiver.
 */
package com.net.opt.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.mmkv.MMKV;
import com.v2ray.ang.AppConfig;
import com.v2ray.ang.service.V2RayVpnService;

public class NetOptManager {
    /**
     * Public as well as returned by getInstance, so NetOptReceiver reads this field directly.
     */
    public static final NetOptManager instance = new NetOptManager();

    /**
     * Created on the first register and reused, so later registers pass the same receiver object.
     */
    private NetOptReceiver receiver;

    private NetOptManager() {
    }

    public static NetOptManager getInstance() {
        return instance;
    }
    /**
     * Failures are printed and swallowed, so callers get no sign that the broadcast was not sent.
     */
    private void sendBroadcastAction(Context ctx, String action, int key, String content){
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            // Limits delivery to receivers in the package recorded by register.
            intent.setPackage(AppConfig.ANG_PACKAGE);
            intent.putExtra("key", key);
            intent.putExtra("content", content);
            ctx.getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void register(Context context){
        try {
            // Must be set before any broadcast goes out, because sendBroadcastAction targets this
            // package.
            AppConfig.ANG_PACKAGE = context.getPackageName();
            NetOptPrefs.getInstance().setContext(context.getApplicationContext());
            MMKV.cH(context.getApplicationContext());
            if (null == receiver) {
                receiver = new NetOptReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ang.action.process");
            filter.addAction("com.v2ray.ang.action.activity");
            // From API 33 the overload with RECEIVER_NOT_EXPORTED keeps other apps from delivering
            // to this receiver; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(receiver, filter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isMainProcess(){
        // Uses the context stored by register, so it needs initialize or attachContext to have
        // run.
        return ProcessHelper.isMainProcess(NetOptPrefs.getInstance().getContext());
    }

    public void attachContext(Context context){
        register(context);
    }

    public void startVpnService(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), V2RayVpnService.class);
        // API 26 and above require startForegroundService to start a service that goes to the
        // foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
    public void stopVpnService(Context context) {
        // NetOptReceiver treats key 3 as stop and acts on it only in processes other than the main
        // one.
        sendProcessCommand(context, 3, "");
    }

    public void sendProcessCommand(Context ctx, int key, String content){
        sendBroadcastAction(ctx, "com.ang.action.process", key, content);
    }

    public void initialize(Application app) {
        register(app);
    }
}
