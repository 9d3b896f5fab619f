/*
 * Keeps one rewarded ad for a single ad unit id and turns MaxRewardedAdListener events into
 * AdEventListener calls tagged with the last placement shown. Callers either set an id with
 * setAdUnitId and then call init, or use setAdUnitIdAndLoad, which loads at once. loadAd builds
 * the wrapper, attaches a listener and starts the first load. Load and display failures reschedule
 * loadRunnable with exponential backoff, while a successful load, display or close resets the
 * attempt counter, and a close also triggers an immediate reload. hasRewardedVideo also reloads
 * when a display started more than 45 seconds ago and its timestamp was never cleared by
 * onAdHidden.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import codec.StringDecoder;
import ads2.RewardedAdWrapper;
import app.core2.ActivityContextHolder;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class RewardedVideoManager {
    private static String TAG;

    static {
        TAG = "";
        TAG = StringDecoder.decode(new byte[]{}, "");
        INSTANCE = new RewardedVideoManager();
        // currentPlacement starts empty, so events fired before any showRewardedAd, such as the
        // first onAdLoaded, report an empty placement.
        currentPlacement = "";
    }

    private static final RewardedVideoManager INSTANCE;
    /**
     * This is null until the first loadAd that gets past its guards, and is replaced on each such
     * load; hasRewardedVideo and loadRunnable both check for null.
     */
    private RewardedAdWrapper rewardedAd;
    private String adUnitId;
    /**
     * Exponent for the retry delay; it is raised by scheduleRetry and zeroed by resetRetry.
     */
    private int retryAttempt;

    /**
     * Wall-clock millis of the last onAdDisplayed, or 0 when no display is pending. onAdHidden and
     * the 45-second check set it back to 0.
     */
    private long lastDisplayTime;
    private AdEventListener callback;
    /**
     * Set here only by showRewardedAd; every listener callback reads it at event time.
     */
    public static String currentPlacement;

    /**
     * One Runnable instance is reused for every retry, and it reloads whichever rewardedAd is
     * current when it runs.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    private RewardedVideoManager() {
        this.adUnitId = "";
        this.retryAttempt = 0;
        this.lastDisplayTime = 0L;
        this.callback = null;
    }

    public static RewardedVideoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads with the id already stored, so setAdUnitId must be called first; with an empty id
     * loadAd only logs.
     */
    public RewardedVideoManager init(Activity activity) {
        loadAd(activity);
        return this;
    }

    public boolean hasRewardedVideo(String placement) {
        if (rewardedAd == null) {
            return false;
        }
        if (rewardedAd.isReady()) {
            return true;
        }
        // Example: an ad displayed at 10,000 ms and checked at 60,000 ms gives 50,000 > 45,000, so
        // the timestamp is cleared and a reload starts. Because the timestamp is cleared, later
        // checks do not reload again until another display.
        if (lastDisplayTime > 0 && System.currentTimeMillis() - lastDisplayTime > 45 * 1000) {
            lastDisplayTime = 0L;
            rewardedAd.loadAd();
        }
        return false;
    }

    public void showRewardedAd(Activity activity, String placement) {
        // Shows only when an ad is ready; otherwise the call does nothing, though the readiness
        // check may start a reload. currentPlacement is set before showing so the display
        // callbacks carry this placement.
        if (hasRewardedVideo(placement)) {
            currentPlacement = placement;
            rewardedAd.showAdForPlacement(activity, placement);
        }
    }

    public RewardedVideoManager setListener(AdEventListener listener) {
        this.callback = listener;
        return this;
    }

    public RewardedVideoManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public RewardedVideoManager setAdUnitIdAndLoad(String adUnitId) {
        // Empty or unchanged ids are ignored, so repeated calls with the same id do not restart
        // loading.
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
        // Uses the activity from ActivityContextHolder. If that activity is null or finishing,
        // loadAd only logs, but the new id stays stored for a later init.
        loadAd(ActivityContextHolder.getActivity());
        return this;
    }

    private void loadAd(Activity activity) {
        try {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            // A null or finishing activity stops the load here, before any wrapper is created.
            if (activity == null || activity.isFinishing()) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            // Each load obtains the wrapper for this id and activity and attaches a fresh listener
            // that reads this manager's callback and currentPlacement.
            rewardedAd = RewardedAdWrapper.getInstance(adUnitId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (callback != null) {
                        callback.onAdLoaded(currentPlacement);
                    }
                    // A successful load ends the failure streak, so the next failure waits only 1
                    // second again.
                    resetRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    lastDisplayTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onAdShow(currentPlacement);
                    }
                    resetRetry();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Clearing the timestamp marks the display as finished and turns off the
                    // 45-second reload in hasRewardedVideo.
                    lastDisplayTime = 0;
                    if (callback != null) {
                        callback.onAdClosed(currentPlacement);
                    }
                    resetRetry();
                    if (rewardedAd != null) {
                        // Reloads at once after a close so that an ad can be ready for the next
                        // show.
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (callback != null) {
                        callback.onAdClicked(currentPlacement);
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    if (callback != null) {
                        callback.onAdLoadFailed(currentPlacement);
                    }
                    // Example: three failures in a row wait 1, 2 and 4 seconds before each reload.
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    // A failed display is retried with the same backoff as a load failure, and the
                    // AdEventListener is not told.
                    scheduleRetry();
                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    if (callback != null) {
                        callback.onAdRewarded(currentPlacement);
                    }
                }
            });
            rewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // exponential backoff, the exponent is capped at 9
    private void scheduleRetry() {
        // Clamping before the delay is computed keeps it at most 2^9 seconds, which is 512,000 ms.
        // Once the counter reaches 10, the next call pulls it back to 9.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        int delayMillis = 1000 * ((int) Math.pow(2.0, retryAttempt));
        ActivityContextHolder.getHandler().postDelayed(loadRunnable, delayMillis);
        retryAttempt++;
    }

    private void resetRetry() {
        // Called on load, display and close, so the backoff only grows across consecutive
        // failures.
        retryAttempt = 0;
    }

}
