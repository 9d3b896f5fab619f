/*
 * Wraps an AppLovin MAX rewarded ad and caches one wrapper per ad unit id in a static map, so
 * repeated getInstance calls share the same SDK object and the same listeners. The private
 * constructor registers forwarding listeners on the SDK ad. They pass each callback to the current
 * caller listener, then report reward, display, hide, click and revenue events to AdEventTracker.
 * Callers start loading with loadAd, check isReady, and show with or without a placement.
 */
package ads2;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

/**
 * 激励广告封装
 */
public class RewardedAdWrapper {

    /**
     * 激励广告封装对象缓存
     */
    private static final Map<String, RewardedAdWrapper> INSTANCES = new HashMap<>();

    /**
     * Each wrapper holds one listener of each kind. Because wrappers are shared per ad unit,
     * setting a listener replaces the one any earlier caller set for the same id.
     */
    private MaxAdRevenueListener revenueListener;
    private MaxRewardedAdListener rewardedListener;
    private MaxRewardedAd rewardedAd;

    /**
     * Looks up the cache first and creates a wrapper only on a miss. The Activity is therefore
     * used only for the first call per id. Example: getInstance("A", act1) followed by
     * getInstance("A", act2) returns the same wrapper, still built with act1.
     */
    public static RewardedAdWrapper getInstance(String adUnitId, Activity activity) {
        RewardedAdWrapper adWrapper = INSTANCES.get(adUnitId);
        if (adWrapper != null) {
            return adWrapper;
        }
        adWrapper = new RewardedAdWrapper(adUnitId, activity);
        INSTANCES.put(adUnitId, adWrapper);
        return adWrapper;
    }

    /**
     * Private, so getInstance is the only way to create a wrapper and the per-id cache stays
     * authoritative.
     */
    private RewardedAdWrapper(String adUnitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoStarted(ad);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoCompleted(ad);
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // The caller's listener receives the reward first, and the reward is reported to
                // the tracker afterwards.
                if (rewardedListener != null) {
                    rewardedListener.onUserRewarded(ad, reward);
                }
                AdEventTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayed(ad);
                }
                AdEventTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdHidden(ad);
                }
                // Unlike the banner wrapper, this wrapper also reports hiding to the tracker after
                // forwarding it.
                AdEventTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(ad);
                }
                AdEventTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayFailed(ad, error);
                }
            }
        });
        // Revenue is forwarded to the caller's listener when one is set, then reported to the
        // tracker.
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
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
     * 设置广告监听器
     */
    public void setListener(MaxRewardedAdListener listener) {
        this.rewardedListener = listener;
    }

    /**
     * 设置收益监听器
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Reports the readiness of the single shared SDK ad for this unit, as set by earlier loadAd
     * calls from any holder of the wrapper.
     */
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    /**
     * 展示广告
     */
    public void showAd() {
        rewardedAd.showAd();
    }

    /**
     * 展示广告
     */
    public void showAd(String placement) {
        // The placement string is handed to the SDK unchanged to label this showing.
        rewardedAd.showAd(placement);
    }

    /**
     * Behaves exactly like showAd(placement).
     */
    public void showAdForPlacement(Activity activity, final String placement) {
        showAd(placement);
    }

    /**
     * Loading is asynchronous. The result arrives through onAdLoaded or onAdLoadFailed on the
     * listener set at that time.
     */
    public void loadAd() {
        rewardedAd.loadAd();
    }

}
