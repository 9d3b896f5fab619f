package lorveno;

/** One network in the interstitial waterfall (see WaterfallAd). */
public abstract class InterstitialAd extends WaterfallAd<InterstitialAdListener> {
    /**
     * The network name is fixed for the ad's life and is returned by getNetwork.
     */
    public InterstitialAd(String network) {
        super(network);
    }
}
