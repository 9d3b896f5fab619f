package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

/**
 * Stand-in for Tapjoy's SDK, offerwall part only (an ad service, not rebuilt). connect succeeds when an SDK key
 * is given; a placement's requestContent answers success and content ready; showContent shows and dismisses.
 * No server is reached.
 */
public final class Tapjoy {
    private static boolean connected;

    private Tapjoy() {}

    public static boolean connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        // Decides at once and calls the listener before returning; flags are ignored.
        connected = context != null && sdkKey != null && !sdkKey.isEmpty();
        if (listener != null) {
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        }
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String id) {
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static String getVersion() {
        return "stand-in";
    }
}
