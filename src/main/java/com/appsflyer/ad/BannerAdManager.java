package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads2.BannerAdWrapper;
import codec.StringDecoder;

/**
 * The banner manager: creates the MAX banner for the container, loads it, puts it in the container on show and
 * takes it out on hide, and reports through the listener under its ad unit id.
 */
public class BannerAdManager {
    /**
     * Assigned in the static block below, which runs before the instance is created and before
     * anything can log.
     */
    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Single instance, so the ad unit, activity and container are shared by every caller.
     */
    private static final BannerAdManager instance = new BannerAdManager();

    private BannerAdWrapper bannerAd;
    private AdEventListener listener = null;
    private String adUnitId = "";
    private Activity activity;
    private ViewGroup container;

    private BannerAdManager() {}

    public static BannerAdManager getInstance() {
        return instance;
    }

    public BannerAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * An empty or unchanged id does nothing. A new id discards the current banner and loads one in
     * the saved container, showing it again if the old one was on screen.
     */
    public void updateAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, this.adUnitId)) {
            return;
        }
        this.adUnitId = adUnitId;
        // Read before recycle, since whether the old banner was attached decides whether the new
        // one is shown.
        boolean shown = bannerAd != null && bannerAd.getParent() != null;
        if (bannerAd != null) bannerAd.recycle();
        bannerAd = null;
        if (activity != null) {
            load(activity, container);
            if (shown) showBannerAd(activity, 1);
        }
    }

    /** Creates the banner for the container and loads it. */
    public void load(Activity activity, ViewGroup container) {
        // Kept even when the load is refused below, so a later updateAdUnitId or show can retry
        // with them.
        this.activity = activity;
        this.container = container;
        // No ad unit, or no or a finishing activity: nothing is created and bannerAd keeps its
        // previous value.
        if (TextUtils.isEmpty(adUnitId) || activity == null || activity.isFinishing()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        bannerAd = new BannerAdWrapper(adUnitId, activity);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) listener.onAdLoaded(adUnitId);
            }

            @Override
            public void onAdLoadFailed(String unitId, MaxError error) {
                // Reports the manager's ad unit id, not the one the callback passes in.
                if (listener != null) listener.onAdLoadFailed(adUnitId);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) listener.onAdClicked(adUnitId);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });
        bannerAd.loadAd();
    }

    /** Shows the banner at the bottom of the container; 0 (not shown, as its callers document it) hides it. */
    public void showBannerAd(Activity activity, int position) {
        if (position == 0) {
            hideBannerAd();
            return;
        }
        // Showing loads on demand when nothing is loaded yet but a container is known.
        if (bannerAd == null && container != null) load(activity, container);
        // Only a FrameLayout container can take the banner, and a banner already attached is not
        // added twice.
        if (bannerAd == null || bannerAd.getParent() != null || !(container instanceof FrameLayout)) {
            return;
        }
        // 50 dp in pixels: at density 3.0 that is 150 px.
        int height = (int) (50 * container.getResources().getDisplayMetrics().density);
        bannerAd.addToLayout((FrameLayout) container, ViewGroup.LayoutParams.MATCH_PARENT, height);
        ((FrameLayout.LayoutParams) bannerAd.getView().getLayoutParams()).gravity = Gravity.BOTTOM;
        bannerAd.startAutoRefresh();
        if (listener != null) listener.onAdShow(adUnitId);
    }

    public void hideBannerAd() {
        // Nothing attached means nothing to hide, and no onAdClosed is sent.
        if (bannerAd == null || bannerAd.getParent() == null) {
            return;
        }
        bannerAd.recycle();
        if (listener != null) listener.onAdClosed(adUnitId);
    }
}
