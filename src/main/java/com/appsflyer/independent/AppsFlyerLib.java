/*
 * Gives an app one process-wide entry point for ads, in-app billing, analytics events, install
 * referrer, revenue tracking and a network-optimisation controller, and passes almost every call
 * on to static helpers or other singletons. Setup runs in two stages. init(Application) runs once
 * per main process and starts config, analytics, referrer, ad manager, net-state monitoring and
 * the LTV and spend trackers. init(Activity, ViewGroup) then binds the ad manager to an activity,
 * installs relay listeners and starts billing. The relays read the app-supplied listener fields
 * only when an event fires, so the setters work whether they are called before or after the
 * activity init.
 */
package com.appsflyer.independent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads.AdEventListener;
import com.appsflyer.independent.billing.BillingListener;

import app.log.AdjustHelper;
import app.log.AnalyticsFacade;
import app.log.DebugLogger;
import app.log.MediationSdkManager;
import app.log.MediationSettings;

import analytics.Analytics;
import analytics.UserPrefs;

import billing.BillingCallback;
import billing.BillingManager;
import billing.BillingUtils;
import app.config.ConfigManager;
import app.callback.EventListener;
import app.bridge.PlatformListener;
import ltv.LtvTracker;
import netmonitor.NetStateListener;
import netmonitor.NetStateMonitor;
import offerwall.OfferWallListener;
import app.util3.AppUtils;
import app.referrer.InstallReferrerManager;
import app.spend.SpendTracker;
import ads.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every init and setter returns the shared instance, so calls can be chained, for example
 * getInstance().init(app).setVideoAdListener(l).
 */
public class AppsFlyerLib {

  /**
   * Built eagerly when the class loads, and the private constructor leaves getInstance() as the
   * only way to reach it.
   */
  private static final AppsFlyerLib instance = new AppsFlyerLib();
  /**
   * Log tag, resolved once when the singleton is built and shared by every Log call in the class.
   */
  private final String TAG = codec.StringDecoder.decode(new byte[] {}, "");
  /**
   * Becomes true only on the main-process path of init(Application, String). A secondary process
   * never sets it, so every init call there re-stores the context and returns.
   */
  private boolean isInit = false;
  /**
   * Comes from the manifest's debuggable flag during init and stays false before then. It only
   * gates extra verbose logging of raw config strings in setNetOptConfig and setSdkConfig.
   */
  private boolean mIsDebug = false;
  /**
   * The app-side listeners are null until a setter runs. Each relay checks for null, so events
   * that arrive while a listener is unset are dropped.
   */
  private AdEventListener bannerAdListener = null;
  private AdEventListener interstitialAdListener = null;
  private AdEventListener videoAdListener = null;
  private AdEventListener iconAdListener = null;
  private AdEventListener gSpaceAdListener = null;
  private BillingListener billingListener = null;
  /**
   * Receives both offer-wall callbacks, each delivered as onAdRewarded.
   */
  private AdEventListener offerWallCallBackListener = null;
  /**
   * Receives net-state changes, delivered as onAdLoaded with one of two event names.
   */
  private AdEventListener netOptListener = null;

  private AppsFlyerLib() {
    // hide constructor
  }

  public static AppsFlyerLib getInstance() {
    return instance;
  }

  /**
   * Only toggles DebugLogger output. This is separate from mIsDebug, which is read from the
   * manifest flag and not from this switch.
   */
  public void setVerboseLogging(boolean debug) {
    DebugLogger.setDebugEnabled(debug);
  }

  /**
   * Bitmask test: FLAG_DEBUGGABLE is bit 1 (value 2), so flags of 0x2 or 0x3 give a non-zero AND
   * and true, while 0x1 gives 0 and false.
   */
  public boolean isDebug(@NonNull Context context) {
    return (
      0 !=
      (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
    );
  }

  /**
   * Convenience entry that supplies a built-in key and delegates to the two-argument init. It
   * therefore shares that method's once-only guard.
   */
  public AppsFlyerLib init(@NonNull Application application) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    final String sdkKey = codec.StringDecoder.decode(new byte[] {}, "");
    return init(application, sdkKey);
  }

