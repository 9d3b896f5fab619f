package ads.network;

/**
 * Callbacks that interstitial and rewarded ads share while and after they are shown.
 */
public interface FullscreenAdListener {

    void onImpression();

    void onClick();

    void onClose();

    void onError(AdErrorType adError);

}
