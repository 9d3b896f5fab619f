/*
 * Broadcast receiver that registers itself when constructed. On each matching broadcast it checks
 * network availability and sends the result to Unity as the text "true" or "false".
 */
package com.ixvavia.feelingstar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

import app.util.AppUtils;
import app.log.DebugLogger;
import codec.StringDecoder;

public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        // Registration happens in the constructor, so creating an instance is enough to start
        // receiving on the given context.
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is printed and swallowed, so a failure never escapes onReceive.
        try {
            boolean isNetworkAvailable = AppUtils.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{}, "") + isNetworkAvailable);
            DebugLogger.v(StringDecoder.decode(new byte[]{}, "") + isNetworkAvailable);
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), isNetworkAvailable + "");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
