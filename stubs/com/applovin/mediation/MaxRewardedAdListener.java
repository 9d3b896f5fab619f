package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service, not rebuilt): the extra callbacks of a rewarded ad. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
