package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for AppLovin MAX's banner view (an ad service, not rebuilt): a plain coloured View. loadAd answers
 * loaded on the main looper (failed for an empty unit id), then the revenue of the impression.
 */
public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.rgb(0x30, 0x60, 0xC0));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) listener.onAdLoadFailed(adUnitId, StandInAd.error(-5001, "no ad unit id"));
                    return;
                }
                StandInAd ad = new StandInAd(adUnitId, MaxAdFormat.BANNER, null);
                if (listener != null) listener.onAdLoaded(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /**
     * Empty here, so one load gives one ad; MAX reloads banners on a timer.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }
}
