package ads.network;

/**
 * Load listener for rewarded ads, which receives a RewardedAd on success.
 */
public interface RewardedAdLoadListener extends AdLoadListener<RewardedAd> {}
