package ads.network;

/**
 * Receives the result of one ad load: the typed ad on success, or an error.
 */
public interface AdLoadListener<T extends Ad> {

    void onAdLoaded(T ad);

    void onAdFailed(AdError error);

}
