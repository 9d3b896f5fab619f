/*
 * Installs a rewarded waterfall entry on the shared RewardedVideoManager singleton. Each entry
 * owns one relay listener, which maps the manager's placement callbacks onto the waterfall
 * listener with the entry as the source. The reward callback is forwarded here as well. The
 * constructor, load and showAd each install this entry's relay again before acting. Readiness is
 * asked of the manager by the placement id inherited from RewardedAd.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.ad.AdEventListener;
import com.appsflyer.ad.RewardedVideoManager;
import com.appsflyer.ad.AdContext;

import lorveno.RewardedAd;

/**
 * The waterfall's MAX entry: it loads and shows through RewardedVideoManager and relays its load, show, click,
 * reward and close to the waterfall's listener. The entry last made or shown receives the manager's events.
 */
public class RewardedNetworkFallback extends RewardedAd {
    /**
     * Forwards the entry, not the placement string. Each callback does nothing while the inherited
     * listener is null, so such events are dropped.
     */
    private final AdEventListener relay = new AdEventListener() {
        @Override
        public void onAdLoaded(String placement) {
            if (listener != null) listener.onAdLoaded(RewardedNetworkFallback.this);
        }

        @Override
        public void onAdLoadFailed(String placement) {
            if (listener != null) listener.onAdFailed(RewardedNetworkFallback.this);
        }

        @Override
        public void onAdShow(String placement) {
            if (listener != null) listener.onAdShow(RewardedNetworkFallback.this);
        }

        @Override
        public void onAdClicked(String placement) {
            if (listener != null) listener.onAdClicked(RewardedNetworkFallback.this);
        }

        // The reward reaches the waterfall only through this callback, and only when a listener is
        // set at that moment.
        @Override
        public void onAdRewarded(String placement) {
            if (listener != null) listener.onAdRewarded(RewardedNetworkFallback.this);
        }

        @Override
        public void onAdClosed(String placement) {
            if (listener != null) listener.onAdClosed(RewardedNetworkFallback.this);
        }
    };

    public RewardedNetworkFallback(Context context, String network) {
        super(network);
        // Installs the relay at creation, so this entry hears manager events before its first
        // load.
        RewardedVideoManager.getInstance().setListener(relay);
    }

    @Override
    public void load() {
        // Re-installs the relay before init, then passes the activity that AdContext currently
        // holds.
        RewardedVideoManager.getInstance().setListener(relay).init(AdContext.getActivity());
    }

    @Override
    public boolean isLoaded() {
        // Asks by the base class's placement id, so entries sharing one id get the same answer.
        return RewardedVideoManager.getInstance().hasRewardedVideo(getPlacementId());
    }

    @Override
    protected void showAd(Activity activity, String placement) {
        // Sets the relay again just before showing, so show, reward and close go to this entry
        // even if another entry was created later.
        RewardedVideoManager.getInstance().setListener(relay).showRewardedAd(activity, placement);
    }
}
