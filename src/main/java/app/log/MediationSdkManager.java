/*
 * Sets up ad mediation. initSdks hands the reward, interstitial, banner and app-open unit ids to
 * the ad managers, logs them according to debug mode, and reports each network SDK's version as an
 * Analytics user event. The two config entry points keep the map in mediationConfig, so
 * refreshUnitIds can later switch all four ids without another init. initMediation, given an
 * activity, starts AppLovin and attaches the user id, retrying on the holder's handler while none
 * is stored. Lifecycle calls go to MaticooAds, and ad results reach a single registered listener.
 */
package app.log;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.ad.AppsFlyerAppOpenAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.internal.api.BuildConfigApi;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.maticoo.sdk.core.MaticooAds;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import app.core2.ActivityContextHolder;
import app.core2.AppPrefsLegacy;
import analytics.UserPrefs;
import analytics.Analytics;
import ads2.AdEventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合广告平台统计集成类
 */
public class MediationSdkManager {
    private static String TAG = "";
    static {TAG = codec.StringDecoder.decode(new byte[]{},"");}
    /**
     * Null until initWithConfig or initWithConfigAndFlag runs; while it is null, refreshUnitIds
     * only logs and returns.
     */
    private static Map<String, String> mediationConfig = null;

    /**
     * SDK 初始化
     */
    public static void initWithConfig(Application application, Map<String, String> config) {
        // The reference is kept, so refreshUnitIds later reads this same map, including any
        // changes made to it afterwards.
        mediationConfig = config;
        // Passes four config values in reward, interstitial, banner, app-open order; the two
        // trailing ids are null, so the debug log prints them as "null".
        initSdks(application,
                config.get(codec.StringDecoder.decode(new byte[]{},"")),
                config.get(codec.StringDecoder.decode(new byte[]{},"")),
                config.get(codec.StringDecoder.decode(new byte[]{},"")),
                config.get(codec.StringDecoder.decode(new byte[]{},"")),
                null,null);
    }

    public static void initWithConfigAndFlag(Application application, Map<String, String> config, boolean preferAlternate) {
        mediationConfig = config;
        String reward = config.get(codec.StringDecoder.decode(new byte[]{},""));
        String interstitial = config.get(codec.StringDecoder.decode(new byte[]{},""));
        String banner = config.get(codec.StringDecoder.decode(new byte[]{},""));
        String appOpen = config.get(codec.StringDecoder.decode(new byte[]{},""));
        // The lookups below replace all four ids only when preferAlternate is set and hasAnyUnitId
        // finds a usable id in the map; otherwise the first four values stay.
        if (preferAlternate && hasAnyUnitId(config)) {
            reward = config.get(codec.StringDecoder.decode(new byte[]{},""));
            interstitial = config.get(codec.StringDecoder.decode(new byte[]{},""));
            banner = config.get(codec.StringDecoder.decode(new byte[]{},""));
            appOpen = config.get(codec.StringDecoder.decode(new byte[]{},""));
        }
        initSdks(application, reward, interstitial, banner, appOpen, null, null);
    }

    public static void refreshUnitIds(boolean preferAlternate) {
        Log.v(TAG, codec.StringDecoder.decode(new byte[]{},"") + preferAlternate);
        // With no stored config there is nothing to switch, so the call only logs its flag.
        if (mediationConfig == null) {
            return;
        }
        String reward = mediationConfig.get(codec.StringDecoder.decode(new byte[]{},""));
        String interstitial = mediationConfig.get(codec.StringDecoder.decode(new byte[]{},""));
        String banner = mediationConfig.get(codec.StringDecoder.decode(new byte[]{},""));
        String appOpen = mediationConfig.get(codec.StringDecoder.decode(new byte[]{},""));
        if (preferAlternate) {
            // If alternate ids are asked for but hasAnyUnitId finds none, the method returns
            // before touching any ad manager.
            if (!hasAnyUnitId(mediationConfig)) {
                return;
            }
            reward = mediationConfig.get(codec.StringDecoder.decode(new byte[]{},""));
            interstitial = mediationConfig.get(codec.StringDecoder.decode(new byte[]{},""));
            banner = mediationConfig.get(codec.StringDecoder.decode(new byte[]{},""));
            appOpen = mediationConfig.get(codec.StringDecoder.decode(new byte[]{},""));
        }
        // Unlike initSdks, the reward manager is told to load with the new id right away, while
        // the other three only have their ids updated.
        com.appsflyer.ad.RewardedVideoManager.getInstance().setAdUnitIdAndLoad(reward);
        com.appsflyer.ad.InterstitialAdManager.getInstance().updateUnitId(interstitial);
        com.appsflyer.ad.BannerAdManager.getInstance().updateAdUnitId(banner);
        AppsFlyerAppOpenAd.getInstance().updateUnitId(appOpen);
    }