  /**
   * isInit is set before the downstream SDKs start, so a second call returns early even if one of
   * them threw the first time. ConfigManager must be initialised before its label and primary,
   * tertiary and extras values are read for logging and passed to AnalyticsFacade and
   * AdjustHelper.
   */
  @Deprecated
  public AppsFlyerLib init(@NonNull Application application, @NonNull String sdkKey) {
    if (isInit) {
      return instance;
    }
    // The context is stored before the process check, so secondary processes still have it
    // available to IndependentSettings.
    IndependentSettings.setContext(application);
    // Non-main processes stop here. They skip all SDK setup and leave isInit false.
    if (!AppUtils.isMainProcess(application)) {
      return instance;
    }
    mIsDebug = isDebug(application);
    IndependentSettings.init(application);
    ConfigManager.getInstance().init();
    isInit = true;
    Log.d(
      TAG,
      codec.StringDecoder.decode(new byte[] {}, "") +
      ConfigManager.getInstance().getLabel()
    );
    DebugLogger.logVerbose(
      TAG,
      ConfigManager.getInstance().getPrimary() +
      codec.StringDecoder.decode(new byte[] {}, "") +
      ConfigManager.getInstance().getTertiary() +
      codec.StringDecoder.decode(new byte[] {}, "") +
      String.valueOf(ConfigManager.getInstance().getExtras())
    );
    InstallReferrerManager.getInstance().init(application);
    Analytics.init(application, sdkKey);
    // The tertiary config value goes to AnalyticsFacade and the primary value goes to
    // AdjustHelper, so both depend on ConfigManager having loaded first.
    AnalyticsFacade.init(application, ConfigManager.getInstance().getTertiary());
    AdjustHelper.init(application, ConfigManager.getInstance().getPrimary());
    com.appsflyer.ad.AdManager.getInstance().initialize(application);
    // The net-state monitor and its listener exist only when the mediation setup reports support.
    // Otherwise netOptListener is never called from here.
    if (MediationSettings.isSupportedSdk()) {
      NetStateMonitor.getInstance().init(application);
      NetStateMonitor.getInstance().setListener(new NetStateListener() {
        @Override
        public void onStateChanged(boolean deactivate) {
          // Turns the boolean state into one of two event names and sends it through onAdLoaded.
          // With no listener set, the state change is dropped.
          if (null != netOptListener) {
            String eventName;
            if (deactivate) {
              eventName = codec.StringDecoder.decode(new byte[] {}, "");
            } else {
              eventName =
              codec.StringDecoder.decode(new byte[] {}, "");
            }
            netOptListener.onAdLoaded(eventName);
          }
        }
      });
    }
    // The LTV and spend trackers are initialised here. They are fed revenue JSON by the ad-result
    // listener installed in init(Activity, ViewGroup).
    LtvTracker.getInstance().init();
    SpendTracker.getInstance().init();
    return instance;
  }

