package lorveno;

/** Events of an interstitial waterfall network; each user overrides those it needs. */
public interface InterstitialAdListener {
    default void onAdLoaded(InterstitialAd ad) {
    }

    /**
     * Every event passes the ad itself, so one listener can serve several networks.
     */
    default void onAdFailed(InterstitialAd ad) {
    }

    default void onAdShow(InterstitialAd ad) {
    }

    default void onAdClicked(InterstitialAd ad) {
    }

    default void onAdClosed(InterstitialAd ad) {
    }
}
