package ads.network;

/**
 * Why an ad could not be loaded, as handed to AdLoadListener.onAdFailed.
 */
public class AdError {
}
