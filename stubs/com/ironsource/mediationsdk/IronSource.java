package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.OfferwallListener;

/**
 * Stand-in for IronSource's SDK, offerwall part only (an ad service, not rebuilt). init with an app key makes
 * the offerwall available; showOfferwall plays one visit when it is available: opened, one credit granted
 * (with the running total), closed. No server is reached.
 */
public final class IronSource {

    public enum AD_UNIT { OFFERWALL }

    private static OfferwallListener listener;
    private static boolean available;
    private static int totalCredits;

    private IronSource() {}

    public static void setUserId(String id) {
    }

    public static void init(Activity activity, String key, AD_UNIT... units) {
        available = activity != null && key != null && !key.isEmpty();
        if (listener != null) {
            listener.onOfferwallAvailable(available);
        }
    }

    public static void setOfferwallListener(OfferwallListener l) {
        listener = l;
    }

    public static boolean isOfferwallAvailable() {
        return available;
    }

    /**
     * Grants one credit per show, unlike IronSource, where completed offers earn credits.
     */
    public static void showOfferwall() {
        if (listener == null) {
            return;
        }
        if (!available) {
            listener.onOfferwallShowFailed(new com.ironsource.mediationsdk.logger.IronSourceError("offerwall not available"));
            return;
        }
        listener.onOfferwallOpened();
        totalCredits++;
        listener.onOfferwallAdCredited(1, totalCredits, false);
        listener.onOfferwallClosed();
    }
}