    /**
     * Returns true as soon as the reward, interstitial or banner value is non-empty and differs
     * from one fixed excluded string; the app-open value is never checked. For example, an empty
     * reward, an excluded interstitial and banner "abc" give true from the last line.
     */
    private static boolean hasAnyUnitId(Map<String, String> config) {
        String reward = config.get(codec.StringDecoder.decode(new byte[]{},""));
        String interstitial = config.get(codec.StringDecoder.decode(new byte[]{},""));
        String banner = config.get(codec.StringDecoder.decode(new byte[]{},""));
        if (!TextUtils.isEmpty(reward) && !TextUtils.equals(reward, codec.StringDecoder.decode(new byte[]{},""))) {
            return true;
        }
        if (!TextUtils.isEmpty(interstitial) && !TextUtils.equals(interstitial, codec.StringDecoder.decode(new byte[]{},""))) {
            return true;
        }
        return !TextUtils.isEmpty(banner) && !TextUtils.equals(banner, codec.StringDecoder.decode(new byte[]{},""));
    }

    public static void configureOptions(Application application, Map<String, String> params, boolean d) {
        String admobInsAdUnitId = params.get(codec.StringDecoder.decode(new byte[]{},""));
        String admobRewardAdUnitId = params.get(codec.StringDecoder.decode(new byte[]{},""));
        String admobAppFlyerAdId = params.get(codec.StringDecoder.decode(new byte[]{},""));
        String admobAppLovinAdId = params.get(codec.StringDecoder.decode(new byte[]{},""));
        String admobOpenAdsId = params.get(codec.StringDecoder.decode(new byte[]{},""));
        String admobAppId = params.get(codec.StringDecoder.decode(new byte[]{},""));
    }


    /**
     * SDK 和广告实例化
     */
    public static void initSdks(Application application, String rewardAdUnitId, String interstitialAdUnitId, String bannerAdUnitId, String appOpenAdUnitId, String admobOpenAdsId, String admobAppId) {

        //区分 Debug 模式和日志
        boolean debug = AppPrefsLegacy.isDebug(application);

        // Must come before reportSdkVersions, which reads a context from this holder for one of
        // its version lookups.
        ActivityContextHolder.init(application);
        Analytics.initFromStore(application);
        com.appsflyer.ad.RewardedVideoManager.getInstance().setAdUnitId(rewardAdUnitId);
        com.appsflyer.ad.InterstitialAdManager.getInstance().setUnitId(interstitialAdUnitId);
        com.appsflyer.ad.BannerAdManager.getInstance().setAdUnitId(bannerAdUnitId);
        // The app-open ad is initialised with the application first; setUnitId is then chained on
        // the value that init returns.
        AppsFlyerAppOpenAd.getInstance().init(application).setUnitId(appOpenAdUnitId);

        Log.v(TAG, codec.StringDecoder.decode(new byte[]{},""));
        // In debug mode every id is logged in full and AppLovin verbose logging is turned on;
        // otherwise only a prefix of the reward id is logged.
        if (debug) {
            Log.v(TAG, codec.StringDecoder.decode(new byte[]{},"") + rewardAdUnitId +
                    codec.StringDecoder.decode(new byte[]{},"") + interstitialAdUnitId +
                    codec.StringDecoder.decode(new byte[]{},"") + bannerAdUnitId +
                    codec.StringDecoder.decode(new byte[]{},"") + admobOpenAdsId +
                    codec.StringDecoder.decode(new byte[]{},"") + admobAppId);
            AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
        } else {
            // Needs at least seven characters: a 6-character id is skipped, and a 7-character
            // "abcdefg" logs "abcde".
            if (!TextUtils.isEmpty(rewardAdUnitId) && rewardAdUnitId.length() > 6) {
                Log.v(TAG, codec.StringDecoder.decode(new byte[]{},"") + rewardAdUnitId.substring(0, 5));
            }
        }
        // Runs last and catches its own exceptions, so a failed version lookup cannot stop the
        // setup above.
        reportSdkVersions();
    }

