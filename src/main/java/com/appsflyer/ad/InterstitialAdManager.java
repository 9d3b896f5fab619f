/*
 * Holds one interstitial ad for the whole app, loads it for the current unit id and forwards its
 * events to an optional AdEventListener. loadInterstitial builds a new InterstitialAdWrapper bound
 * to an activity. It installs a MaxAdListener that reloads after the ad is hidden and retries with
 * exponential backoff after a load or display failure. showInterstitial stores its unit id in the
 * static shownAdUnitId, which every callback passes to the listener. lastShownTime is refreshed
 * when an ad is displayed and again when it is hidden.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import ads2.InterstitialAdWrapper;
import app.core2.ActivityContextHolder;
import codec.StringDecoder;

import java.util.Date;

public class InterstitialAdManager {
    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    // Singleton instance
    private static final InterstitialAdManager instance = new InterstitialAdManager();

    private InterstitialAdWrapper interstitialAd;
    private long lastShownTime = 0;
    /**
     * Passed to every listener callback. Until showInterstitial runs, load events report the empty
     * string.
     */
    public static String shownAdUnitId= "";

    private AdEventListener listener = null;
    private String adUnitId = "";
    private int retryAttempt = 0;
    /**
     * Reloads whatever interstitialAd refers to when the delay ends, so a retry that fires after
     * updateUnitId loads the newer wrapper.
     */
    private final Runnable retryLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    // Private constructor to prevent instantiation
    private InterstitialAdManager() {}

    // Method to get the singleton instance
    public static InterstitialAdManager getInstance() {
        return instance;
    }

    /**
     * setUnitId must come first; with no unit id, loadInterstitial logs and returns without
     * creating an ad.
     */
    public InterstitialAdManager init(Activity activity) {
        loadInterstitial(activity);
        return this;
    }

    public boolean hasInterstitialAd(String unitId) {
        if (interstitialAd == null) return false;
        return interstitialAd.isReady();
    }

    public void showInterstitial(Activity activity, String unitId) {
        if (hasInterstitialAd(unitId)) {
            shownAdUnitId = unitId;
            interstitialAd.showAdWithActivity(activity, unitId);
        }
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void updateLastShownTime() {
        // Stored as epoch milliseconds from java.util.Date.
        lastShownTime = new Date().getTime();
    }

    // ===== setters =====
    public InterstitialAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAdManager setUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public InterstitialAdManager updateUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        this.adUnitId = adUnitId;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Uses the activity held by ActivityContextHolder. If it is null or finishing,
        // loadInterstitial returns and the previous wrapper stays in place.
        loadInterstitial(ActivityContextHolder.getActivity());
        return this;
    }

    private void loadInterstitial(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Replaces any earlier wrapper, so later show calls and retries act on this one.
        interstitialAd = new InterstitialAdWrapper(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Interstitial ad is ready to show.
                if (listener != null) listener.onAdLoaded(shownAdUnitId);
                // A successful load resets the backoff, so the next failure waits 1 second again.
                resetRetryAttempt();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                if (listener != null) listener.onAdLoadFailed(shownAdUnitId);
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) listener.onAdShow(shownAdUnitId);
                updateLastShownTime();
                resetRetryAttempt();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Interstitial ad is hidden. Pre-load the next ad.
                resetRetryAttempt();
                // Preloads the next interstitial right after the current one closes.
                if (interstitialAd != null) interstitialAd.loadAd();

                if (listener != null) listener.onAdClosed(shownAdUnitId);
                updateLastShownTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) listener.onAdClicked(shownAdUnitId);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                scheduleRetry();
            }
        });

        // Load the first interstitial.
        interstitialAd.loadAd();
    }

    // ===== retry backoff (tối đa 2^9 = 512s) =====
    private void scheduleRetry() {
        // Caps the exponent before the delay is computed. Attempts 0 to 9 wait 1s, 2s, 4s and so
        // on up to 512s, and every later attempt also waits 512s.
        if (retryAttempt > 9) retryAttempt = 9; // Cap exponential backoff
        // For example, retryAttempt 3 gives 2^3 * 1000 = 8000 ms.
        int delayMillis = (int) Math.pow(2, retryAttempt) * 1000;

        // The same Runnable object is posted each time on the shared handler; the exponent grows
        // only after the retry is posted.
        ActivityContextHolder.getHandler().postDelayed(retryLoadRunnable, delayMillis);
        retryAttempt++;
    }

    private void resetRetryAttempt() {
        // Called on load, display and hide, so backoff restarts after any success.
        retryAttempt = 0;
    }
}
