package com.applovin.mediation.ads;

import android.text.TextUtils;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Part of the AppLovin MAX stand-in (an ad service, not rebuilt): a full-screen ad unit. loadAd answers loaded on
 * the main looper (failed for an empty unit id); showAd of a loaded ad answers displayed, the paid revenue, what
 * the format adds, then hidden; the ad must be loaded again after each show.
 */
abstract class FullscreenStandIn {
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) listener.onAdLoadFailed(adUnitId, StandInAd.error(-5001, "no ad unit id"));
                    return;
                }
                ready = true;
                if (listener != null) listener.onAdLoaded(new StandInAd(adUnitId, format, null));
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final StandInAd ad = new StandInAd(adUnitId, format, placement);
        if (!ready) {
            StandInAd.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdDisplayFailed(ad, StandInAd.error(-23, "ad not ready"));
                }
            });
            return;
        }
        ready = false;
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                onWatched(ad);
                if (listener != null) listener.onAdHidden(ad);
            }
        });
    }

    /** What happens between display and hide for this format. */
    void onWatched(StandInAd ad) {
    }
}
