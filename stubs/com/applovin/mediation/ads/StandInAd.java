package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

/**
 * Part of the AppLovin MAX stand-in (an ad service, not rebuilt): one ad of a unit, paying a fixed revenue per
 * impression, and the main-looper handler on which the stand-in answers.
 */
final class StandInAd implements MaxAd {
    /**
     * Every impression pays this fixed amount, whereas MAX reports each impression's own revenue.
     */
    static final double REVENUE_PER_IMPRESSION = 0.0025;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;

    StandInAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement == null ? "" : placement;
    }

    static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String getAdLoadFailureInfo() {
                return message;
            }
        };
    }

    @Override
    public String getNetworkName() {
        // Fixed; MAX gives the name of the network that served the ad.
        return "AppLovin";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return REVENUE_PER_IMPRESSION;
    }

    @Override
    public String getNetworkPlacement() {
        return placement;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }
}
