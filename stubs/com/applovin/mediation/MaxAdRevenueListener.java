package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service, not rebuilt): told the revenue an impression paid. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
