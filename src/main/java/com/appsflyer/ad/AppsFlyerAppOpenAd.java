/*
 * Keeps one process-wide AppLovin MAX app-open ad and shows it when the app's process comes to the
 * foreground. init registers the instance with the process lifecycle, so each ON_START runs
 * showAdIfAvailable. That method shows a ready ad if none is on screen, and otherwise asks fetchAd
 * to load one. fetchAd lazily creates the MaxAppOpenAd for the current unit id and attaches a
 * listener. The listener toggles the shared isShowingAd flag and loads again after the ad closes
 * or fails to display. Loading needs init, a unit id and an initialized AppLovin SDK.
 */
package com.appsflyer.ad;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import ads2.AdEventTracker;
import codec.StringDecoder;

public class AppsFlyerAppOpenAd implements LifecycleObserver {
    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private MaxAppOpenAd appOpenAd;
    private static AppsFlyerAppOpenAd INSTANCE;
    private Application myApplication;
    private String mUnitId = "";
    /**
     * Static flag set in onAdDisplayed and cleared in onAdHidden; while true, showAdIfAvailable
     * will not call showAd again.
     */
    private static boolean isShowingAd = false;

    // Singleton
    static {
        // Created eagerly when the class loads, so getInstance never returns null.
        INSTANCE = new AppsFlyerAppOpenAd();
    }

    // Private constructor to prevent instantiation
    private AppsFlyerAppOpenAd() {
    }

    // Method to get the singleton instance
    public static AppsFlyerAppOpenAd getInstance() {
        return INSTANCE;
    }

    public AppsFlyerAppOpenAd init(Application application) {
        // ProcessLifecycleOwner reports ON_START when the app as a whole enters the foreground,
        // not on each activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.myApplication = application;
        return this;
    }

    public AppsFlyerAppOpenAd setUnitId(String unitId) {
        mUnitId = unitId;
        return this;
    }

    public AppsFlyerAppOpenAd updateUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        if (TextUtils.equals(unitId, mUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        mUnitId = unitId;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Dropping the ad object makes the next fetchAd build a new MaxAppOpenAd for the new id.
        // Nothing is loaded here.
        appOpenAd = null;
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        showAdIfAvailable();
    }

    public void showAdIfAvailable() {
        if (myApplication != null) {
            if (AppLovinSdk.getInstance(myApplication).isInitialized()) {
                if (!isShowingAd && isAdAvailable()) {
                    // Returning skips fetchAd, so no load is requested while this ad is on screen.
                    // The next load comes from onAdHidden.
                    appOpenAd.showAd();
                    return;
                }
                // Reached when an ad is already showing or none is ready; fetchAd itself returns
                // early if a ready ad exists.
                fetchAd();
            }
        }
    }

    public boolean isAdAvailable() {
        return (appOpenAd != null && appOpenAd.isReady());
    }

    private void fetchAd() {
        if (myApplication == null) return;
        // An empty unit id, or one equal to a fixed decoded value, stops loading before any ad
        // object is made.
        if (TextUtils.isEmpty(mUnitId) || TextUtils.equals(mUnitId, StringDecoder.decode(new byte[]{}, ""))) return;

        // Avoids a second load while a loaded ad is still waiting to be shown.
        if (this.isAdAvailable()) return;
        if (!AppLovinSdk.getInstance(myApplication).isInitialized())return;

        // The listener is attached only when the object is created; later loads reuse the same
        // object and listener.
        if (appOpenAd == null) {
            appOpenAd = new MaxAppOpenAd(mUnitId, myApplication);
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    isShowingAd = true;
                    AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    isShowingAd = false;
                    // Preloads the next ad after this one closes, so the next foreground start can
                    // show it at once.
                    fetchAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // Load failures are only logged with code and message; the next ON_START or
                    // hide event calls fetchAd again.
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    fetchAd();
                }
            });
        }
        appOpenAd.loadAd();
    }
}
