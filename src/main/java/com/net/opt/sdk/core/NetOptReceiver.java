/*
 * Receives the SDK's internal broadcasts in each process that registered it and routes them by
 * action and the int "key" extra. Process commands take effect only outside the main process.
 * Status codes on the activity action reach NetOptSdk.updateStatus only inside the main process,
 * so each side acts on the other's messages.
 */
package com.net.opt.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.net.opt.sdk.zsdk.NetOptSdk;
import com.v2ray.ang.util.Utils;

public class NetOptReceiver extends BroadcastReceiver {

    private void notifyStatus(boolean status){
        // In any process other than the main one the status is dropped.
        if (NetOptManager.instance.isMainProcess()){
            NetOptSdk.getInstance().updateStatus(status);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.ang.action.process")){
            // A missing key defaults to 0, which matches no command.
            int cmd = intent.getIntExtra("key", 0);
            // 3 = stop request, handled only outside the main process
            if (cmd == 3) {
                if (!NetOptManager.getInstance().isMainProcess()){
                    // Uses the context stored in NetOptPrefs rather than the one passed to
                    // onReceive.
                    Utils.INSTANCE.stopVService(NetOptPrefs.getInstance().getContext().getApplicationContext());
                }
            }
        }else if (TextUtils.equals(action, "com.v2ray.ang.action.activity")){
            int cmd = intent.getIntExtra("key", 0);
            // Keys 11 and 31 report running; keys 12, 32 and 41 report stopped; any other key,
            // including the default 0, is ignored.
            switch (cmd) {
                case 11:
                    notifyStatus(true);
                    break;
                case 31:
                    notifyStatus(true);
                    break;
                case 12:
                    notifyStatus(false);
                    break;
                case 32:
                    notifyStatus(false);
                    break;
                case 41:
                    notifyStatus(false);
                    break;
            }
        }
    }
}
