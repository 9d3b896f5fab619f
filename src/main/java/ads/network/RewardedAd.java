package ads.network;

/**
 * Fullscreen ad whose show method takes a RewardedAdListener, which extends the shared show
 * callbacks.
 */
public interface RewardedAd extends FullscreenAd<RewardedAdListener> {}
