package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service, not rebuilt): the extra callbacks of a banner view. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
