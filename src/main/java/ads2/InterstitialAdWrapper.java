/*
 * Wraps a MAX interstitial ad so that lifecycle and revenue callbacks are both passed to the
 * caller and tracked. The constructor creates the ad and installs two internal listeners. Each
 * callback first forwards to the caller's listener, if one is set. The displayed, hidden, clicked
 * and revenue-paid callbacks then call AdEventTracker.logAdEvent with a fixed type and label each.
 */
package ads2;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import codec.StringDecoder;

/**
 * Wrapper for Interstitial ads with event tracking
 */
public class InterstitialAdWrapper {
  /**
   * Created once in the constructor and never replaced; every public method delegates to it.
   */
  private MaxInterstitialAd interstitialAd;
  /**
   * These fields are read at callback time, so they can be set, changed or cleared with null at
   * any point after construction; tracking runs either way.
   */
  private MaxAdListener adListener;
  private MaxAdRevenueListener revenueListener;

  public InterstitialAdWrapper(String adUnitId, Activity activity) {
    interstitialAd = new MaxInterstitialAd(adUnitId, activity);

    interstitialAd.setListener(new MaxAdListener() {
      @Override
      public void onAdLoaded(MaxAd ad) {
        // The caller's listener runs first, so in the tracked callbacks an exception thrown by it
        // skips the logAdEvent call.
        if (adListener != null) {
          adListener.onAdLoaded(ad);
        }
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
        if (adListener != null) {
          adListener.onAdDisplayed(ad);
        }
        AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
      }

      @Override
      public void onAdHidden(MaxAd ad) {
        if (adListener != null) {
          adListener.onAdHidden(ad);
        }
        AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
      }

      @Override
      public void onAdClicked(MaxAd ad) {
        if (adListener != null) {
          adListener.onAdClicked(ad);
        }
        AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
      }

      // Load and display failures are only forwarded to the caller; no tracking event is logged
      // for them.
      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (adListener != null) {
          adListener.onAdLoadFailed(adUnitId, error);
        }
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (adListener != null) {
          adListener.onAdDisplayFailed(ad, error);
        }
      }
    });

    interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
      @Override
      public void onAdRevenuePaid(MaxAd ad) {
        if (revenueListener != null) {
          revenueListener.onAdRevenuePaid(ad);
        }
        AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
      }
    });
  }

  public boolean isReady() {
    return interstitialAd.isReady();
  }

  public void loadAd() {
    interstitialAd.loadAd();
  }

  public void showAd() {
    interstitialAd.showAd();
  }

  public void showAd(String placement) {
    interstitialAd.showAd(placement);
  }

  /**
   * Delegates to showAd(placement) on the interstitial created in the constructor.
   */
  public void showAdWithActivity(Activity activity, String placement) {
    showAd(placement);
  }

  public void setListener(MaxAdListener listener) {
    this.adListener = listener;
  }

  public void setRevenueListener(MaxAdRevenueListener listener) {
    this.revenueListener = listener;
  }
}
