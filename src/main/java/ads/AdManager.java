/*
 * Routes ad setup and display requests from the app to the ad waterfall, the banner manager and
 * the mediation helpers through one shared instance. Each JSON config string is applied at most
 * once, and only when mediation runs in all mode. initialize must run before ads are shown,
 * because it hooks the waterfall listeners that pass show, click, reward and close events on to
 * the app's own listeners and to analytics. When a rewarded video is asked for but none is ready,
 * an interstitial is shown instead, and its close is reported to the reward listener as a reward.
 */
package ads;

import codec.StringDecoder;
import com.appsflyer.ad.AdEventListener;
import lorveno.InterstitialAd;
import lorveno.InterstitialAdListener;
import lorveno.RewardedAd;
import lorveno.RewardedAdListener;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import analytics.Analytics;

import app.log.DebugLogger;
import app.log.MediationSdkManager;
import app.log.MediationSettings;

import com.appsflyer.ad.InterstitialAdManager;
import com.appsflyer.ad.RewardedVideoManager;
import com.appsflyer.ad.BannerAdManager;
import com.appsflyer.ad.AdContext;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; all state lives in the one INSTANCE, so every caller
 * shares the applied-config flags, the fallback flag and the listeners.
 */
public class AdManager {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final AdManager INSTANCE = new AdManager();
    /**
     * Each of these four flags is set only after a non-empty list has been handed on, so a call
     * that brings an empty or missing list leaves the way open for a later call to apply one.
     */
    private boolean sdkPriorityApplied = false;
    private boolean iconConfigApplied = false;
    private boolean iconMediationApplied = false;
    private boolean interstitialPriorityApplied = false;
    // Set when an interstitial is shown in place of a missing rewarded video
    private boolean rewardedPending = false;
    
    /**
     * These start null and may stay null; every callback checks before forwarding. The fields are
     * read when an event fires, so a listener set after initialize still gets later events.
     */
    private AdEventListener bannerListener = null;
    private AdEventListener interstitialListener = null;
    private AdEventListener rewardListener = null;

    /**
     * Milliseconds since the epoch of the last interstitial show or close, or 0 if none has
     * happened yet. Rewarded ads do not update it.
     */
    private long lastAdTime = 0;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setBannerListener(AdEventListener listener) {
        this.bannerListener = listener;
    }

    public void setInterstitialListener(AdEventListener listener) {
        this.interstitialListener = listener;
    }

