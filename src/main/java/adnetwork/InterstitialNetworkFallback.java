/*
 * Installs an interstitial waterfall entry on the shared InterstitialAdManager singleton. Each
 * entry owns one relay listener, which turns the manager's placement callbacks into calls on the
 * waterfall listener with the entry itself as the source. The constructor, load and showAd each
 * install this entry's relay again before acting. Readiness is asked of the manager by the
 * placement id inherited from InterstitialAd.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.ad.AdEventListener;
import com.appsflyer.ad.InterstitialAdManager;
import com.appsflyer.ad.AdContext;

import lorveno.InterstitialAd;

/**
 * The interstitial waterfall's MAX entry: it loads and shows through InterstitialAdManager and relays its load,
 * show, click and close to the waterfall's listener. The entry last made or shown receives the manager's events.
 */
public class InterstitialNetworkFallback extends InterstitialAd {
    /**
     * Forwards the entry, not the placement string. Each callback does nothing while the inherited
     * listener is null, so such events are dropped rather than queued.
     */
    private final AdEventListener relay = new AdEventListener() {
        @Override
        public void onAdLoaded(String placement) {
            if (listener != null) listener.onAdLoaded(InterstitialNetworkFallback.this);
        }

        @Override
        public void onAdLoadFailed(String placement) {
            if (listener != null) listener.onAdFailed(InterstitialNetworkFallback.this);
        }

        @Override
        public void onAdShow(String placement) {
            if (listener != null) listener.onAdShow(InterstitialNetworkFallback.this);
        }

        @Override
        public void onAdClicked(String placement) {
            if (listener != null) listener.onAdClicked(InterstitialNetworkFallback.this);
        }

        // Ignored, so no reward is forwarded on the interstitial path.
        @Override
        public void onAdRewarded(String placement) {
        }

        @Override
        public void onAdClosed(String placement) {
            if (listener != null) listener.onAdClosed(InterstitialNetworkFallback.this);
        }
    };

    public InterstitialNetworkFallback(Context context, String network) {
        super(network);
        // Installs the relay at creation, so this entry hears manager events before its first
        // load.
        InterstitialAdManager.getInstance().setListener(relay);
    }

    @Override
    public void load() {
        // Re-installs the relay before init, then hands the manager the activity that AdContext
        // currently holds.
        InterstitialAdManager.getInstance().setListener(relay).init(AdContext.getActivity());
    }

    @Override
    public boolean isLoaded() {
        // Asks by the placement id from the base class, so entries that share a placement id get
        // the same answer.
        return InterstitialAdManager.getInstance().hasInterstitialAd(getPlacementId());
    }

    @Override
    protected void showAd(Activity activity, String placement) {
        // Sets the relay again right before showing, so show, click and close reach this entry
        // even if another entry was created after it.
        InterstitialAdManager.getInstance().setListener(relay).showInterstitial(activity, placement);
    }
}