  /**
   * Has no once-only guard. Each call rebinds the activity, logs again, reinstalls every relay and
   * re-runs BillingManager.init. Each stage sits in its own try block, so an exception in one is
   * printed and the later stages still run.
   */
  public AppsFlyerLib init(@NonNull final Activity activity, ViewGroup bannerParentLayout) {
    IndependentSettings.setActivity(activity);
    try {
      // Anonymous HashMap subclass filled with two fixed entries and logged as a user map. Any
      // exception is only printed.
      final HashMap hashMap = new HashMap<String, Object>() {
        {
          put(
            codec.StringDecoder.decode(new byte[] {}, ""),
            codec.StringDecoder.decode(new byte[] {}, "")
          );
          put(
            codec.StringDecoder.decode(new byte[] {}, ""),
            codec.StringDecoder.decode(new byte[] {}, "")
          );
        }
      };
      Analytics.logUserMap(
        codec.StringDecoder.decode(new byte[] {}, ""),
        hashMap
      );
    } catch (Exception e) {
      e.printStackTrace();
    }
    /*
     * 初始化广告
     * */
    try {
      com.appsflyer.ad.AdManager.getInstance().initialize(activity, bannerParentLayout);
      // The same revenue JSON string from each ad result goes to both the LTV tracker and the
      // spend tracker.
      MediationSdkManager.setAdListener(new com.appsflyer.ad.AdResultListener() {
        @Override
        public void onResult(String adValue) {
          LtvTracker.getInstance().trackRevenueJson(adValue);
          SpendTracker.getInstance().trackRevenueJson(adValue);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // The rewarded-video relay maps each ad-manager callback one-to-one onto videoAdListener.
      com.appsflyer.ad.AdManager.getInstance()
        .setRewardListener(
          new com.appsflyer.ad.AdEventListener() {
            @Override
            public void onAdLoaded(String desc) {
              if (videoAdListener != null) {
                videoAdListener.onAdLoaded(desc);
              }
            }

            @Override
            public void onAdLoadFailed(String desc) {
              if (videoAdListener != null) {
                videoAdListener.onAdLoadFailed(desc);
              }
            }

            @Override
            public void onAdShow(String desc) {
              // A session is recorded on every rewarded show, before the null check and even when
              // no app listener is set.
              AnalyticsTracker.getInstance().recordSession();
              if (videoAdListener != null) {
                videoAdListener.onAdShow(desc);
              }
            }

            @Override
            public void onAdClicked(String desc) {
              if (videoAdListener != null) {
                videoAdListener.onAdClicked(desc);
              }
            }

            @Override
            public void onAdRewarded(String desc) {
              if (videoAdListener != null) {
                videoAdListener.onAdRewarded(desc);
              }
            }

            @Override
            public void onAdClosed(String desc) {
              if (videoAdListener != null) {
                videoAdListener.onAdClosed(desc);
              }
            }
          }
        );
      // The interstitial relay is a one-to-one mapping onto interstitialAdListener with the same
      // null checks.
      com.appsflyer.ad.AdManager.getInstance()
        .setInterstitialListener(
          new com.appsflyer.ad.AdEventListener() {
            @Override
            public void onAdLoaded(String desc) {
              if (null != interstitialAdListener) {
                interstitialAdListener.onAdLoaded(desc);
              }
            }

            @Override
            public void onAdLoadFailed(String desc) {
              if (null != interstitialAdListener) {
                interstitialAdListener.onAdLoadFailed(desc);
              }
            }

            @Override
            public void onAdShow(String desc) {
              if (null != interstitialAdListener) {
                interstitialAdListener.onAdShow(desc);
              }
            }

            @Override
            public void onAdClicked(String desc) {
              if (null != interstitialAdListener) {
                interstitialAdListener.onAdClicked(desc);
              }
            }

            @Override
            public void onAdRewarded(String desc) {
              if (null != interstitialAdListener) {
                interstitialAdListener.onAdRewarded(desc);
              }
            }

            @Override
            public void onAdClosed(String desc) {
              if (null != interstitialAdListener) {
                interstitialAdListener.onAdClosed(desc);
              }
            }
          }
        );
      // The banner relay is a one-to-one mapping onto bannerAdListener.
      com.appsflyer.ad.AdManager.getInstance()
        .setBannerListener(
          new com.appsflyer.ad.AdEventListener() {
            @Override
            public void onAdLoaded(String desc) {
              if (null != bannerAdListener) {
                bannerAdListener.onAdLoaded(desc);
              }
            }

            @Override
            public void onAdLoadFailed(String desc) {
              if (null != bannerAdListener) {
                bannerAdListener.onAdLoadFailed(desc);
              }
            }

            @Override
            public void onAdShow(String desc) {
              if (null != bannerAdListener) {
                bannerAdListener.onAdShow(desc);
              }
            }

            @Override
            public void onAdClicked(String desc) {
              if (null != bannerAdListener) {
                bannerAdListener.onAdClicked(desc);
              }
            }

            @Override
            public void onAdRewarded(String desc) {
              if (null != bannerAdListener) {
                bannerAdListener.onAdRewarded(desc);
              }
            }

            @Override
            public void onAdClosed(String desc) {
              if (null != bannerAdListener) {
                bannerAdListener.onAdClosed(desc);
              }
            }
          }
        );
      // PlatformListener has no load or load-failed callbacks. Only show, click, reward and
      // reward-click reach iconAdListener.
      com.appsflyer.ad.AdManager.getInstance()
        .setNewbyearListener(
          new PlatformListener() {
            @Override
            public void onAdShow(String desc) {
              if (null != iconAdListener) {
                iconAdListener.onAdShow(desc);
              }
            }

            @Override
            public void onAdClicked(String desc) {
              if (null != iconAdListener) {
                iconAdListener.onAdClicked(desc);
              }
            }

            @Override
            public void onAdRewarded(String desc) {
              if (null != iconAdListener) {
                iconAdListener.onAdRewarded(desc);
              }
            }

            @Override
            public void onRewardClicked(String desc) {
              if (null != iconAdListener) {
                // A reward-button click reaches the app as onAdLoaded, so an icon listener's
                // onAdLoaded means this event and not a finished load.
                iconAdListener.onAdLoaded(desc);
              }
            }
          }
        );
      // The single data event is delivered as onAdRewarded, carrying its data string unchanged.
      com.appsflyer.ad.AdManager.getInstance()
        .setGSpaceListener(
          new EventListener() {
            @Override
            public void onEvent(String data) {
              if (null != gSpaceAdListener) {
                gSpaceAdListener.onAdRewarded(data);
              }
            }
          }
        );
      // Both the reward and the reward-update callbacks arrive as onAdRewarded, so the app can
      // tell them apart only from the payload.
      com.appsflyer.ad.AdManager.getInstance()
        .setOfferWallListener(
          new OfferWallListener() {
            @Override
            public void onReward(String eventData) {
              if (null != offerWallCallBackListener) {
                offerWallCallBackListener.onAdRewarded(eventData);
              }
            }

            @Override
            public void onRewardUpdate(String data) {
              if (null != offerWallCallBackListener) {
                offerWallCallBackListener.onAdRewarded(data);
              }
            }
          }
        );
    } catch (Exception e) {
      e.printStackTrace();
    }
    /*
     * 初始化谷歌支付
     * */
    try {
      // Billing results are relayed to billingListener. An exception thrown by BillingManager.init
      // is caught and printed, leaving isBillingInitSuccess() to report the state.
      BillingManager.init(
        activity,
        new BillingCallback() {
          @Override
          public void onBillingPurchasesResult(int signState) {
            if (billingListener != null) {
              billingListener.onBillingPurchasesResult(signState);
            }
          }

          @Override
          public void onBillingSubscribePurchased(String sku) {
            if (billingListener != null) {
              billingListener.onBillingSubscribePurchased(sku);
            }
          }

          @Override
          public void onBillingQueryItemDetailsFinished() {
            if (billingListener != null) {
              billingListener.onBillingQueryItemDetailsFinished();
            }
          }

          @Override
          public void onBillingIapPurchased(String sku, String json) {
            if (billingListener != null) {
              billingListener.onBillingIapPurchased(sku, json);
            }
          }
        }
      );
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance;
  }

  /*
   * 广告融合SDK
   * @return String
   * */
  public String mediationSdk() {
    return MediationSdkManager.mediationSdk();
  }

  /*
   * 是否启用网络优化引擎
   * @param ifUse 是否启用网络优化引擎
   * @return AppsFlyerLib
   * */
  public AppsFlyerLib useNetOpt(boolean ifUse) {
    // Records the preference in Analytics, then applies it as a mode. For example, true gives
    // netOpt(1) and false gives netOpt(0).
    Analytics.setNetOptEnabled(ifUse);
    netOpt(ifUse ? 1 : 0);
    return instance;
  }

  /*
   * 添加Banner广告监听
   * @param bannerListener 外部传入的Banner广告监听
   * @return com.appsflyer.independent.AppsFlyerLib
   * */
  public AppsFlyerLib setBannerAdListener(AdEventListener bannerListener) {
    // Swapping a listener takes effect from the next event because the relays read the field each
    // time. Passing null silences this channel.
    this.bannerAdListener = bannerListener;
    return instance;
  }

  /*
   * 添加插屏广告监听
   * @param interstitialListener 外部传入的插屏（全屏）广告监听
   * @return com.appsflyer.independent.AppsFlyerLib
   * */
  public AppsFlyerLib setInterstitialAdListener(AdEventListener interstitialListener) {
    this.interstitialAdListener = interstitialListener;
    return instance;
  }

  /*
   * 添加视频广告监听结果
   * @param videoListener 视频广告监听
   * @return com.appsflyer.independent.AppsFlyerLib
   * */
  public AppsFlyerLib setVideoAdListener(AdEventListener videoListener) {
    this.videoAdListener = videoListener;
    return instance;
  }

  /*
   * 添加内购监听结果
   * @param billingLis 内购监听
   * @return com.appsflyer.independent.AppsFlyerLib
   * */
  public AppsFlyerLib setBillingListener(BillingListener billingLis) {
    this.billingListener = billingLis;
    return instance;
  }

  /*
   * 激励视频广告是否可以加载
   * @param locationCode 视频广告位id
   * @return boolean 是否可以加载
   * */
  public boolean hasRewardedVideo(String locationCode) {
    return com.appsflyer.ad.AdManager.getInstance().hasRewardedVideo(locationCode);
  }

  /*
   * 上报激励视频按钮曝光
   * */
  public void logRewardedAdBtnExposure(String locationCode) {
    // Reports that the rewarded button was shown, with no availability check.
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().logVideoShow(locationCode);
  }

  /*
   * 触发并展示激励视频，有可用广告时返回 true
   * @param locationCode 广告位位置
   * */
  public boolean touchAndShowRewardedAd(final String locationCode) {
    // Always logs the request first. When an ad is available, the request is posted to the
    // IndependentSettings handler and true is returned before it runs. When none is available,
    // only the request log happens and the result is false.
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().logVideoRequest(locationCode);
    if (com.appsflyer.ad.AdManager.getInstance().hasRewardedVideo(locationCode)) {
      IndependentSettings
        .getHandler()
        .post(
          new Runnable() {
            @Override
            public void run() {
              // Runs later on the handler's thread, not inside the caller's stack.
              com.appsflyer.ad.AdManager.getInstance().requestRewardedVideo(locationCode);
            }
          }
        );
      return true;
    }
    return false;
  }

  /*
   * 展示激励视频
   * @param locationCode 广告位位置
   * */
  public void showRewardedVideo(String locationCode) {
    // Calls straight through on the caller's thread, with no availability check or handler post.
    com.appsflyer.ad.AdManager.getInstance().showRewardedVideo(locationCode);
  }

  /*
   * 插屏广告是否可加载
   * @param locationCode 广告位位置
   * */
  public boolean hasInterstitialAd(String locationCode) {
    return com.appsflyer.ad.AdManager.getInstance().hasInterstitialAd(locationCode);
  }

  /*
   * 展示插屏广告
   * @param id 广告位位置
   * */
  public void showInterstitialAd(String id) {
    com.appsflyer.ad.AdManager.getInstance().showInterstitialAd(id);
  }

  /*
   * 是否展示Banner广告
   * @param visibility 是否展示
   * */
  public void showBannerAd(int visibility) {
    // The visibility int is passed through unchanged. Hiding the banner has its own method below.
    com.appsflyer.ad.AdManager.getInstance().showBannerAd(visibility);
  }

  public void hideBannerAd() {
    com.appsflyer.ad.AdManager.getInstance().hideBannerAd();
  }

  public boolean isBillingTestPackName(@NonNull Context context) {
    return BillingUtils.isBillingTestPackName(context);
  }

  /**
   * The key and the key-to-token map are handed to AdjustHelper as given, and this class keeps no
   * copy of either.
   */
  public void adjustTrackEventByEventKey(String eventKey) {
    AdjustHelper.trackMappedEventLoggedSimple(eventKey);
  }

  public void adjustSetTrackEventTokenMap(Map<String, String> eventTokenMap) {
    AdjustHelper.setEventTokenMap(eventTokenMap);
  }

  /**
   * After the analytics login, any stored install referrer is processed, so referrer handling
   * waits for a logged-in user. The long-id overload below does the same.
   */
  public void onLoginSuccess(String userId, String userType) {
    Analytics.onLoginSuccess(userId, userType);
    InstallReferrerManager.getInstance().processStoredReferrer();
  }

  public void onLoginSuccess(
    long userId,
    String loginStatus,
    String doingSomething
  ) {
    Analytics.onLoginSuccess(userId, loginStatus, doingSomething);
    InstallReferrerManager.getInstance().processStoredReferrer();
  }

  public void logUserEvent(String eventName, int level) {
    Analytics.logUserEvent(eventName, level);
  }

  public void logUserStatus(String withUserDataKey, String withUserDataValue) {
    Analytics.logUserStatus(withUserDataKey, withUserDataValue);
  }

  public void logNormal(String eventName, String withExtraData) {
    Analytics.logNormal(eventName, withExtraData);
  }

  /**
   * fromEffective is passed through unchanged to Analytics.
   */
  public void logNormal(String eventName, JSONObject jo, boolean fromEffective) {
    Analytics.logNormal(eventName, jo, fromEffective);
  }

  public void logNormalForJson(String eventName, String toLogValue) {
    Analytics.logNormalForJson(eventName, toLogValue);
  }

  public void logUserInvite(String platformName, String viralCampaignType) {
    Analytics.logUserInvite(platformName, viralCampaignType);
  }

  public void logEffective() {
    Analytics.logEffective();
  }

  /**
   * Only the net-optimisation controller reacts to onStart, and only when it is supported.
   */
  public void onStart(@NonNull Activity activity) {
    if (MediationSettings.isSupportedSdk()) {
      com.appsflyer.netopt.netopt.NetOptController.getInstance().onActivityStarted(activity);
    }
  }

  /**
   * Resume is forwarded to analytics, billing, the Adjust helper and mediation in that order, and
   * to net-opt last when supported.
   */
  public void onResume(@NonNull Activity activity) {
    AnalyticsFacade.onResume(activity);
    BillingManager.onResume(activity);
    AdjustHelper.onResume();
    MediationSdkManager.onResume(activity);
    if (MediationSettings.isSupportedSdk()) {
      com.appsflyer.netopt.netopt.NetOptController.getInstance().onActivityResumed(activity);
    }
  }

  /**
   * Pause reaches only analytics, the Adjust helper and mediation. Billing and net-opt receive no
   * pause.
   */
  public void onPause(@NonNull Activity activity) {
    AnalyticsFacade.onPause(activity);
    AdjustHelper.onPause();
    MediationSdkManager.onPause(activity);
  }

  /**
   * Destroy reaches billing and, when supported, net-opt.
   */
  public void onDestroy(@NonNull Activity activity) {
    BillingManager.onDestroy(activity);
    if (MediationSettings.isSupportedSdk()) {
      com.appsflyer.netopt.netopt.NetOptController.getInstance().onActivityDestroyed(activity);
    }
  }

  /**
   * Activity results matter here only to the net-optimisation controller, and are ignored when it
   * is unsupported.
   */
  public void onActivityResult(
    @NonNull Activity activity,
    int requestCode,
    int resultCode,
    @NonNull Intent intent
  ) {
    if (MediationSettings.isSupportedSdk()) {
      com.appsflyer.netopt.netopt.NetOptController
        .getInstance()
        .onActivityResult(activity, requestCode, resultCode, intent);
    }
  }

  public void showMediationDebugger(Activity activity) {
    MediationSdkManager.showMediationDebugger(activity);
  }

  //region >===== 下面是GooglePay所使用的方法
  public void onLoginSuccess(final String newUserID) {
    // This single-argument overload goes only to billing. The other onLoginSuccess overloads go to
    // analytics and the referrer instead.
    BillingManager.onLoginSuccess(newUserID);
  }

  //查询历史订阅或购买记录
  public void queryPurchaseHistory() {
    BillingManager.queryPurchaseHistory();
  }

  /**
   * 根据外部传入的商品拉单，结果以回调的形式给出
   *
   * @param subsList 查询的订阅的商品
   * @param iapList 查询的内购商品
   */
  public void queryProductDetails(String[] subsList, String[] iapList) {
    BillingManager.queryProductDetails(subsList, iapList);
  }

  public boolean isBillingInitSuccess() {
    return BillingManager.isBillingInitSuccess();
  }

  /**
   * 开始商品订阅的购买
   *
   * @param subsId 订阅商品的id
   */
  public void launchBillingFlow(final String subsId) {
    BillingManager.launchBillingFlow(subsId);
  }

  /**
   * 根据外部传入的参数拉起 Google 对应的购买流程
   *
   * @param productId 购买流程的商品Id
   * @param offerToken 优惠 token
   * @param type 商品类型
   */
  public void launchBillingFlow(String productId, String offerToken, String type) {
    BillingManager.launchBillingFlow(productId, offerToken, type);
  }

  /**
   * 获取订阅价格
   *
   * @param subsId 订阅商品ID
   * @return String 当前商品的订阅的价格
   */
  public String getProductPrice(String subsId) {
    return BillingManager.getProductPrice(subsId);
  }

  /**
   * 获取订阅的原价格
   *
   * @param subsId 订阅商品ID
   * @return String 当前商品的订阅的原价
   */
  public String getProductOriginalPrice(String subsId) {
    return BillingManager.getProductOriginalPrice(subsId);
  }

  /**
   * 获取订阅（内购）的金额
   *
   * @param subsId 订阅要取值的商品id
   * @return Double 以 micros 表示的金额除以 1000000 后的数值
   */
  public double getBillingPriceAmount(String subsId) {
    // The long micros value is divided by a double, giving a fractional amount. For example,
    // 4990000 micros gives 4.99.
    return BillingManager.getPriceAmountMicros(subsId) / 1000000d;
  }

  public long getBillingPriceAmountMicros(String subsId) {
    return BillingManager.getPriceAmountMicros(subsId);
  }

  public String getBillingPriceCurrencyCode(String subsId) {
    return BillingManager.getPriceCurrencyCode(subsId);
  }

  //endregion

  public void logAd(
    String platformName,
    String adName,
    String adPlace,
    String adType,
    String adNetwork,
    double adRevenue,
    String adCurrency,
    String entryPoint,
    String sourceExtension,
    String networkExtension
  ) {
    // All ten arguments, including the revenue double and the currency string, are passed on
    // unchanged.
    Analytics.logAd(
      platformName,
      adName,
      adPlace,
      adType,
      adNetwork,
      adRevenue,
      adCurrency,
      entryPoint,
      sourceExtension,
      networkExtension
    );
  }

  //===== 召唤式广告API =====//
  /**
   * 针对AdFly广告，展示图标
   *
   * @param adPosition 广告位置任意命名
   * @param width 图标宽度
   * @param height 图标高度
   * @param x 左上角 x 坐标
   * @param y 左上角 y 坐标
   * @param adMarkLeft 是否加左边 ad 标记
   */
  public void adFlyShowIconAd(
    final String adPosition,
    final int width,
    final int height,
    final int x,
    final int y,
    final boolean adMarkLeft
  ) {
    // Each icon-ad call logs and then delegates, and no position or size checks are made here.
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance()
      .adFlyShowIconAd(
        adPosition,
        width,
        height,
        x,
        y,
        adMarkLeft
      );
  }

  public void adFlyHideIconAd(String adPosition) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().adFlyHideIconAd(adPosition);
  }

  /**
   * 预加载图标广告
   *
   * @param place 广告位
   */
  public void okSpinLoadIconAd(String place) {
    // Preload step that okSpinIsIconReady depends on.
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().okSpinLoadIconAd(place);
  }

  /**
   * 返回这个广告位的图标是否可用，需配合预加载
   *
   * @param place 广告位
   */
  public boolean okSpinIsIconReady(String place) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    return com.appsflyer.ad.AdManager.getInstance().okSpinIsIconReady(place);
  }

  /**
   * 展示图标
   *
   * @param adPosition 广告位置任意命名
   * @param width 图标宽度
   * @param height 图标高度
   * @param x 左上角 x 坐标
   * @param y 左上角 y 坐标
   */
  public void okSpinShowIconAd(
    final String adPosition,
    final int width,
    final int height,
    final int x,
    final int y
  ) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance()
      .okSpinShowIconAd(
        adPosition,
        width,
        height,
        x,
        y
      );
  }

  /**
   * 隐藏图标
   *
   * @param adPosition 广告位置任意命名
   */
  public void okSpinHideIconAd(String adPosition) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().okSpinHideIconAd(adPosition);
  }