    public void setRewardListener(AdEventListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Builds a nested JSON object and logs it through Analytics: an inner object holding the event
     * name plus any non-empty optional fields, wrapped in an outer object with one fixed pair.
     */
    private void trackEvent(String eventName, String adType, String adNetwork, String eventLabel) {
        try {
            JSONObject resultObj = new JSONObject();
            JSONObject valObj = new JSONObject();
            valObj.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            // TextUtils.isEmpty is true for null and for "", so absent fields are left out rather
            // than written as empty. For example, trackEvent(name, null, null, "p1") gives an
            // inner object with just two entries.
            if (!TextUtils.isEmpty(adType)) {
                valObj.put(StringDecoder.decode(new byte[]{}, ""), adType);
            }
            if (!TextUtils.isEmpty(adNetwork)) {
                valObj.put(StringDecoder.decode(new byte[]{}, ""), adNetwork);
            }
            if (!TextUtils.isEmpty(eventLabel)) {
                valObj.put(StringDecoder.decode(new byte[]{}, ""), eventLabel);
            }
            resultObj.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            resultObj.put(StringDecoder.decode(new byte[]{}, ""), valObj);
            Analytics.logNormalJson(StringDecoder.decode(new byte[]{}, ""), resultObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON object and hands its rewarded network list to the waterfall and its misc list
     * to the mediation SDK. Null, empty or malformed input, a config without both keys, or a mode
     * other than all mode makes it do nothing.
     */
    public void applySdkConfig(String jsonConfig) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonConfig);

        if (TextUtils.isEmpty(jsonConfig)) {
            return;
        }
        // Once a rewarded list has been applied, later configs are ignored entirely, the misc list
        // included.
        if (sdkPriorityApplied) {
            return;
        }

        try {
            JSONObject config = new JSONObject(jsonConfig);

            // The mode is checked only after parsing, so malformed JSON ends in the catch block
            // whatever the mode is.
            if (!MediationSettings.isAllMode()) {
                return;
            }

            // Both keys must be present even if only one of their arrays is filled; a config
            // lacking either one is skipped.
            if (!config.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            if (!config.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            JSONArray adNetworks = config.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray miscNetworks = config.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

            if (adNetworks != null && adNetworks.length() > 0) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                AdWaterfall.getInstance().loadRewardedFromJson(adNetworks);
                sdkPriorityApplied = true;
            }

            // The misc list does not set the flag, so while no rewarded list has been applied,
            // every call with a non-empty misc list passes it on again.
            if (miscNetworks != null && miscNetworks.length() > 0) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                MediationMiscSdk.setSdkPriority(miscNetworks);
            }
        } catch (Exception e) {
            // A malformed config is ignored
        }
    }

    /**
     * Works the same way as applySdkConfig, but feeds the interstitial waterfall and the misc
     * interstitial priority, and is guarded by its own flag.
     */
    public void applyInterstitialConfig(String jsonConfig) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonConfig);

        if (TextUtils.isEmpty(jsonConfig)) {
            return;
        }
        if (interstitialPriorityApplied) {
            return;
        }

        try {
            JSONObject config = new JSONObject(jsonConfig);

            if (!MediationSettings.isAllMode()) {
                return;
            }

            if (!config.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            if (!config.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            JSONArray adNetworks = config.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray miscNetworks = config.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

            if (adNetworks != null && adNetworks.length() > 0) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                AdWaterfall.getInstance().loadInterstitialFromJson(adNetworks);
                interstitialPriorityApplied = true;
            }

            if (miscNetworks != null && miscNetworks.length() > 0) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                MediationMiscSdk.setAdsInterstitialPriority(miscNetworks);
            }
        } catch (Exception e) {
            // A malformed config is ignored
        }
    }

