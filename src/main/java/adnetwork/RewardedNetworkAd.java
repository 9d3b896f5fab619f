package adnetwork;

import android.content.Context;

/** A rewarded waterfall entry for a network named in the remote config; MAX mediates it like the default entry. */
public class RewardedNetworkAd extends RewardedNetworkFallback {
    /**
     * Both arguments pass unchanged to the MAX fallback entry.
     */
    public RewardedNetworkAd(Context context, String network) {
        super(context, network);
    }
}
