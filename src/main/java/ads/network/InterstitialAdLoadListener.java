package ads.network;

/**
 * Load listener for interstitial ads, which receives an InterstitialAd on success.
 */
public interface InterstitialAdLoadListener extends AdLoadListener<InterstitialAd> {}
