/*
 * Routes calls from the Unity game to the AppsFlyerLib, AdManager, FacebookLoginManager and
 * SurfaceHelper singletons, and turns their callbacks into messages sent back to Unity. One eager
 * instance holds the shared state: the application context set by init, the start time read by
 * logElapsedTime, the reward flag shared by the rewarded-video listener and showRewardedVideo, and
 * the last net-opt event, which is sent again after login. init must run first, because the gated
 * sender and the purchase callback read the stored context. initAds installs the ad, billing,
 * login and web view listeners before AdManager starts. The private UnitySendMessage drops
 * messages until enableUnityMessages is called, but several listeners call
 * UnityPlayerActivity.UnitySendMessage directly and skip that gate.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.billing.BillingListener;
import com.ixvavia.feelingstar.GameConfig;
import com.ixvavia.feelingstar.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import app.login.FacebookLoginManager;
import app.login.LoginListener;
import app.log.DebugLogger;
import codec.StringDecoder;
import app.web.SurfaceHelper;
import app.web.WebViewHost;
import app.core.AppContextHolder;

import java.util.Map;

import org.json.JSONObject;

/**
 * Bridge between Unity and the ad, billing, login and web view components.
 * Forwards calls from Unity and relays the callbacks back to Unity.
 */
public class UnityAdsBridge {

    /**
     * Set once by the static initializer below and used only as the tag for the verbose log in
     * UnitySendMessage.
     */
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Eager singleton built at class load, so startTimeMillis first holds the class-load time
     * until init resets it.
     */
    private static final UnityAdsBridge instance = new UnityAdsBridge();
    /**
     * Application context stored by init. It is null before init, and UnitySendMessage reads it
     * through isDebug outside its try block, so a gated send made before init throws
     * NullPointerException.
     */
    private Context context;
    /**
     * Reference point for logElapsedTime. It is set when the instance is built and reset in init,
     * so elapsed times are measured from init once init has run.
     */
    private long startTimeMillis = System.currentTimeMillis();
    private final NetOptEventHolder netOptEventHolder = new NetOptEventHolder();
    /**
     * Gate for the private UnitySendMessage. Only enableUnityMessages sets it, and nothing in this
     * class clears it.
     */
    private boolean unityReady = false;
    /**
     * Cleared when a rewarded video is requested or shown, set by onAdRewarded, and read in
     * onAdClosed to decide whether the reward message goes to Unity.
     */
    private boolean rewarded = false;
    /**
     * Default login callback, built by initLoginListener during initAds. It stays null before
     * that, so facebookLogin(null) called earlier passes null to the login manager.
     */
    private LoginListener loginListener;

    private UnityAdsBridge() {
    }

    public static UnityAdsBridge getInstance() {
        return instance;
    }