    /**
     * Needs only one key. The flag is set only once a non-empty list has been passed to the icon
     * config, so a config with an empty array can be followed by another.
     */
    public void applyIconConfig(String jsonConfig) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonConfig);

        if (TextUtils.isEmpty(jsonConfig)) {
            return;
        }
        if (iconConfigApplied) {
            return;
        }

        try {
            JSONObject config = new JSONObject(jsonConfig);

            if (!MediationSettings.isAllMode()) {
                return;
            }

            if (!config.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            JSONArray miscNetworks = config.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

            if (miscNetworks != null && miscNetworks.length() > 0) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                MediationMiscSdk.setIconAdConfig(miscNetworks);
                iconConfigApplied = true;
            }
        } catch (Exception e) {
            // A malformed config is ignored
        }
    }

    /**
     * Unlike the other config methods, the input must be a bare JSON array, not an object. A parse
     * failure logs its message instead of passing silently.
     */
    public void setAdsIconMediationConfig(String jsonConfig) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonConfig);

        if (TextUtils.isEmpty(jsonConfig)) {
            return;
        }
        if (iconMediationApplied) {
            return;
        }

        try {
            if (!MediationSettings.isAllMode()) {
                return;
            }

            JSONArray priorityArray = new JSONArray(jsonConfig);
            if (priorityArray.length() > 0) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                MediationMiscSdk.setAdsIconMediationConfig(priorityArray);
                iconMediationApplied = true;
            }
        } catch (Exception e) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + e.getMessage());
        }
    }

    /**
     * Starts mediation, then inits the rewarded and interstitial managers and attaches their
     * waterfall listeners, and last sets the banner listener and loads the banner into
     * adContainer.
     */
    public void initialize(Activity activity, ViewGroup adContainer) {
        MediationSdkManager.initMediation(activity);
        registerRewardedCallbacks(activity);
        registerInterstitialCallbacks(activity);
        loadBanner(activity, adContainer);
    }

    /**
     * Also true when only an interstitial is ready, since the show methods fall back to an
     * interstitial in that case.
     */
    public boolean hasRewardedVideo(String placementId) {
        return AdWaterfall.getInstance().hasRewardedVideo(placementId) ||
                hasInterstitialAd(placementId);
    }

    public void logVideoRequest(String eventLabel) {
        trackEvent(StringDecoder.decode(new byte[]{}, ""), null, null, eventLabel);
    }

    public void logVideoShow(String eventLabel) {
        trackEvent(StringDecoder.decode(new byte[]{}, ""), null, null, eventLabel);
    }

    /**
     * Same show-or-fall-back logic as showRewardedVideo, but logs no request event first.
     */
    public void requestRewardedVideo(String eventLabel) {
        if (AdWaterfall.getInstance().hasRewardedVideo(eventLabel)) {
            AdWaterfall.getInstance().showRewarded(AdContext.getActivity(), eventLabel);
        } else {
            // Must be set before the interstitial is shown so that its listener treats the show
            // and close as a rewarded fallback.
            rewardedPending = true;
            AdWaterfall.getInstance().showInterstitial(AdContext.getActivity(), eventLabel);
        }
    }

    /**
     * Logs a request event, then shows a rewarded ad if the waterfall has one for this placement,
     * else falls back to an interstitial.
     */
    public void showRewardedVideo(String placementId) {
        trackEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placementId);

        if (AdWaterfall.getInstance().hasRewardedVideo(placementId)) {
            AdWaterfall.getInstance().showRewarded(AdContext.getActivity(), placementId);
        } else {
            rewardedPending = true;
            AdWaterfall.getInstance().showInterstitial(AdContext.getActivity(), placementId);
        }
    }

    public boolean hasInterstitialAd(String placementId) {
        return AdWaterfall.getInstance().hasInterstitialAd(placementId);
    }

    /**
     * Clears the fallback flag so a plain interstitial is not reported as a reward when it closes.
     */
    public void showInterstitialAd(String placementId) {
        rewardedPending = false;
        AdWaterfall.getInstance().showInterstitial(AdContext.getActivity(), placementId);
    }

    /**
     * Uses the activity held by AdContext; showBanner does the same with an explicit activity.
     */
    public void showBannerAd(int position) {
        BannerAdManager.getInstance().showBannerAd(AdContext.getActivity(), position);
    }

    public void hideBannerAd() {
        BannerAdManager.getInstance().hideBannerAd();
    }

    public long getLastAdTime() {
        return lastAdTime;
    }

    private void updateLastAdTime() {
        lastAdTime = new Date().getTime();
    }

    /**
     * Forwards rewarded events to rewardListener by placement id. Shows and rewards are also
     * logged with the ad's network and placement; clicks and closes are not.
     */
    private void registerRewardedCallbacks(Activity activity) {
        RewardedVideoManager.getInstance().init(activity);
        AdWaterfall.getInstance().setRewardedListener(new RewardedAdListener() {
            @Override
            public void onAdShow(RewardedAd ad) {
                trackEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad.getNetwork(), ad.getPlacementId());
                if (rewardListener != null) rewardListener.onAdShow(ad.getPlacementId());
            }

            @Override
            public void onAdRewarded(RewardedAd ad) {
                trackEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad.getNetwork(), ad.getPlacementId());
                if (rewardListener != null) rewardListener.onAdRewarded(ad.getPlacementId());
            }

            @Override
            public void onAdClicked(RewardedAd ad) {
                if (rewardListener != null) rewardListener.onAdClicked(ad.getPlacementId());
            }

            @Override
            public void onAdClosed(RewardedAd ad) {
                if (rewardListener != null) rewardListener.onAdClosed(ad.getPlacementId());
                // A rewarded close stamps the interstitial manager's last shown time, not
                // lastAdTime.
                InterstitialAdManager.getInstance().updateLastShownTime();
            }
        });
    }

    private void registerInterstitialCallbacks(Activity activity) {
        InterstitialAdManager.getInstance().init(activity);
        AdWaterfall.getInstance().setInterstitialListener(new InterstitialAdListener() {
            @Override
            public void onAdShow(InterstitialAd ad) {
                // The show is logged only on the fallback path; a plain interstitial show goes to
                // the listener untracked.
                if (rewardedPending) {
                    trackEvent(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), ad.getNetwork(), ad.getPlacementId());
                }
                if (interstitialListener != null) interstitialListener.onAdShow(ad.getPlacementId());
                updateLastAdTime();
            }

            @Override
            public void onAdClicked(InterstitialAd ad) {
                if (interstitialListener != null) interstitialListener.onAdClicked(ad.getPlacementId());
            }

            @Override
            public void onAdClosed(InterstitialAd ad) {
                // On the fallback path the reward listener gets onAdRewarded and then onAdClosed,
                // in that order, and the interstitial listener still gets its own close after
                // that. The flag is not cleared here; it stays set until showInterstitialAd or
                // showInterstitial clears it.
                if (rewardedPending) {
                    trackEvent(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), ad.getNetwork(), ad.getPlacementId());
                    if (rewardListener != null) {
                        rewardListener.onAdRewarded(ad.getPlacementId());
                        rewardListener.onAdClosed(ad.getPlacementId());
                    }
                }
                if (interstitialListener != null) interstitialListener.onAdClosed(ad.getPlacementId());
                updateLastAdTime();
            }
        });
    }

    /**
     * Passes all six banner events straight to bannerListener, then loads the banner into the
     * given container through the manager returned by setListener.
     */
    private void loadBanner(Activity activity, ViewGroup adContainer) {
        BannerAdManager.getInstance().setListener(new AdEventListener() {
                    @Override
                    public void onAdLoaded(String placement) {
                        if (bannerListener != null) bannerListener.onAdLoaded(placement);
                    }

                    @Override
                    public void onAdLoadFailed(String placement) {
                        if (bannerListener != null) bannerListener.onAdLoadFailed(placement);
                    }

                    @Override
                    public void onAdShow(String placement) {
                        if (bannerListener != null) bannerListener.onAdShow(placement);
                    }

                    @Override
                    public void onAdClicked(String placement) {
                        if (bannerListener != null) bannerListener.onAdClicked(placement);
                    }

                    @Override
                    public void onAdRewarded(String placement) {
                        if (bannerListener != null) bannerListener.onAdRewarded(placement);
                    }

                    @Override
                    public void onAdClosed(String placement) {
                        if (bannerListener != null) bannerListener.onAdClosed(placement);
                    }
                })
                .load(activity, adContainer);
    }

    public void showBanner(Activity activity, int position) {
        BannerAdManager.getInstance().showBannerAd(activity, position);
    }

    /**
     * Same as showInterstitialAd but with an explicit activity instead of the one held by
     * AdContext.
     */
    public void showInterstitial(Activity activity, String placementId) {
        rewardedPending = false;
        AdWaterfall.getInstance().showInterstitial(activity, placementId);
    }

    /**
     * Same as showRewardedVideo but shows on the given activity.
     */
    public void showRewardedAd(Activity activity, String placementId) {
        trackEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placementId);

        if (AdWaterfall.getInstance().hasRewardedVideo(placementId)) {
            AdWaterfall.getInstance().showRewarded(activity, placementId);
        } else {
            rewardedPending = true;
            AdWaterfall.getInstance().showInterstitial(activity, placementId);
        }
    }

    /**
     * Same as requestRewardedVideo but shows on the given activity; no request event is logged.
     */
    public void requestRewardedAd(Activity activity, String placementId) {
        if (AdWaterfall.getInstance().hasRewardedVideo(placementId)) {
            AdWaterfall.getInstance().showRewarded(activity, placementId);
        } else {
            rewardedPending = true;
            AdWaterfall.getInstance().showInterstitial(activity, placementId);
        }
    }
}
