package lorveno;

/** One network in the rewarded waterfall (see WaterfallAd). */
public abstract class RewardedAd extends WaterfallAd<RewardedAdListener> {
    /**
     * The network name is fixed for the ad's life and is returned by getNetwork.
     */
    public RewardedAd(String network) {
        super(network);
    }
}