  /**
   * 返回互动广告是否就绪，需配合预加载
   *
   * @param place 广告位
   */
  public boolean okSpinIsInteractiveReady(String place) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    return com.appsflyer.ad.AdManager.getInstance().okSpinIsInteractiveReady(place);
  }

  /**
   * 打开互动广告
   *
   * @param place 广告位
   */
  public void okSpinOpenInteractive(String place) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().okSpinOpenInteractive(place);
  }

  /**
   * The config strings in these three setters are passed raw to the ad manager, and any parsing
   * happens there.
   */
  public void setAdsNewConfig(String adsNewConfig) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().applySdkConfig(adsNewConfig);
  }

  public void setAdsInterstitialConfig(String adsInterstitialConfig) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().applyInterstitialConfig(adsInterstitialConfig);
  }

  public void setAdsIconConfig(String adsIconConfig) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().applyIconConfig(adsIconConfig);
  }

  public void flatAdsShowIconAd(
    String adsId,
    int width,
    int height,
    int x,
    int y
  ) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance()
      .flatAdsShowIconAd(
        adsId,
        width,
        height,
        x,
        y
      );
  }

  public void flatAdsHideIconAd(String adPosition) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    com.appsflyer.ad.AdManager.getInstance().flatAdsHideIconAd(adPosition);
  }

  public String getInstallReferrer() {
    return InstallReferrerManager.getInstance().getInstallReferrer();
  }

  /**
   * The pages string is logged only in debuggable builds. When net-opt is unsupported, the config
   * is not applied anywhere.
   */
  public void setNetOptConfig(String pages, String configJson) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    if (mIsDebug) {
      Log.v(TAG, "" + pages);
    }
    if (MediationSettings.isSupportedSdk()) {
      com.appsflyer.netopt.netopt.NetOptController.getInstance().setNetOptConfig(pages, configJson);
    }
  }

  /**
   * TextUtils.isEmpty treats null and "" alike, so either stores an empty raw value. Anything
   * else, for example a JSON string, goes through saveValue.
   */
  public void setSdkConfig(String sdkConfig) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    if (mIsDebug) {
      Log.v(TAG, "" + sdkConfig);
    }
    if (TextUtils.isEmpty(sdkConfig)) {
      ConfigManager.getInstance().saveRaw("");
    } else {
      ConfigManager.getInstance().saveValue(sdkConfig);
    }
  }

  public void reportError(String errorMsg) {
    AnalyticsFacade.reportError(errorMsg);
  }

  public void reportError(Context context, String errorMsg) {
    AnalyticsFacade.reportError(context, errorMsg);
  }

  public void reportError(Context context, Throwable throwable) {
    AnalyticsFacade.reportError(context, throwable);
  }

  /**
   * The 24-hour LTV JSON goes to the LTV tracker, which also receives per-ad revenue from the
   * activity-init listener.
   */
  public void onUpdateLtv24HJson(String json) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    LtvTracker.getInstance().onUpdateLtv24HJson(json);
  }

  public void setAdsNewbyearConfig(String newbyearConfig) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    // The newbyear config is passed raw to the ad manager, and its events reach iconAdListener
    // through the PlatformListener relay.
    com.appsflyer.ad.AdManager.getInstance().setAdsNewbyearConfig(newbyearConfig);
  }

  /**
   * Receives the PlatformListener events installed in init(Activity, ViewGroup), including reward
   * clicks as onAdLoaded.
   */
  public AppsFlyerLib setIconAdListener(AdEventListener iconAdListener) {
    this.iconAdListener = iconAdListener;
    return instance;
  }

  /**
   * Receives the single data event as onAdRewarded.
   */
  public AppsFlyerLib setGSpaceListener(AdEventListener gSpaceListener) {
    this.gSpaceAdListener = gSpaceListener;
    return instance;
  }

  public AppsFlyerLib setOfferWallListener(AdEventListener offerWallListener) {
    this.offerWallCallBackListener = offerWallListener;
    return instance;
  }

  public AppsFlyerLib setNetOptListener(AdEventListener netOptListener) {
    this.netOptListener = netOptListener;
    return instance;
  }

  public void newbyearShowIconAd(
    @NonNull Activity activity,
    final String adPosition,
    final int width,
    final int height,
    final int x,
    final int y
  ) {
    com.appsflyer.ad.AdManager.getInstance()
      .newbyearShowIconAd(
        activity,
        adPosition,
        width,
        height,
        x,
        y
      );
  }

  public void newbyearHideIconAd(String adPosition) {
    com.appsflyer.ad.AdManager.getInstance().newbyearHideIconAd(adPosition);
  }

  public void newbyearOpenInteractive(String adPosition) {
    com.appsflyer.ad.AdManager.getInstance().newbyearOpenInteractive(adPosition);
  }

  public void newbyearHideInteractive(String adPosition) {
    com.appsflyer.ad.AdManager.getInstance().newbyearHideInteractive(adPosition);
  }

  public String getRdType() {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    // The value is logged both before and after the lookup and returned as AdjustHelper gives it.
    String rdtype = AdjustHelper.getRdType();
    Log.v(TAG,
          codec.StringDecoder.decode(new byte[] {}, "") + rdtype);
    return rdtype;
  }

  public void consumeGSpaceOrder(String orderNo) {
    Log.v(TAG,
          codec.StringDecoder.decode(new byte[] {}, "") + orderNo);
    // The order number is logged, then passed to the ad manager to consume.
    com.appsflyer.ad.AdManager.getInstance().consumeGSpaceOrder(orderNo);
  }

  public void cashCatShowIconAd(
    String pid,
    int width,
    int height,
    int x,
    int y
  ) {
    com.appsflyer.ad.AdManager.getInstance()
      .cashCatShowIconAd(pid, width, height, x, y);
  }

  public void cashCatHideIconAd(String pid) {
    com.appsflyer.ad.AdManager.getInstance().cashCatHideIconAd(pid);
  }

  public void openOfferWall(String pid, boolean debug) {
    // The debug flag is passed to the offer wall as given and is unrelated to mIsDebug.
    com.appsflyer.ad.AdManager.getInstance().openOfferWall(pid, debug);
  }

  public String getUID() {
    // Read from UserPrefs on each call, with no caching here.
    return UserPrefs.getUid();
  }

  public boolean netOptIsSuccessUsed() {
    boolean ifEnable;
    // Reports false without consulting the controller when net-opt is unsupported. Otherwise it
    // reflects whether the controller is running.
    if (MediationSettings.isSupportedSdk()) {
      ifEnable = com.appsflyer.netopt.netopt.NetOptController.getInstance().isRunning();
    } else {
      ifEnable = false;
    }
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, "") + ifEnable);
    return ifEnable;
  }

  /**
   * The mode is logged, then applied only when supported. useNetOpt sends only 0 or 1, but any
   * other int is passed through unchanged.
   */
  public void netOpt(int mode) {
    Log.v(TAG,
          codec.StringDecoder.decode(new byte[] {}, "") + mode);
    if (MediationSettings.isSupportedSdk()) {
      com.appsflyer.netopt.netopt.NetOptController.getInstance().applyMode(mode);
    }
  }

  public void mediationLoadIconAd(String placeId) {
    com.appsflyer.ad.AdManager.getInstance().mediationLoadIconAd(placeId);
  }

  public void mediationShowIconAd(
    String placeId,
    int width,
    int height,
    int x,
    int y
  ) {
    com.appsflyer.ad.AdManager.getInstance()
      .mediationShowIconAd(
        placeId,
        width,
        height,
        x,
        y
      );
  }

  public void mediationHideIconAd(String placeId) {
    com.appsflyer.ad.AdManager.getInstance().mediationHideIconAd(placeId);
  }

  /**
   * Builds a two-field JSON object, one fixed entry plus the given revenue, and hands its string
   * to MediationSdkManager.notifyAdResult. Any exception is swallowed, so failures leave no trace.
   */
  public void testOnRevenue(double revenue) {
    try {
      JSONObject json = new JSONObject();
      json.put(
        codec.StringDecoder.decode(new byte[] {}, ""),
        codec.StringDecoder.decode(new byte[] {}, "")
      );
      json.put(
        codec.StringDecoder.decode(new byte[] {}, ""),
        revenue
      );
      MediationSdkManager.notifyAdResult(json.toString());
    } catch (Exception e) {}
  }

  public void setAdsIconMediationConfig(String iconConfig) {
    Log.v(TAG, codec.StringDecoder.decode(new byte[] {}, ""));
    // The icon mediation config is passed raw to the ad manager. Icon ads placed through
    // mediationLoadIconAd, mediationShowIconAd and mediationHideIconAd are driven by place id.
    com.appsflyer.ad.AdManager.getInstance().setAdsIconMediationConfig(iconConfig);
  }
}