    public static void initMediation(Activity activity) {
        // Recorded before the try block, so it is kept even if the AppLovin calls below throw.
        ActivityContextHolder.setActivity(activity);
        try {
            // Set before initializeSdk so the provider is already in place when initialisation
            // starts.
            AppLovinSdk.getInstance(activity).setMediationProvider(codec.StringDecoder.decode(new byte[]{},""));
            // The listener only logs, and nothing waits for it, so the user identifier below may
            // be set before initialisation finishes.
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.v(codec.StringDecoder.decode(new byte[]{},""), codec.StringDecoder.decode(new byte[]{},""));
                }
            });

            String uid = UserPrefs.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(TAG, codec.StringDecoder.decode(new byte[]{},""));
                AppLovinSdk.getInstance(activity).setUserIdentifier(uid);
            } else {
                // No id is stored yet, so userIdRetryTask checks again every 2000 ms on the
                // holder's handler.
                ActivityContextHolder.getHandler().postDelayed(userIdRetryTask, 2000L);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Never reset and shared by every initMediation call, so the retry budget is used up once per
     * process.
     */
    private static int userIdRetryCount = 0;
    private static final Runnable userIdRetryTask = new Runnable() {
        @Override
        public void run() {
            userIdRetryCount++;
            // Incremented before the check, so runs 1 to 7 look for an id and run 8 stops: at most
            // seven retries, ending about 14 s after the first attempt.
            if (userIdRetryCount >= 8) return; // 超过最大重试次数则放弃
            String uid = UserPrefs.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(codec.StringDecoder.decode(new byte[]{},""), codec.StringDecoder.decode(new byte[]{},""));
                // Uses the holder's context instead of the activity passed to initMediation,
                // because this static task keeps no reference to that activity.
                AppLovinSdk.getInstance(ActivityContextHolder.getContext()).setUserIdentifier(uid);
            } else {
                ActivityContextHolder.getHandler().postDelayed(userIdRetryTask, 2000L);
            }
        }
    };
    /**
     * 所有平台 SDK 版本统计
     */
    private static void reportSdkVersions() {
        // All fourteen reports share one try block, so one exception skips every report after it.
        try {
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), codec.StringDecoder.decode(new byte[]{},""));
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), AppLovinSdk.VERSION);
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), BuildConfigApi.getVersionName(ActivityContextHolder.getContext()));
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), AppLovinSdk.VERSION);
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), codec.StringDecoder.decode(new byte[]{},""));
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), IronSourceUtils.getSDKVersion());
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), UnityAds.getVersion());
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), codec.StringDecoder.decode(new byte[]{},""));
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), AdColony.getSDKVersion());
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), InneractiveAdManager.getVersion());
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), Tapjoy.getVersion());
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), Chartboost.getSDKVersion());
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), InMobiSdk.getVersion());
            reportVersion(codec.StringDecoder.decode(new byte[]{},""), TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void reportVersion(String sdkName, String version) {
        // sdkName and version are captured by the anonymous HashMap initializer, which Java allows
        // because both parameters are effectively final.
        HashMap<String, Object> sdkVersion = new HashMap<String, Object>() {{
            put(codec.StringDecoder.decode(new byte[]{},""), sdkName);
            put(codec.StringDecoder.decode(new byte[]{},""), version);
        }};
        // Each SDK gets its own user event with a two-entry map, so one reportSdkVersions call
        // logs fourteen events.
        Analytics.logUserMap(codec.StringDecoder.decode(new byte[]{},""), sdkVersion);
    }

    public static void onResume(Activity activity) {
        MaticooAds.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MaticooAds.onPause(activity);
    }

    /**
     * Applovin SDK Debugger
     */
    public static void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    public static String mediationSdk() {
        return codec.StringDecoder.decode(new byte[]{},"");
    }

    /**
     * 转发广告事件
     */
    public static void forwardEvent(String event, String sub, Object extra) {
        AdEventTracker.logAdObject(event, sub, extra);
    }

    private static com.appsflyer.ad.AdResultListener adListener = null;
    /**
     * Only one listener is kept: a new call replaces the previous one, and passing null stops
     * notifications.
     */
    public static void setAdListener(com.appsflyer.ad.AdResultListener listener) {
        adListener = listener;
    }
    public static void notifyAdResult(String code) {
        // With no listener registered, the result code is dropped.
        if (adListener != null) {
            adListener.onResult(code);
        }
    }
}
