/*
 * Callbacks for VPN permission results and running-state changes from NetOptSdk.
 */
package com.net.opt.sdk.zsdk;

public interface NetOptListener {
    void onPrepare(boolean granted);
    void onServerUpdate(boolean running);
}
