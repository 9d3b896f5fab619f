package lorveno;

/** Events of a rewarded waterfall network; each user overrides those it needs. */
public interface RewardedAdListener {
    default void onAdLoaded(RewardedAd ad) {
    }

    default void onAdFailed(RewardedAd ad) {
    }

    default void onAdShow(RewardedAd ad) {
    }

    default void onAdClicked(RewardedAd ad) {
    }

    /**
     * Adds a reward event to the interstitial set, and each call carries the ad.
     */
    default void onAdRewarded(RewardedAd ad) {
    }

    default void onAdClosed(RewardedAd ad) {
    }
}
