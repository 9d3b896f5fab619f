package ads.network;

/**
 * Fullscreen ad whose show method takes an InterstitialAdListener for its events.
 */
public interface InterstitialAd extends FullscreenAd<InterstitialAdListener> {}
