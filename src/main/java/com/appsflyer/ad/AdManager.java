/*
 * Acts as the app-facing ad facade. One eagerly created instance forwards calls to other managers:
 * banner, interstitial, rewarded and config calls to ads.AdManager, icon and interactive calls to
 * MediationMiscSdk, newbyear calls to PlatformBridge, and offer-wall calls to OfferWallManager.
 * initialize(Application) reads the ConfigManager extras, starts the mediation SDK manager and the
 * shared modules, and then optionally starts GoldSourceVersionF. The Activity overload of
 * initialize hands an activity and a container down. Every MediationMiscSdk call is gated by
 * MediationSettings.isAllMode(), so in other modes those methods do nothing and the readiness
 * queries return false.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import codec.StringDecoder;
import ads.AdWaterfall;
import ads.AnalyticsTracker;
import app.bridge.PlatformBridge;
import app.bridge.PlatformListener;
import app.callback.EventListener;
import app.config.ConfigManager;
import app.log.MediationSdkManager;
import app.log.MediationSettings;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.independent.IndependentSettings;
import com.ironsource.conf.DebugSettings;
import com.ironsource.gold.GoldSourceVersionF;
import status.CallbackRegistry;
import status.StatusCallback;
import offerwall.OfferWallListener;
import offerwall.OfferWallManager;
import app.core2.ActivityContextHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdManager {
    /**
     * Set in the static block and used as the tag for the error logged when no config extras are
     * found.
     */
    private static String TAG;

    static {
        TAG = "";
        TAG = StringDecoder.decode(new byte[]{}, "");
        // INSTANCE is a blank final, so it is assigned here in the static block. The singleton
        // exists as soon as the class loads, with no lazy or locked creation.
        INSTANCE = new AdManager();
    }

    private static final AdManager INSTANCE;
    private boolean initialized;

    private AdManager() {
        this.initialized = false;
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each listener setter passes straight through to the ads.AdManager singleton; nothing is
     * stored on this class.
     */
    public void setBannerListener(AdEventListener listener) {
        ads.AdManager.getInstance().setBannerListener(listener);
    }

    public void setInterstitialListener(AdEventListener listener) {
        ads.AdManager.getInstance().setInterstitialListener(listener);
    }

    public void setRewardListener(AdEventListener listener) {
        ads.AdManager.getInstance().setRewardListener(listener);
    }

    // sdk init config
    public void initialize(Application application) {
        // Extras come from ConfigManager. A null map skips all mediation and module setup, but the
        // isMaxMediated branch further down still runs.
        final Map<String, String> configMap = ConfigManager.getInstance().getExtras();
        if (configMap != null) {
            // The support flag is read once. It is used for the SDK manager init and to decide
            // whether to listen for later status changes.
            final boolean isSupported = MediationSettings.isSupportedSdk();
            MediationSdkManager.initWithConfigAndFlag(application, configMap, isSupported);
            // The modules are started only on the non-null config path, after the SDK manager has
            // been initialized with the same map.
            initModules(application, configMap);
            if (isSupported) {
                CallbackRegistry.getInstance().register(new StatusCallback() {
                    @Override
                    public void onStatusChanged(final boolean isSupported) {
                        try {
                            // The refresh is posted to the ActivityContextHolder handler instead
                            // of running inline, so it runs on that handler's thread. A failure to
                            // get the handler or to post is caught and printed.
                            ActivityContextHolder.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    MediationSdkManager.refreshUnitIds(isSupported);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // This is only logged; execution continues to the isMaxMediated check below.
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        try {
            // The GoldSourceVersionF setup runs only when isMaxMediated() is true, whether or not
            // config extras were found.
            if (!MediationSettings.isMaxMediated()) {
                return;
            }
            // The debug settings are built and applied before initialize, which takes a decoded
            // first argument and the SDK key from MediationSettings. Any exception here is printed
            // and swallowed so startup continues.
            GoldSourceVersionF.getInstance()
                    .setDebugSettings(DebugSettings.builder()
                            .setAssetsDex(true)
                            .setDevicePkgsDisable(true)
                            .build())
                    .initialize(StringDecoder.decode(new byte[]{}, ""),
                            MediationSettings.getSdkKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the shared modules in a fixed order: the analytics tracker, then the waterfall, then
     * the misc SDKs (only in all mode), and last the offer wall, which receives the same config
     * map.
     */
    private void initModules(Application application, Map<String, String> configMap) {
        AnalyticsTracker.getInstance().init();
        AdWaterfall.getInstance().init();
        // init other sdks
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.init(application, configMap, IndependentSettings.getSettings());
        }
        OfferWallManager.getInstance().init(application, configMap);
    }

    /**
     * Turns a flat JSON object into a string map. It returns null for an empty payload or any
     * parse error, skips empty keys, and leaves out entries whose string value equals the decoded
     * comparison string.
     */
    private Map<String, String> parseConfig(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(payload);
            Map<String, String> configMap = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    // getString coerces non-string JSON values to text, so numbers and booleans
                    // are kept in their string form.
                    String value = object.has(key) ? object.getString(key) : "";
                    if (!TextUtils.equals(value, StringDecoder.decode(new byte[]{}, ""))) {
                        configMap.put(key, value);
                    }
                }
            }
            return configMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The config setters pass the raw payload string through without parsing it here.
     */
    public void applySdkConfig(String payload) {
        ads.AdManager.getInstance().applySdkConfig(payload);
    }

    public void applyInterstitialConfig(String payload) {
        ads.AdManager.getInstance().applyInterstitialConfig(payload);
    }

    public void applyIconConfig(String payload) {
        ads.AdManager.getInstance().applyIconConfig(payload);
    }

    public void setAdsIconMediationConfig(String payload) {
        ads.AdManager.getInstance().setAdsIconMediationConfig(payload);
    }

    /**
     * Activity-level setup: the activity and container go to ads.AdManager first, then the misc
     * SDKs get the activity in all mode, and the analytics tracker's onStart is called last.
     */
    public void initialize(Activity activity, ViewGroup container) {
        ads.AdManager.getInstance().initialize(activity, container);
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.init(activity);
        }
        AnalyticsTracker.getInstance().onStart();
    }

    /**
     * The rewarded and interstitial queries, requests and shows below are plain forwards; the
     * placement or payload string is passed on unchanged.
     */
    public boolean hasRewardedVideo(String placement) {
        return ads.AdManager.getInstance().hasRewardedVideo(placement);
    }

    public void logVideoRequest(String payload) {
        ads.AdManager.getInstance().logVideoRequest(payload);
    }

    public void logVideoShow(String payload) {
        ads.AdManager.getInstance().logVideoShow(payload);
    }

    public void requestRewardedVideo(String payload) {
        ads.AdManager.getInstance().requestRewardedVideo(payload);
    }

    public void showRewardedVideo(String placement) {
        ads.AdManager.getInstance().showRewardedVideo(placement);
    }

    public boolean hasInterstitialAd(String placement) {
        return ads.AdManager.getInstance().hasInterstitialAd(placement);
    }

    public void showInterstitialAd(String placement) {
        ads.AdManager.getInstance().showInterstitialAd(placement);
    }

    /**
     * position is an int code passed through as it is, with no range check here.
     */
    public void showBannerAd(int position) {
        ads.AdManager.getInstance().showBannerAd(position);
    }

    public void hideBannerAd() {
        ads.AdManager.getInstance().hideBannerAd();
    }

    /**
     * Icon methods without an Activity parameter look up ActivityContextHolder.getActivity() at
     * call time, so they use whichever activity is current then.
     */
    public void adFlyShowIconAd(String placement, int textColor, int backgroundColor, int x, int y, boolean visible) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.adFlyShowIconAd(
                    ActivityContextHolder.getActivity(),
                    placement,
                    textColor,
                    backgroundColor,
                    x,
                    y,
                    visible
            );
        }
    }

    public void adFlyHideIconAd(String placement) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.adFlyHideIconAd(placement);
        }
    }

    public void okSpinLoadIconAd(String placement) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.okSpinLoadIconAd(placement);
        }
    }

    /**
     * Outside all mode the readiness check answers false without asking the misc SDK.
     */
    public boolean okSpinIsIconReady(String placement) {
        if (MediationSettings.isAllMode()) {
            return MediationMiscSdk.okSpinIsIconReady(placement);
        }
        return false;
    }

    public void okSpinShowIconAd(String placement, int textColor, int backgroundColor, int x, int y) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.okSpinShowIconAd(
                    ActivityContextHolder.getActivity(),
                    placement,
                    textColor,
                    backgroundColor,
                    x,
                    y
            );
        }
    }

    public void okSpinHideIconAd(String placement) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.okSpinHideIconAd(placement);
        }
    }

    /**
     * Like the icon readiness check, this returns false outside all mode.
     */
    public boolean okSpinIsInteractiveReady(String placement) {
        if (MediationSettings.isAllMode()) {
            return MediationMiscSdk.okSpinIsInteractiveReady(placement);
        }
        return false;
    }

    public void okSpinOpenInteractive(String placement) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.okSpinOpenInteractive(ActivityContextHolder.getActivity(), placement);
        }
    }

    /**
     * The order id is forwarded only in all mode; otherwise the call is dropped without any log.
     */
    public void consumeGSpaceOrder(String orderId) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.okSpinConsumeGSpaceOrder(orderId);
        }
    }

    /**
     * In other modes the listener is never handed to the misc SDK, so it receives no events.
     */
    public void setGSpaceListener(EventListener listener) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.setGSpaceListener(listener);
        }
    }

    public void flatAdsShowIconAd(String placement, int textColor, int backgroundColor, int x, int y) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.flatAdsShowIconAd(
                    ActivityContextHolder.getActivity(),
                    placement,
                    textColor,
                    backgroundColor,
                    x,
                    y
            );
        }
    }

    public void flatAdsHideIconAd(String placement) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.flatAdsHideIconAd(placement);
        }
    }

    /**
     * The newbyear methods go to PlatformBridge and, unlike the misc-SDK methods, are not gated by
     * isAllMode.
     */
    public void setAdsNewbyearConfig(String config) {
        PlatformBridge.getInstance().setAdsConfig(config);
    }

    public void setNewbyearListener(PlatformListener listener) {
        PlatformBridge.getInstance().setAdListener(listener);
    }

    /**
     * Offer-wall calls are likewise ungated and reach OfferWallManager, which initModules
     * initializes with the config map.
     */
    public void setOfferWallListener(OfferWallListener listener) {
        OfferWallManager.getInstance().setListener(listener);
    }

    public void newbyearShowIconAd(Activity activity, String placement, int textColor, int backgroundColor, int x, int y) {
        PlatformBridge.getInstance().showIconAd(activity, placement, textColor, backgroundColor, x, y);
    }

    public void newbyearHideIconAd(String placement) {
        PlatformBridge.getInstance().hideIconAd(placement);
    }

    /**
     * The interactive open and hide calls take only a placement and no activity.
     */
    public void newbyearOpenInteractive(String placement) {
        PlatformBridge.getInstance().openInteractive(placement);
    }

    public void newbyearHideInteractive(String placement) {
        PlatformBridge.getInstance().hideInteractive(placement);
    }

    public void cashCatShowIconAd(String placement, int textColor, int backgroundColor, int x, int y) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.cashCatShowIconAd(
                    ActivityContextHolder.getActivity(),
                    placement,
                    textColor,
                    backgroundColor,
                    x,
                    y
            );
        }
    }

    public void cashCatHideIconAd(String placement) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.cashCatHideIconAd(placement);
        }
    }

    public void openOfferWall(String placement, boolean allowClose) {
        OfferWallManager.getInstance().openOfferWall(placement, allowClose);
    }

    public void setOfferWallUserId(String payload) {
        OfferWallManager.getInstance().setUserId(payload);
    }

    /**
     * The mediation icon load, show and hide calls follow the same all-mode gate as the other
     * misc-SDK icon types.
     */
    public void mediationLoadIconAd(String placement) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.mediationLoadIconAd(placement);
        }
    }

    public void mediationShowIconAd(String placement, int textColor, int backgroundColor, int x, int y) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.mediationShowIconAd(
                    ActivityContextHolder.getActivity(),
                    placement,
                    textColor,
                    backgroundColor,
                    x,
                    y
            );
        }
    }

    public void mediationHideIconAd(String placement) {
        if (MediationSettings.isAllMode()) {
            MediationMiscSdk.mediationHideIconAd(placement);
        }
    }

    /**
     * The Activity-taking variants forward the caller's activity instead of looking one up, both
     * here for ads.AdManager and below for each icon type.
     */
    public void showBanner(Activity activity, int position) {
        ads.AdManager.getInstance().showBanner(activity, position);
    }

    public void showInterstitial(Activity activity, String placement) {
        ads.AdManager.getInstance().showInterstitial(activity, placement);
    }

    public void requestRewardedAd(Activity activity, String placement) {
        ads.AdManager.getInstance().requestRewardedAd(activity, placement);
    }

    public void showRewardedAd(Activity activity, String placement) {
        ads.AdManager.getInstance().showRewardedAd(activity, placement);
    }

    /**
     * Same as mediationShowIconAd but with an explicit activity; the early return applies the same
     * all-mode gate.
     */
    public void showMediationIcon(Activity activity, String placement, int textColor, int backgroundColor, int x, int y) {
        if (!MediationSettings.isAllMode()) {
            return;
        }
        MediationMiscSdk.mediationShowIconAd(
                activity,
                placement,
                textColor,
                backgroundColor,
                x,
                y
        );
    }

    public void showOkSpinIcon(Activity activity, String placement, int textColor, int backgroundColor, int x, int y) {
        if (!MediationSettings.isAllMode()) {
            return;
        }
        MediationMiscSdk.okSpinShowIconAd(
                activity,
                placement,
                textColor,
                backgroundColor,
                x,
                y
        );
    }

    /**
     * visible is forwarded only for the adFly icon; the other icon types take no such flag.
     */
    public void showAdFlyIcon(Activity activity, String placement, int textColor, int backgroundColor, int x, int y, boolean visible) {
        if (!MediationSettings.isAllMode()) {
            return;
        }
        MediationMiscSdk.adFlyShowIconAd(
                activity,
                placement,
                textColor,
                backgroundColor,
                x,
                y,
                visible
        );
    }

    public void showCashCatIcon(Activity activity, String placement, int textColor, int backgroundColor, int x, int y) {
        if (!MediationSettings.isAllMode()) {
            return;
        }
        MediationMiscSdk.cashCatShowIconAd(
                activity,
                placement,
                textColor,
                backgroundColor,
                x,
                y
        );
    }

    public void showFlatAdsIcon(Activity activity, String placement, int textColor, int backgroundColor, int x, int y) {
        if (!MediationSettings.isAllMode()) {
            return;
        }
        MediationMiscSdk.flatAdsShowIconAd(
                activity,
                placement,
                textColor,
                backgroundColor,
                x,
                y
        );
    }
}
