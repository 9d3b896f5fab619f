/*
 * Exercises AdManager's rewarded, interstitial, banner and app-open paths together with
 * AdWaterfall and the revenue hook, idling the main looper by hand. setUp takes the network
 * offline and builds an activity and a banner container. It gives every ad kind one fresh unit id
 * through MediationSdkManager, initialises the waterfall and AdManager, and attaches listeners
 * that record each event as "kind:placement". Ads load only when the looper is idled, so tests
 * idle before checking readiness and after each show so that show, reward and close events arrive.
 */
package com.appsflyer.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads.AdWaterfall;
import app.log.MediationSdkManager;
import lorveno.InterstitialAd;
import lorveno.InterstitialAdListener;
import lorveno.RewardedAd;
import lorveno.RewardedAdListener;

/**
 * The ad jobs from the SDK facade down to the MAX stand-in. The hidden config keys leave ConfigManager without
 * extras, so initialize(Application) stops there; the set-up runs the rest of its path (unit ids, waterfall) itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Static, so it keeps counting across tests in one JVM and each setUp gets a distinct id such
     * as "unit-1", then "unit-2".
     */
    private static int run;

    private final List<String> rewarded = new ArrayList<>();
    private final List<String> interstitial = new ArrayList<>();
    private final List<String> banner = new ArrayList<>();
    private ActivityController<Activity> controller;
    private FrameLayout container;
    private String unitId;

    /**
     * Each event is stored as name and payload, for example "show:level", so whole sequences
     * compare with list equality.
     */
    private static AdEventListener recorder(final List<String> events) {
        return new AdEventListener() {
            public void onAdLoaded(String p) { events.add("loaded:" + p); }
            public void onAdLoadFailed(String p) { events.add("failed:" + p); }
            public void onAdShow(String p) { events.add("show:" + p); }
            public void onAdClicked(String p) { events.add("clicked:" + p); }
            public void onAdRewarded(String p) { events.add("rewarded:" + p); }
            public void onAdClosed(String p) { events.add("closed:" + p); }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // offline, so that the analytics uploader the ad code starts sends nothing
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(Activity.class).setup();
        container = new FrameLayout(controller.get());
        // a fresh unit each test, so that no ad loaded by an earlier test is ready
        unitId = "unit-" + (++run);
        // the hidden keys make every unit id (rewarded, interstitial, banner, app-open) the one value
        MediationSdkManager.initWithConfigAndFlag(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("", unitId), false);
        AdWaterfall.getInstance().init();
        AdManager ads = AdManager.getInstance();
        ads.initialize(controller.get(), container);
        ads.setRewardListener(recorder(rewarded));
        ads.setInterstitialListener(recorder(interstitial));
        ads.setBannerListener(recorder(banner));
    }

    @Test
    public void rewardedVideoLoadsThenShowsRewardsAndCloses() {
        // Nothing has loaded before the first idle, so no rewarded ad is ready.
        assertFalse(AdManager.getInstance().hasRewardedVideo("level"));
        idle();
        assertTrue(AdManager.getInstance().hasRewardedVideo("level"));

        AdManager.getInstance().showRewardedVideo("level");
        idle();
        // The rewarded listener hears show, reward and close, in that order.
        assertEquals(Arrays.asList("show:level", "rewarded:level", "closed:level"), rewarded);
    }

    @Test
    public void rewardedVideoWithNoRewardedAdReadyShowsAnInterstitialAndStillRewards() {
        idle();
        // The first show takes the loaded rewarded ad. The second falls back to an interstitial:
        // the interstitial listener hears its show and close, while the rewarded listener still
        // hears reward and close for "second" but no show.
        AdManager.getInstance().showRewardedVideo("first");
        // the rewarded ad is taken by the first show: the second goes to the interstitial
        AdManager.getInstance().showRewardedVideo("second");
        idle();
        assertEquals(Arrays.asList("show:first", "rewarded:first", "closed:first", "rewarded:second", "closed:second"),
                rewarded);
        assertEquals(Arrays.asList("show:second", "closed:second"), interstitial);
    }

    @Test
    public void interstitialShowsAndCloses() {
        idle();
        assertTrue(AdManager.getInstance().hasInterstitialAd("pause"));
        AdManager.getInstance().showInterstitialAd("pause");
        idle();
        assertEquals(Arrays.asList("show:pause", "closed:pause"), interstitial);
        // A plain interstitial sends nothing to the rewarded listener.
        assertTrue(rewarded.isEmpty());
    }

    @Test
    public void bannerGoesIntoTheContainerOnShowAndOutOnHide() {
        idle();
        // Showing adds the banner view to the container and hiding removes it; banner events carry
        // the unit id rather than a placement.
        AdManager.getInstance().showBannerAd(1);
        assertEquals(1, container.getChildCount());
        AdManager.getInstance().hideBannerAd();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("loaded:" + unitId, "show:" + unitId, "closed:" + unitId), banner);
    }

    @Test
    public void appOpenAdIsLoadedOnStartThenShownOnTheNextStart() {
        idle();
        // The "-open" suffix gives the app-open ad a unit id of its own.
        AppsFlyerAppOpenAd openAd = AppsFlyerAppOpenAd.getInstance().updateUnitId(unitId + "-open");
        final List<String> revenue = new ArrayList<>();
        MediationSdkManager.setAdListener(new AdResultListener() {
            public void onResult(String payload) { revenue.add(payload); }
        });
        // the set-up's activity started before the app-open ad observed the process: this is the first start
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create().start();
        // Idling lets the load finish, so the ad is available, but nothing has been shown and no
        // revenue has arrived.
        idle();
        assertTrue(openAd.isAdAvailable());
        assertTrue(revenue.isEmpty());

        // Stop then start counts as a return to the foreground: the ad is shown and used up at
        // once, and revenue arrives after idling.
        other.stop();
        other.start();
        assertFalse(openAd.isAdAvailable());
        idle();
        assertFalse(revenue.isEmpty());
    }

    @Test
    public void remoteConfigBuildsTheWaterfallOrder() throws Exception {
        idle();
        final List<String> shown = new ArrayList<>();
        // Both listeners record the network name of each shown ad, so one list captures the order
        // across the two waterfalls.
        AdWaterfall.getInstance().setRewardedListener(new RewardedAdListener() {
            public void onAdShow(RewardedAd ad) { shown.add(ad.getNetwork()); }
        });
        AdWaterfall.getInstance().setInterstitialListener(new InterstitialAdListener() {
            public void onAdShow(InterstitialAd ad) { shown.add(ad.getNetwork()); }
        });
        // hidden keys: each entry's name, limit and loop count are read from the one key
        AdManager.getInstance().applySdkConfig("{\"\": [{\"\": \"max-a\"}, {\"\": \"max-b\"}]}");
        AdManager.getInstance().applyInterstitialConfig("{\"\": [{\"\": \"max-c\"}, {\"\": \"max-d\"}]}");
        idle();
        // Three rewarded shows then three interstitial shows across two networks each: the third
        // show wraps back to the first network, giving a, b, a and then c, d, c.
        for (int i = 0; i < 3; i++) {
            AdManager.getInstance().showRewardedVideo("level");
            idle();
        }
        for (int i = 0; i < 3; i++) {
            AdManager.getInstance().showInterstitialAd("pause");
            idle();
        }
        // one show per network a round; the last network ends the round
        assertEquals(Arrays.asList("max-a", "max-b", "max-a", "max-c", "max-d", "max-c"), shown);
    }

    @Test
    public void adRevenueReachesTheRevenueHook() throws Exception {
        idle();
        final List<String> revenue = new ArrayList<>();
        MediationSdkManager.setAdListener(new AdResultListener() {
            public void onResult(String payload) { revenue.add(payload); }
        });
        AdManager.getInstance().showInterstitialAd("pause");
        idle();
        assertFalse(revenue.isEmpty());
        // Each revenue payload must parse as a JSON object; the constructor throws otherwise,
        // failing the test.
        for (String payload : revenue) {
            new JSONObject(payload);
        }
    }
}
