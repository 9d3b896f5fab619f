package ads.network;

/**
 * Adds nothing beyond the shared fullscreen show callbacks; it exists only so interstitial ads
 * have their own listener type.
 */
public interface InterstitialAdListener extends FullscreenAdListener {}