    /**
     * Tests only the FLAG_DEBUGGABLE bit of the application flags. Flags holding that bit together
     * with any others give true, and flags without it give false.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Gated sender. In debuggable builds it logs every message, even one that is then dropped
     * because Unity messages are not yet enabled. Dropped messages are not queued, and any
     * exception from Unity is swallowed so that callers such as WebView callbacks never see it.
     */
    private void UnitySendMessage(String method, String args) {
        if (isDebug(getContext())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + method + " " + args);
        }
        if (unityReady) {
            try {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), method, args);
            } catch (Exception ignored) {
            }
        }
    }

    private void initWebView() {
        // Each WebView event goes to Unity through the gated sender, so page events before
        // enableUnityMessages are lost.
        SurfaceHelper.getInstance().setWebViewListener(new WebViewHost.WebViewListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Packs the error code, description and failing URL into JSON under three decoded
                // keys. If building the JSON fails, no message is sent.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put(StringDecoder.decode(new byte[]{}, ""), errorCode);
                    obj.put(StringDecoder.decode(new byte[]{}, ""), description);
                    obj.put(StringDecoder.decode(new byte[]{}, ""), failingUrl);
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), obj.toString());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    JSONObject obj = new JSONObject();
                    // view.getUrl() can return null, and org.json's put with a null value removes
                    // the key, so the progress message then carries only the percentage.
                    obj.put(StringDecoder.decode(new byte[]{}, ""), view.getUrl());
                    obj.put(StringDecoder.decode(new byte[]{}, ""), newProgress);
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), obj.toString());
                } catch (Exception ignored) {
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // URLs that start with one of three decoded prefixes are handed to an external
                // activity through an intent with a decoded action. Returning true stops the
                // WebView from loading them, while any other URL returns false and loads in place.
                try {
                    String url = request.getUrl().toString();
                    if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode(new byte[]{}, ""))
                            || url.startsWith(StringDecoder.decode(new byte[]{}, ""))
                            || url.startsWith(StringDecoder.decode(new byte[]{}, "")))) {
                        Intent browserIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                        browserIntent.setData(Uri.parse(url));
                        // Started from the holder's context, not from the WebView's activity. If
                        // starting the activity throws, the stack trace is printed and the method
                        // falls through to false, so the WebView loads the URL itself.
                        AppContextHolder.context.startActivity(browserIntent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Only onAdLoaded acts. It keeps the event in netOptEventHolder, replacing any earlier one,
     * and sends it to Unity directly, skipping the gate. The stored value is sent again by
     * sendStoredNetOptEvent after a login.
     */
    public void registerNetOptListener() {
        AppsFlyerLib.getInstance().setNetOptListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String event) {
                netOptEventHolder.lastEvent = event;
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), event);
            }

            @Override
            public void onAdShow(String adType) {
            }

            @Override
            public void onAdClicked(String adType) {
            }

            @Override
            public void onAdRewarded(String adType) {
            }

            @Override
            public void onAdClosed(String adType) {
            }

            @Override
            public void onAdLoadFailed(String adType) {
            }
        });
    }

    public void init(Application application) {
        // The net-opt listener is registered before the SDK's init call, and the context is stored
        // only after that call.
        registerNetOptListener();
        startTimeMillis = System.currentTimeMillis();
        // Verbose SDK logging follows the debuggable flag of the application passed in.
        AppsFlyerLib.getInstance().setVerboseLogging(isDebug(application));
        AppsFlyerLib.getInstance().init(application);
        this.context = application;

        String eventName = StringDecoder.decode(new byte[]{}, "");
        boolean parallel = GameConfig.isParallel();
        // Logs the start event with an elapsed time of -1. logTimedEvent drops that value because
        // it is not positive, so the body holds only the name and, when true, the parallel flag.
        logTimedEvent(eventName, -1L, parallel);
    }

    public void initAds(Activity activity, ViewGroup viewGroup) {
        // Installs every listener before AdManager.init near the end of this method, then builds
        // the default login listener and hooks the WebView, so callbacks raised once ads start
        // find their listeners in place.
        AdManager.getInstance().setVideoAdListener(new AdEventListener() {
            @Override
            public void onAdShow(String sid) {
                // Clears the flag when a new video shows, so a reward from the previous video
                // cannot trigger a reward message for this one.
                rewarded = false;
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), sid);
            }

            @Override
            public void onAdClicked(String sid) {
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), sid);
            }

            @Override
            public void onAdRewarded(String sid) {
                rewarded = true;
            }

            @Override
            public void onAdClosed(String sid) {
                // The reward message is sent only if onAdRewarded ran between show and close, and
                // the close message is sent in both cases. A rewarded view therefore yields two
                // messages and a skipped one yields one. The flag is not cleared here, only on the
                // next show.
                if (rewarded) {
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), sid);
                }
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), sid);
            }

            @Override
            public void onAdLoadFailed(String sid) {
            }

            @Override
            public void onAdLoaded(String sid) {
            }
        });
        AdManager.getInstance().setInterstitialAdListener(new AdEventListener() {
            @Override
            public void onAdClosed(String s) {
                // Interstitial close goes to Unity directly with a decoded method and a decoded
                // argument, skipping the gate. The other interstitial events are ignored.
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdShow(String s) {
            }

            @Override
            public void onAdClicked(String s) {
            }

            @Override
            public void onAdRewarded(String s) {
            }

            @Override
            public void onAdLoaded(String s) {
            }

            @Override
            public void onAdLoadFailed(String s) {
            }
        });
        // Banner events are all ignored, so Unity gets no banner callbacks.
        AdManager.getInstance().setBannerAdListener(new AdEventListener() {
            @Override
            public void onAdRewarded(String s) {
            }

            @Override
            public void onAdShow(String s) {
            }

            @Override
            public void onAdClicked(String s) {
            }

            @Override
            public void onAdClosed(String s) {
            }

            @Override
            public void onAdLoaded(String s) {
            }

            @Override
            public void onAdLoadFailed(String s) {
            }
        });
        // Billing results go to Unity directly, skipping the gate, so they arrive even before
        // enableUnityMessages.
        AppsFlyerLib.getInstance().setBillingListener(new BillingListener() {
            @Override
            public void onBillingSubscribePurchased(String productId) {
                String n1 = StringDecoder.decode(new byte[]{}, "");
                UnityPlayerActivity.UnitySendMessage(n1, productId);
            }

            @Override
            public void onBillingQueryItemDetailsFinished() {
            }

            @Override
            public void onBillingIapPurchased(String productId, String orderId) {
                // Builds JSON with the product id, the order id and the package name taken from
                // the stored context, so it needs init to have run. On an exception the trace is
                // printed and no message is sent.
                JSONObject messageJson = new JSONObject();
                try {
                    String k1 = StringDecoder.decode(new byte[]{}, "");
                    messageJson.put(k1, productId);
                    String k2 = StringDecoder.decode(new byte[]{}, "");
                    messageJson.put(k2, orderId);
                    String k3 = StringDecoder.decode(new byte[]{}, "");
                    String pkg = UnityAdsBridge.this.context.getPackageName();
                    messageJson.put(k3, pkg);
                    String n1 = StringDecoder.decode(new byte[]{}, "");
                    UnityPlayerActivity.UnitySendMessage(n1, messageJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingPurchasesResult(int result) {
                String n1 = StringDecoder.decode(new byte[]{}, "");
                // The result code is sent as its decimal string; for example 0 becomes "0".
                UnityPlayerActivity.UnitySendMessage(n1, "" + result);
            }
        });
        // Loaded, shown, clicked and rewarded icon events all pass their id to forwardToUnity,
        // which sends it directly with a decoded method name. Close and load failure are ignored.
        AppsFlyerLib.getInstance().setIconAdListener(new AdEventListener() {
            @Override
            public void onAdClosed(String s) {
            }

            @Override
            public void onAdLoadFailed(String s) {
            }

            private void forwardToUnity(String action) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), action);
            }

            @Override
            public void onAdLoaded(String sid) {
                forwardToUnity(sid);
            }

            @Override
            public void onAdShow(String sid) {
                forwardToUnity(sid);
            }

            @Override
            public void onAdClicked(String sid) {
                forwardToUnity(sid);
            }

            @Override
            public void onAdRewarded(String sid) {
                forwardToUnity(sid);
            }
        });
        // Only the reward event of this listener reaches Unity, sent directly with the id. The
        // other events are ignored.
        AppsFlyerLib.getInstance().setGSpaceListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String s) {
            }

            @Override
            public void onAdShow(String s) {
            }

            @Override
            public void onAdClicked(String s) {
            }

            @Override
            public void onAdRewarded(String sid) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), sid);
            }

            @Override
            public void onAdClosed(String s) {
            }

            @Override
            public void onAdLoadFailed(String s) {
            }
        });
        // AdManager starts only after its three listeners are set.
        AdManager.getInstance().init(activity, viewGroup);
        initLoginListener();
        initWebView();
    }

    /**
     * Opens the gate for later messages only. Messages dropped earlier are not resent.
     */
    public void enableUnityMessages() {
        unityReady = true;
    }

    public boolean hasRewardedVideo(String sid) {
        return AdManager.getInstance().hasRewardedVideo(sid);
    }

    public void logRewardedAdBtnExposure(String sid) {
        AppsFlyerLib.getInstance().logRewardedAdBtnExposure(sid);
    }

    public boolean touchAndShowRewardedAd(String sid) {
        return AppsFlyerLib.getInstance().touchAndShowRewardedAd(sid);
    }

    public void showRewardedVideo(String sid) {
        // Clears the flag before the show request, so a video closed without a reward sends only
        // the close message.
        rewarded = false;
        AdManager.getInstance().showRewardedVideo(sid);
    }

    public boolean hasInterstitialAd(String sid) {
        return AdManager.getInstance().hasInterstitialAd(sid);
    }

    public void showInterstitialAd(String sid) {
        AdManager.getInstance().showInterstitialAd(sid);
    }

    public void showBanner() {
        AdManager.getInstance().showBannerAd(1);
    }

    public void hideBannerAd() {
        AdManager.getInstance().hideBannerAd();
    }

    public void onStart(Activity activity) {
        AppsFlyerLib.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        AppsFlyerLib.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        AppsFlyerLib.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        AppsFlyerLib.getInstance().onDestroy(activity);
    }

    /**
     * The result goes to both the SDK and the Facebook login manager, so a login or billing flow
     * started from an activity can finish.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppsFlyerLib.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        FacebookLoginManager.getInstance()
                .onActivityResult(requestCode, resultCode, data);
    }

    public boolean isBillingTestPackName(Context context) {
        return AppsFlyerLib.getInstance().isBillingTestPackName(context);
    }

    public void trackEventByKey(String eventKey) {
        AppsFlyerLib.getInstance().adjustTrackEventByEventKey(eventKey);
    }

    public void setTrackEventTokenMap(Map<String, String> eventMap) {
        AppsFlyerLib.getInstance().adjustSetTrackEventTokenMap(eventMap);
    }

    public void onLoginSuccess(String userId, String token) {
        // Also sends Unity the last stored net-opt event, if one has arrived.
        AppsFlyerLib.getInstance().onLoginSuccess(userId, token);
        sendStoredNetOptEvent();
    }

    public void onLoginSuccess(long extra, String userId, String token) {
        // Same as the two-argument overload; it also sends the stored net-opt event again.
        AppsFlyerLib.getInstance().onLoginSuccess(extra, userId, token);
        sendStoredNetOptEvent();
    }

    public void logUserEvent(String eventName, int value) {
        AppsFlyerLib.getInstance().logUserEvent(eventName, value);
    }

    public void logUserStatus(String key, String value) {
        AppsFlyerLib.getInstance().logUserStatus(key, value);
    }

    public void logNormal(String eventName, String eventValuesJson) {
        AppsFlyerLib.getInstance().logNormal(eventName, eventValuesJson);
    }

    public void logNormalForJson(String eventName, String json) {
        AppsFlyerLib.getInstance().logNormalForJson(eventName, json);
    }

    public void logUserInvite(String json, String desc) {
        AppsFlyerLib.getInstance().logUserInvite(json, desc);
    }

    /**
     * Builds a JSON body and passes it to logJsonEvent under a decoded event name. Any JSON or
     * logging exception is printed and not rethrown.
     */
    private void logTimedEvent(String eventName, long elapsedTimeMs, boolean parallel) {
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            // The elapsed time is included only if it lies strictly between 0 and 120000 ms. For
            // example, 4500 is kept, while -1 from init, 120000 and 150000 are all left out.
            if (elapsedTimeMs > 0 && elapsedTimeMs < 120000) {
                body.put(StringDecoder.decode(new byte[]{}, ""), elapsedTimeMs);
            }
            // The parallel key is added only when the flag is true, never as false.
            if (parallel) {
                body.put(StringDecoder.decode(new byte[]{}, ""), true);
            }
            logJsonEvent(StringDecoder.decode(new byte[]{}, ""), body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the name and an optional extra object under decoded keys and logs the wrapper through
     * logNormal with false as its last argument. A null extra leaves that key out. The method is
     * static, so it works without the instance.
     */
    public static void logJsonEvent(String eventName, JSONObject extra) {
        try {
            JSONObject wrapper = new JSONObject();
            wrapper.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            if (extra != null) {
                wrapper.put(StringDecoder.decode(new byte[]{}, ""), extra);
            }
            AppsFlyerLib.getInstance().logNormal(StringDecoder.decode(new byte[]{}, ""), wrapper, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logEffective() {
        AppsFlyerLib.getInstance().logEffective();
    }

    /**
     * Each login callback logs its JSON through DebugLogger and sends it through the gated sender,
     * so login results before enableUnityMessages are lost.
     */
    private void initLoginListener() {
        loginListener = new LoginListener() {
            @Override
            public void onUserInfo(JSONObject userInfo) {
                String tag = StringDecoder.decode(new byte[]{}, "");
                String f = StringDecoder.decode(new byte[]{}, "");
                DebugLogger.v(tag, f + userInfo.toString());
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), userInfo.toString());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Error JSON holds false, the error code, and an empty string under its third
                // decoded key. If building it fails, nothing is logged or sent.
                try {
                    JSONObject callbackInfo = new JSONObject();
                    String ks = StringDecoder.decode(new byte[]{}, "");
                    callbackInfo.put(ks, false);
                    String ks1 = StringDecoder.decode(new byte[]{}, "");
                    callbackInfo.put(ks1, errorCode);
                    String ks2 = StringDecoder.decode(new byte[]{}, "");
                    String nums = "";
                    callbackInfo.put(ks2, nums);
                    String callbackJson = callbackInfo.toString();
                    String tag = StringDecoder.decode(new byte[]{}, "");
                    String f = StringDecoder.decode(new byte[]{}, "");
                    DebugLogger.v(tag, f + callbackJson);
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), callbackJson);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onLoginSucceeded(String userId, String openId) {
                try {
                    // Success JSON holds true, the user id and the open id, which are sent under a
                    // decoded method name.
                    JSONObject callbackInfo = new JSONObject();
                    String k1 = StringDecoder.decode(new byte[]{}, "");
                    callbackInfo.put(k1, true);
                    String k2 = StringDecoder.decode(new byte[]{}, "");
                    callbackInfo.put(k2, userId);
                    String k3 = StringDecoder.decode(new byte[]{}, "");
                    callbackInfo.put(k3, openId);
                    String callbackJson = callbackInfo.toString();
                    String tag = StringDecoder.decode(new byte[]{}, "");
                    String f = StringDecoder.decode(new byte[]{}, "");
                    DebugLogger.v(tag, f + callbackJson);
                    String method = StringDecoder.decode(new byte[]{}, "");
                    UnitySendMessage(method, callbackJson);
                } catch (Exception ignored) {
                }
            }
        };
    }

    public void facebookLogin(LoginListener callback) {
        // A null callback falls back to the default listener built in initAds.
        LoginListener active = (callback != null) ? callback : loginListener;
        FacebookLoginManager.getInstance().login(active);
    }

    public boolean isLoggedIn() {
        return FacebookLoginManager.getInstance().isLoggedIn();
    }

    public void fetchUserInfo() {
        FacebookLoginManager.getInstance().fetchUserInfo();
    }

    /**
     * Unlike the other two onLoginSuccess overloads, this one does not send the stored net-opt
     * event again.
     */
    public void onLoginSuccess(String uid) {
        AppsFlyerLib.getInstance().onLoginSuccess(uid);
    }

    public void queryPurchaseHistory() {
        AppsFlyerLib.getInstance().queryPurchaseHistory();
    }

    public void queryProductDetails(String[] productIds, String[] productTypes) {
        AppsFlyerLib.getInstance().queryProductDetails(productIds, productTypes);
    }

    public boolean isBillingInitSuccess() {
        return AppsFlyerLib.getInstance().isBillingInitSuccess();
    }

    public void launchBillingFlow(String productId) {
        AppsFlyerLib.getInstance().launchBillingFlow(productId);
    }

    public void launchBillingFlow(String productId, String oid, String productType) {
        AppsFlyerLib.getInstance().launchBillingFlow(productId, oid, productType);
    }

    public String getProductPrice(String productId) {
        return AppsFlyerLib.getInstance().getProductPrice(productId);
    }

    public String getProductOriginalPrice(String productId) {
        return AppsFlyerLib.getInstance().getProductOriginalPrice(productId);
    }

    public double getBillingPriceAmount(String productId) {
        return AppsFlyerLib.getInstance().getBillingPriceAmount(productId);
    }

    public String getBillingPriceCurrencyCode(String productId) {
        return AppsFlyerLib.getInstance().getBillingPriceCurrencyCode(productId);
    }

    public void adFlyShowIconAd(String adId, int width, int height, int x, int y, boolean adMarkLeft) {
        AppsFlyerLib.getInstance().adFlyShowIconAd(adId, width, height, x, y, adMarkLeft);
    }

    public void adFlyHideIconAd(String adId) {
        AppsFlyerLib.getInstance().adFlyHideIconAd(adId);
    }

    public void okSpinLoadIconAd(String adId) {
        AppsFlyerLib.getInstance().okSpinLoadIconAd(adId);
    }

    public boolean okSpinIsIconReady(String adId) {
        return AppsFlyerLib.getInstance().okSpinIsIconReady(adId);
    }

    public void okSpinShowIconAd(String adId, int width, int height, int x, int y) {
        AppsFlyerLib.getInstance().okSpinShowIconAd(adId, width, height, x, y);
    }

    public void okSpinHideIconAd(String adId) {
        AppsFlyerLib.getInstance().okSpinHideIconAd(adId);
    }

    public boolean okSpinIsInteractiveReady(String adId) {
        return AppsFlyerLib.getInstance().okSpinIsInteractiveReady(adId);
    }

    public void okSpinOpenInteractive(String adId) {
        AppsFlyerLib.getInstance().okSpinOpenInteractive(adId);
    }

    public void setAdsNewConfig(String config) {
        AppsFlyerLib.getInstance().setAdsNewConfig(config);
    }

    public void setAdsIconConfig(String config) {
        AppsFlyerLib.getInstance().setAdsIconConfig(config);
    }

    public void setAdsInterstitialConfig(String config) {
        AppsFlyerLib.getInstance().setAdsInterstitialConfig(config);
    }

    public void flatAdsShowIconAd(String adId, int width, int height, int x, int y) {
        AppsFlyerLib.getInstance().flatAdsShowIconAd(adId, width, height, x, y);
    }

    public void flatAdsHideIconAd(String adId) {
        AppsFlyerLib.getInstance().flatAdsHideIconAd(adId);
    }

    public void setNetOptConfig(String pages, String configJson) {
        AppsFlyerLib.getInstance().setNetOptConfig(pages, configJson);
    }

    public void onUpdateLtv24HJson(String jsonStr) {
        AppsFlyerLib.getInstance().onUpdateLtv24HJson(jsonStr);
    }

    public void reportError(Context context, String message) {
        AppsFlyerLib.getInstance().reportError(context, message);
    }

    public void logElapsedTime(String message) {
        // Elapsed time is measured from startTimeMillis. For example, init at 1000 ms and this
        // call at 6000 ms gives 5000, which is logged; after two minutes or more the time is left
        // out of the body.
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - startTimeMillis;
        String ev = StringDecoder.decode(new byte[]{}, "");
        // The parallel flag is read from GameConfig on each call, not cached.
        boolean parallel = GameConfig.isParallel();
        logTimedEvent(ev, elapsed, parallel);
    }

    public void setSdkConfig(String config) {
        AppsFlyerLib.getInstance().setSdkConfig(config);
    }

    public void setAdsNewbyearConfig(String json) {
        AppsFlyerLib.getInstance().setAdsNewbyearConfig(json);
    }

    public void newbyearShowIconAd(Activity activity, String adId, int width, int height, int x, int y) {
        AppsFlyerLib.getInstance().newbyearShowIconAd(activity, adId, width, height, x, y);
    }

    public void newbyearHideIconAd(String adId) {
        AppsFlyerLib.getInstance().newbyearHideIconAd(adId);
    }

    public void newbyearOpenInteractive(String adId) {
        AppsFlyerLib.getInstance().newbyearOpenInteractive(adId);
    }

    public void newbyearHideInteractive(String adId) {
        AppsFlyerLib.getInstance().newbyearHideInteractive(adId);
    }

    public String getRdType() {
        return AppsFlyerLib.getInstance().getRdType();
    }

    /**
     * Sets the web view's rect through SurfaceHelper with the given enabled, size and position
     * values.
     */
    public void setWebViewRect(int enabled, int width, int height, int x, int y) {
        SurfaceHelper.getInstance().setRect(enabled, width, height, x, y);
    }

    public void cashCatShowIconAd(String adId, int width, int height, int x, int y) {
        AppsFlyerLib.getInstance().cashCatShowIconAd(adId, width, height, x, y);
    }

    public void cashCatHideIconAd(String adId) {
        AppsFlyerLib.getInstance().cashCatHideIconAd(adId);
    }

    public boolean netOptIsSuccessUsed() {
        return AppsFlyerLib.getInstance().netOptIsSuccessUsed();
    }

    public void mediationLoadIconAd(String adId) {
        AppsFlyerLib.getInstance().mediationLoadIconAd(adId);
    }

    public void mediationShowIconAd(String adId, int width, int height, int left, int top) {
        AppsFlyerLib.getInstance().mediationShowIconAd(adId, width, height, left, top);
    }

    public void mediationHideIconAd(String adId) {
        AppsFlyerLib.getInstance().mediationHideIconAd(adId);
    }

    public void consumeGSpaceOrder(String orderData) {
        AppsFlyerLib.getInstance().consumeGSpaceOrder(orderData);
    }

    public void setWebViewPadding(int left, int top, int right, int bottom) {
        SurfaceHelper.getInstance().setPadding(left, top, right, bottom);
    }

    public void loadWebUrl(String url) {
        SurfaceHelper.getInstance().loadUrl(url);
    }

    public void setWebViewVisibility(int visibility) {
        SurfaceHelper.getInstance().setVisibility(visibility);
    }

    public void setWebViewInteractive(boolean interactive) {
        SurfaceHelper.getInstance().setInteractive(interactive);
    }

    public void netOpt(int mode) {
        AppsFlyerLib.getInstance().netOpt(mode);
    }

    // Sends the value last reported by the net-opt listener to Unity after login
    private void sendStoredNetOptEvent() {
        // Nothing is sent until the first net-opt onAdLoaded has stored an event.
        if (netOptEventHolder.lastEvent != null) {
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), netOptEventHolder.lastEvent);
        }
    }

    /**
     * Mutable holder shared by the net-opt listener, which writes lastEvent, and
     * sendStoredNetOptEvent, which reads it. It is null until the first event and replaced by each
     * later one.
     */
    public static class NetOptEventHolder {
        String lastEvent = null;
    }
}
