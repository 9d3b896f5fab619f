package adnetwork;

import android.content.Context;

/** An interstitial waterfall entry for a network named in the remote config; MAX mediates it like the default entry. */
public class InterstitialNetworkAd extends InterstitialNetworkFallback {
    /**
     * Both arguments pass unchanged to the MAX fallback entry.
     */
    public InterstitialNetworkAd(Context context, String network) {
        super(context, network);
    }
}
