/*
 * Drives UnityPlayerActivity as the game would, after GameStart.launch has gone through
 * AppActivity. Each call is a "feelingstar_*" string that GameStart.call parses, invokes by
 * reflection and follows by idling the main looper. Before each test, the prefs helper's static
 * cache is cleared and System.out is redirected into a buffer. unityMessages then reads back every
 * UnitySendMessage line the game would have received. Effects are checked through Robolectric
 * shadows, log tags of the stub services and reflection into SDK singletons whose state outlives a
 * single test. Some tests reinitialise those singletons so that they bind to the current test's
 * application.
 */
package com.ixvavia.feelingstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.facebook.AccessToken;
import com.unity3d.player.UnityPlayer;
import com.v2ray.ang.service.V2RayVpnService;

import ads.AdWaterfall;
import analytics.Analytics;
import event.Event;
import app.core.AdController;
import app.core.AdInfo;
import app.core.AdRegistry;
import com.ironsource.mediationsdk.IronSource;
import app.ads.UnityAdsBridge;
import com.appsflyer.independent.AppsFlyerLib;
import com.net.opt.sdk.core.NetOptManager;
import app.log.MediationSdkManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/** The game's calls, made on UnityPlayerActivity as the program starts it (AppActivity first). */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Static, so it keeps counting across test instances in the JVM; the ads test increments it to
     * make each unit id distinct, "unit-game-1" on the first run.
     */
    private static int run;
    /**
     * A new buffer for each test instance holds everything printed during that test, and
     * unityMessages parses it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    /**
     * Set by launch, and replaced in the ads test by a relaunch after the ad setup.
     */
    private UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        // the prefs helper keeps the first test's prefs for the whole JVM: each test starts with its own app's
        java.lang.reflect.Field prefs = appsupport.PrefsHelper.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The field is static, so the owner passed is null. Clearing it makes the helper load
        // prefs again from the current application.
        prefs.set(null, null);
        stdout = System.out;
        // Autoflush makes each println land in the buffer at once. The redirect must come before
        // launch so that messages sent during start-up are captured.
        System.setOut(new PrintStream(out, true));
        // GameStart.launch idles the looper in 200 ms steps, up to 30 times (6 s), until
        // AppActivity starts something. It throws if nothing is started.
        activity = GameStart.launch();
    }

    @After
    public void restore() {
        // JUnit runs this even when the test fails, so later tests never print into a stale
        // buffer.
        System.setOut(stdout);
    }

    /** The messages the game heard, each "object\tmethod\tmessage". */
    private List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Splits the captured output on newlines and keeps only lines that begin with the prefix
        // and a tab. Prefix and tab are cut off, so the prefix, "Obj", "onShare" and "true" joined
        // by tabs become "Obj\tonShare\ttrue".
        for (String line : out.toString().split("\n")) {
            if (line.startsWith(UnityPlayer.MESSAGE_PREFIX + "\t")) messages.add(line.substring(UnityPlayer.MESSAGE_PREFIX.length() + 1));
        }
        return messages;
    }

    private Object call(String call) throws Exception {
        // GameStart.call invokes the first public method with a matching name and argument count
        // whose arguments convert. It then idles the main looper and returns "(void)" for void
        // methods.
        return GameStart.call(activity, call);
    }

    private int logCount(String tag, String start) {
        int n = 0;
        // ShadowLog accumulates across calls within a test, so callers clear it first or compare
        // counts before and after.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.startsWith(start)) n++;
        return n;
    }

    @Test
    public void launchShowsTheGameViewWithTheSplashOverItUntilTheGameHidesIt() throws Exception {
        assertTrue(activity.mUnityPlayer.isShown());
        // The single child is the splash overlay placed over the game view.
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        call("feelingstar_hideSplashPage");
        // Hiding fades the overlay out, and 600 ms of looper time lets the removal run, as in the
        // overlay's own test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, activity.mUnityPlayer.getChildCount());
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode, call("feelingstar_ver_code"));
        assertEquals(Build.VERSION.SDK_INT, call("feelingstar_sdk_int"));
        assertEquals(Build.MODEL, call("feelingstar_dev_model"));
        assertEquals(Build.VERSION.RELEASE, call("feelingstar_os_ver"));
        assertEquals(Locale.getDefault().getLanguage(), call("feelingstar_lang"));
        assertEquals(Locale.getDefault().getCountry(), call("feelingstar_getCountry"));
        assertEquals("Feeling Star", call("feelingstar_getAppName"));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The expected value comes from the same ConnectivityManager, so the check holds for
        // whatever default network Robolectric reports.
        assertEquals(cm.getActiveNetworkInfo().getTypeName(), call("feelingstar_network"));
        assertEquals(false, call("feelingstar_isVPN"));
        assertEquals(false, call("feelingstar_isProxy"));
        // The proxy check reads the http.proxyHost system property, and the finally block clears
        // it so later calls and tests see no proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            assertEquals(true, call("feelingstar_isProxy"));
        } finally {
            System.clearProperty("http.proxyHost");
        }
        // not signed in, not a debuggable build
        assertEquals(2, call("feelingstar_buildType"));
        // These depend on config and connectivity, so only a non-null result is required.
        assertNotNull(call("feelingstar_channel"));
        assertNotNull(call("feelingstar_pg"));
        assertNotNull(call("feelingstar_isNetworkAvailable"));
    }

    @Test
    public void eventsReachTheAnalyticsServices() throws Exception {
        // Cleared so each logCount below counts only this test's calls; each call must log exactly
        // once.
        ShadowLog.clear();
        call("feelingstar_onEvent(level_start)");
        call("feelingstar_onEventParam(level, 3)");
        call("feelingstar_onEventValue(coins, 40)");
        assertEquals(1, logCount("MobclickAgent", "onEvent level_start"));
        assertEquals(1, logCount("MobclickAgent", "onEvent level 3"));
        assertEquals(1, logCount("MobclickAgent", "onEventValue coins"));

        // The double-quoted argument may hold escaped quotes, and the activity receives the map
        // {"purchase":"tok123"}. The next call looks up "purchase" and sends the event with token
        // tok123.
        call("feelingstar_setTrackEventTokenMap(\"{\\\"purchase\\\":\\\"tok123\\\"}\")");
        call("feelingstar_trackEventByEventKey(purchase)");
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(i -> i.msg.startsWith("trackEvent") && i.msg.contains("tok123")));

        // offline, so that the uploader keeps what it is handed
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Runs the init again so that the analytics uploader is set up for this test's application
        // while there is no network.
        initSdkAgain();
        // Taken as a baseline because init itself may have queued events.
        int queued = queuedEvents().size();
        call("feelingstar_logUserEvent(level_up, 3)");
        call("feelingstar_logNormal(shop, opened)");
        call("feelingstar_logNormalForJson(battle, \"{\\\"won\\\":true}\")");
        call("feelingstar_logEffective");
        call("feelingstar_gameStart(g1)");
        List<String> events = queuedEvents();
        // Each of the five calls adds exactly one event, in call order. So index queued holds
        // level_up and queued + 2 holds the JSON event carrying "won".
        assertEquals(queued + 5, events.size());
        assertTrue(events.get(queued).contains("level_up"));
        assertTrue(events.get(queued + 2).contains("won"));

        call("feelingstar_reportError(boom)");
        // A repeated identical error is recorded once, and a different message is recorded again,
        // so boom, boom, other gives counts 1 then 2.
        call("feelingstar_reportError(boom)");
        assertEquals(1, logCount("FirebaseCrashlytics", "recordException"));
        call("feelingstar_reportError(other)");
        assertEquals(2, logCount("FirebaseCrashlytics", "recordException"));
    }

    @Test
    public void copyShareToastFeedbackMarketWebPageAndOtherApps() throws Exception {
        call("feelingstar_toast(Saved)");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Quoting keeps "come and play, friend" as one argument, comma included.
        call("feelingstar_share(\"come and play, friend\")");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // back in the game 3.5 s later: the game hears that the share finished, once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        // Two pause and resume cycles below must add exactly one "true" message, so the share
        // result is reported only once.
        long before = unityMessages().stream().filter(m -> m.endsWith("\ttrue")).count();
        activity.onPause();
        activity.onResume();
        activity.onPause();
        activity.onResume();
        assertEquals(before + 1, unityMessages().stream().filter(m -> m.endsWith("\ttrue")).count());

        call("feelingstar_feedback(device)");
        // The mail intent is started through the application, not the activity, so it is read from
        // the application's shadow.
        Intent mail = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        call("feelingstar_openMarket(com.example.game, campaign)");
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getDataString().contains("com.example.game"));
        call("feelingstar_openWebPage(https://example.org/)");
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getDataString().endsWith("https://example.org/"));

        // The test's own package counts as installed, and an unknown one does not.
        assertEquals(true, call("feelingstar_checkAppInstalled(" + activity.getPackageName() + ")"));
        assertEquals(false, call("feelingstar_checkAppInstalled(com.example.absent)"));
        // Cleared so that the null below reflects only openApp: an absent package starts no
        // activity.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        call("feelingstar_openApp(com.example.absent)");
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void vibrateAndCancel() throws Exception {
        call("feelingstar_vibrate(300, 120)");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // the call vibrates on a thread of its own: wait until it has
        for (int i = 0; i < 500 && shadowOf(vibrator).getMilliseconds() != 300; i++) Thread.sleep(10);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        // The method name is spelled this way on the activity, and the call must match it exactly.
        call("feelingstar_virateCancel");
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void webViewOverTheGame() throws Exception {
        // The web view's host is added as the second child of the game view's parent, and its top
        // padding is the second argument, 20.
        call("feelingstar_webViewInit(10, 20, 30, 40)");
        call("feelingstar_webViewLoadUrl(https://example.org/page)");
        // Takes Android visibility constants: 0 is View.VISIBLE, and 8 below is View.GONE.
        call("feelingstar_webViewSetVisibility(0)");
        View host = ((android.view.ViewGroup) activity.mUnityPlayer.getParent()).getChildAt(1);
        WebView web = (WebView) ((android.view.ViewGroup) host).getChildAt(0);
        assertEquals(View.VISIBLE, host.getVisibility());
        assertEquals(20, host.getPaddingTop());
        assertEquals("https://example.org/page", shadowOf(web).getLastLoadedUrl());

        // One down event at (50, 50), reused for both dispatches below.
        MotionEvent touch = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50, 50, 0);
        call("feelingstar_webViewShieldEvent(1, 100, 100, 0, 0)");
        // With the shield on, the host does not handle the touch.
        assertFalse(host.dispatchTouchEvent(touch));
        call("feelingstar_webViewShieldEvent(0, 0, 0, 0, 0)");
        call("feelingstar_webViewSetEvent(false)");
        // With the shield off and web view events turned off, the host still does not handle the
        // touch.
        assertFalse(host.dispatchTouchEvent(touch));

        call("feelingstar_webViewSetVisibility(8)");
        assertEquals(View.GONE, host.getVisibility());
    }

    @Test
    public void networkChangeReachesTheGame() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fires onLost for network id 1 on every callback the activity registered. The game is
        // expected to hear a "false" state.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        assertTrue(unityMessages().stream().anyMatch(m -> m.endsWith("\tfalse")));
    }

    /** The SDK init runs once per JVM and other tests clear what it set up: run the start's own init again. */
    private void initSdkAgain() throws Exception {
        java.lang.reflect.Field isInit = AppsFlyerLib.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        // Resetting the private isInit flag lets init run again instead of returning early.
        isInit.set(AppsFlyerLib.getInstance(), false);
        // The bridge's init is the start's own SDK init, run here again for the current
        // application.
        UnityAdsBridge.getInstance().init(activity.getApplication());
    }

    /**
     * Reads a private field declared on the given type. Pass a null owner for a static field.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The events the analytics uploader holds, as JSON. */
    private List<String> queuedEvents() throws Exception {
        // Idled first so events posted to the main looper have reached the uploader's pending
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        Object engine = field(null, Analytics.class, "engine");
        Object uploader = field(engine, engine.getClass(), "uploader");
        List<String> events = new ArrayList<>();
        // Each pending task hides its event behind a private getEvent; the event is serialised
        // with toJson.
        for (Object task : (List<?>) field(uploader, uploader.getClass(), "pending")) {
            java.lang.reflect.Method getEvent = task.getClass().getDeclaredMethod("getEvent");
            getEvent.setAccessible(true);
            events.add(((Event) getEvent.invoke(task)).toJson().toString());
        }
        return events;
    }

    private long endingWith(String end) {
        // Matches the last tab-separated field exactly, so "order-9" does not match a message
        // ending in "border-9".
        return unityMessages().stream().filter(m -> m.endsWith("\t" + end)).count();
    }

    @Test
    public void adsRewardedVideoInterstitialAndBanner() throws Exception {
        // the unit ids come from the SDK config under hidden keys: the test hands them in as issue 5's tests do
        MediationSdkManager.initWithConfigAndFlag(activity.getApplication(), Collections.singletonMap("", "unit-game-" + (++run)), false);
        AdWaterfall.getInstance().init();
        // A new launch is needed because the activity picks up the ad setup only when it starts.
        activity = GameStart.launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, call("feelingstar_isPreLoadVideoAdSuccess(level)"));

        call("feelingstar_showVideoAd(level)");
        // shown, rewarded, closed
        assertEquals(3, endingWith("level"));

        assertEquals(true, call("feelingstar_touchAndShowRewardedAd(bonus)"));
        shadowOf(Looper.getMainLooper()).idle();
        // At least the show and the reward reach the game; the exact count is not fixed here.
        assertTrue(endingWith("bonus") >= 2);

        assertEquals(true, call("feelingstar_isPreLoadIntersititialAd(stage)"));
        int heard = unityMessages().size();
        call("feelingstar_showInterstitialAd(stage)");
        shadowOf(Looper.getMainLooper()).idle();
        // the game hears the interstitial's close
        assertEquals(heard + 1, unityMessages().size());

        int children = activity.mUnityPlayer.getChildCount();
        // The banner is added as one child of the game view, and hiding it removes that same
        // child.
        call("feelingstar_showBannerAdView");
        assertEquals(children + 1, activity.mUnityPlayer.getChildCount());
        call("feelingstar_hideBannerAdView");
        assertEquals(children, activity.mUnityPlayer.getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void iconNewbyearGSpaceAndOfferwallCalls() throws Exception {
        // The icon view is found by its tag, "flatAds:" followed by the name, and its width is the
        // second argument, 64.
        call("feelingstar_flatAdsShowIconAd(f, 64, 48, 7, 9)");
        View icon = activity.getWindow().getDecorView().findViewWithTag("flatAds:f");
        assertEquals(64, icon.getLayoutParams().width);
        call("feelingstar_flatAdsHideIconAd(f)");
        assertEquals(null, activity.getWindow().getDecorView().findViewWithTag("flatAds:f"));

        // every newbyear field reads the one hidden key; a title would need a hidden ellipsis name, so none
        call("feelingstar_setAdsNewbyearConfig(\"{\\\"\\\": {\\\"\\\": [{\\\"\\\": \\\"1\\\"}]}}\")");
        // The registry's private map is read by the id "1" from the config, and the controller's
        // info gets a title set directly. The config itself supplies none.
        java.lang.reflect.Field byId = AdRegistry.class.getDeclaredField("adsById");
        byId.setAccessible(true);
        java.lang.reflect.Field info = AdController.class.getDeclaredField("info");
        info.setAccessible(true);
        ((AdInfo) info.get(((java.util.Map<String, AdController>) byId.get(AdRegistry.getInstance())).get("1"))).title = "";
        int before = unityMessages().size();
        // Showing the icon counts one impression, which arrives as exactly one new message.
        call("feelingstar_newbyearShowIconAd(1, 120, 90, 15, 25)");
        // the impression reaches the game
        assertEquals(before + 1, unityMessages().size());
        call("feelingstar_newbyearHideIconAd(1)");

        call("feelingstar_consumeGSpaceOrder(order-9)");
        // Consuming the order sends one message ending with the order id.
        assertEquals(1, endingWith("order-9"));

        // the offerwall keys come from the SDK config under hidden keys: handed in here
        offerwall.OfferWallManager.getInstance().init(activity.getApplication(), Collections.singletonMap("", "key"));
        call("feelingstar_sendUID(u-5)");
        // Sending a user id is what makes the offerwall available once the manager is initialised.
        assertTrue(IronSource.isOfferwallAvailable());
        call("feelingstar_openIronsource");
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void billingDetailsPricesPurchaseAndHistory() throws Exception {
        BillingClient.addProduct(new SkuDetails(new JSONObject().put("productId", "gems").put("type", "").put("price", "$1.99")
                .put("original_price", "$2.99").put("price_amount_micros", 1_990_000).put("price_currency_code", "EUR").toString()));
        assertEquals(true, call("feelingstar_isBillingInitSuccess"));
        call("feelingstar_queryBillingProductDetails(\"{\\\"productIds\\\":[\\\"gems\\\"],\\\"productType\\\":[\\\"gems\\\"]}\")");
        assertEquals("$1.99", call("feelingstar_getBillingProductPrice(gems)"));
        assertEquals("$2.99", call("feelingstar_getBillingProductOriginalPrice(gems)"));
        assertEquals(1.99, (double) call("feelingstar_getBillingPriceAmount(gems)"), 1e-9);
        assertEquals("EUR", call("feelingstar_getBillingPriceCurrencyCode(gems)"));

        // unpaid: the purchase flow ends in USER_CANCELED (1), which the game hears
        call("feelingstar_launchBillingFlow(gems)");
        assertEquals(1, endingWith("1"));
        // the history of both product types, each reported OK (0)
        call("feelingstar_queryBillingPurchaseHistory");
        assertEquals(2, endingWith("0"));
    }

    @Test
    public void loginFacebookAndUid() throws Exception {
        // Cleared so the first check starts signed out, whatever another test left.
        AccessToken.setCurrentAccessToken(null);
        assertEquals(false, call("feelingstar_firebaseIsLogin"));
        int before = unityMessages().size();
        call("feelingstar_facebookLogin");
        // no one signed in: the login is cancelled, and the game hears the failure
        assertEquals(before + 1, unityMessages().size());
        // A token that expires one hour (3,600,000 ms) ahead counts as signed in.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "42", new Date(System.currentTimeMillis() + 3600_000)));
        assertEquals(true, call("feelingstar_firebaseIsLogin"));

        call("feelingstar_sendUID(u-77)");
        // sendUID stores the id in the static App.UID.
        assertEquals("u-77", App.UID);
        call("feelingstar_onLoginSuccess(u-77, player@example.org)");
        // signed in, not the billing test package
        assertEquals(0, call("feelingstar_buildType"));
    }

    @Test
    public void netOptStartsTheVpnAndTheGameHearsItsState() throws Exception {
        // A null prepare result means permission is held, so the service starts without a
        // permission dialog.
        ShadowVpnService.setPrepareResult(null);
        // the net-opt receiver is registered once per JVM: register it with this test's app
        java.lang.reflect.Field receiver = NetOptManager.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(NetOptManager.getInstance(), null);
        NetOptManager.getInstance().attachContext(activity.getApplication());
        // and the start's init hands the state listener on again (another test may hold it)
        initSdkAgain();
        // Quoting keeps "a,b" as one page-list argument.
        call("feelingstar_setNetOptConfig(\"a,b\", \"{}\")");
        call("feelingstar_netOpt(1)");
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(V2RayVpnService.class.getName(), started.getComponent().getClassName());
        int before = unityMessages().size();
        // The service is built and started by hand, as in the controller's own test, and its state
        // reaches the game through the main looper.
        Robolectric.buildService(V2RayVpnService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, call("feelingstar_netOptIsSuccessUsed"));
        assertTrue(unityMessages().size() > before);
    }

    @Test
    public void decryptOfAnEmptyTextGivesEmpty() throws Exception {
        // The empty text is quoted so that it stays an argument. GameStart keeps a quoted value
        // untrimmed, so the activity receives an empty string.
        assertEquals("", call("feelingstar_decryptedString(label, \"\", key)"));
    }
}
