/*
 * Wraps one AppLovin MAX banner view so that callers can plug in their own ad and revenue
 * listeners alongside the wrapper's own handling. The constructor installs fixed listeners on the
 * MaxAdView. These forward each callback to whichever caller listener is set at that moment, and
 * they also report display, click and revenue to AdEventTracker. After each load the wrapper stops
 * auto refresh while the view has no parent and restarts it once attached, and autoRefreshEnabled
 * records which state it last set. Callers may set listeners at any time, since each callback
 * reads the field when it fires.
 */
package ads2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import codec.StringDecoder;

/**
 * 横幅广告封装
 */
public class BannerAdWrapper {

    /**
     * Caller-supplied listeners, null until set. While they are null, callbacks are handled only
     * by the wrapper itself.
     */
    private MaxAdRevenueListener revenueListener;
    private MaxAdViewAdListener adViewListener;
    private MaxAdView adView = null;
    /**
     * Reflects only the calls made through startAutoRefresh and stopAutoRefresh. It starts true
     * and does not read the SDK's own refresh state.
     */
    private boolean autoRefreshEnabled = true;

    /**
     * 横幅广告封装
     */
    public BannerAdWrapper(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adViewListener != null) {
                    adViewListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adViewListener != null) {
                    adViewListener.onAdCollapsed(ad);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Adjusts refresh on every load. If the view is detached, refresh stops so the
                // banner does not keep cycling outside any layout. If it is attached and refresh
                // was stopped, refresh restarts. Example: loadAd before addToLayout stops refresh,
                // and a later load after the view is added restarts it.
                if (!isAttached()) {
                    // 未挂载到父视图时停止自动刷新
                    stopAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    // 已挂载且自动刷新已停止时恢复自动刷新
                    startAutoRefresh();
                }
                if (adViewListener != null) {
                    adViewListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adViewListener != null) {
                    adViewListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adViewListener != null) {
                    adViewListener.onAdDisplayed(ad);
                }
                // Reporting to the tracker happens after the caller's listener returns, so the
                // caller sees the display first.
                AdEventTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adViewListener != null) {
                    adViewListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adViewListener != null) {
                    adViewListener.onAdClicked(ad);
                }
                AdEventTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adViewListener != null) {
                    adViewListener.onAdDisplayFailed(ad, error);
                }
            }
        });
        // Revenue follows the same pattern: forward to the caller if one is set, then report to
        // the tracker.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdEventTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad);
            }
        });
    }

    /**
     * Only the field changes; the SDK keeps the constructor's forwarding listener, which picks up
     * the new value on the next callback.
     */
    public void setListener(MaxAdViewAdListener listener) {
        this.adViewListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Add adView to layout
     */
    public void addToLayout(FrameLayout adContainer, int width, int height) {
        // The width and height go straight into FrameLayout.LayoutParams, so pixel sizes or
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are accepted. Android rejects adding a view that
        // already has a parent, so call recycle before moving it to another container.
        adContainer.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Check is attached.
     * @return 是否已挂载到父视图
     */
    private boolean isAttached() {
        // A missing view or a failing getParent both yield false, so onAdLoaded treats those cases
        // as detached and stops refresh.
        if (adView != null) {
            try {
                return adView.getParent() != null;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Load ad.
     */
    public void loadAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    /**
     * Stop auto refresh.
     */
    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            // The flag changes only when the view exists, so it matches the SDK calls actually
            // made.
            autoRefreshEnabled = false;
        }
    }

    /**
     * Start auto refresh.
     */
    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    /**
     * Returns null while the banner is not in any layout.
     */
    public ViewParent getParent() {
        return adView.getParent();
    }

    /**
     * Get MaxAdView object
     * @return MaxAdView object
     */
    public View getView() {
        return adView;
    }

    public void clean() {
    }

    /**
     * Recycle adView and remove adView from container
     */
    public void recycle() {
        // Refresh stops before the view is detached, so a detached banner does not keep
        // refreshing. The view itself is kept and can be added again. Refresh then resumes on the
        // next attached onAdLoaded or on an explicit startAutoRefresh.
        stopAutoRefresh();
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
            } catch (Exception e) {
            }
        }
    }
}
