package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service, not rebuilt): a shown or loaded ad, with the members the code reads. */
public interface MaxAd {
    String getNetworkName();

    String getAdUnitId();

    double getRevenue();

    String getNetworkPlacement();

    MaxAdFormat getFormat();
}
