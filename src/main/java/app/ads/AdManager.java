/*
 * Wraps the AppsFlyerLib singleton's ad calls behind one app-wide instance and relays its video,
 * interstitial and banner events to listeners the app can set or replace at any time. init gives
 * the SDK the activity and banner container, then installs one forwarding listener per ad kind.
 * Because those listeners read their target field only when an event arrives, the setters work
 * whether they are called before or after init. A null target simply drops the event. The class
 * also keeps a video show counter and a day counter, and can compare today against a time stored
 * through PrefsHelper.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.ixvavia.feelingstar.App;

import codec.StringDecoder;
import app.util.PrefsHelper;

/**
 * 广告管理器
 */
public class AdManager {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created eagerly when the class loads, and the private constructor blocks any other instance,
     * so all listener fields and counters are shared across the app.
     */
    private static final AdManager instance = new AdManager();

    /**
     * Set only through the public setters and read at event time by the forwarding listeners
     * installed in init; a null value means that event is dropped.
     */
    private AdEventListener bannerAdListener = null;
    private AdEventListener interstitialAdListener = null;
    private AdEventListener videoAdListener = null;

    private String lastKey = "";

    // 视频广告展示次数
    private int showCount = 0;

    // 已记录天数
    private int showDays = 0;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    // ==================== 日期对比方法 ====================

    /**
     * 判断当前日期和上次记录时间是否不同
     */
    private boolean isNewDay() {
        // A missing stored time defaults to 0, which lands on day 0, so the first call on any real
        // clock counts as a new day.
        long lastTime = PrefsHelper.getLong(App.instance,
            StringDecoder.decode(new byte[]{}, ""), 0L);
        long now = System.currentTimeMillis();
        // 1000 * 60 * 60 * 24 = 86400000
        int today = (int) (now / 86400000L);
        // Both times become whole-day indexes since the Unix epoch in UTC. For example, 172800000
        // ms gives day 2 and 259199999 ms still gives day 2, so only a change of UTC date differs.
        int lastDay = (int) (lastTime / 86400000L);

        // The stored time is overwritten only on a new day, so repeated calls within the same UTC
        // day keep returning false.
        if (today != lastDay) {
            // 当前和上次记录不是同一天
            PrefsHelper.putLong(App.instance,
                StringDecoder.decode(new byte[]{}, ""), now);
            return true;
        }
        return false;
    }

    // ==================== 每日限制检查 ====================

    /**
     * 检查是否在限制的天数内（已记录天数是否小于5天）
     */
    private boolean isWithinDayLimit() {
        // True while showDays is 0 through 4; in this class showDays only grows, through
        // recordDailyShow.
        return showDays < 5;
    }

    /**
     * 记录广告展示
     */
    private void incrementShowCount() {
        showCount++;
    }

    /**
     * 记录天数
     */
    private void recordDailyShow() {
        // Resets the per-day show count before bumping the day count, then writes the new day
        // count through PrefsHelper so it is kept in preferences.
        showCount = 0;
        showDays++;
        PrefsHelper.putInt(App.instance,
            StringDecoder.decode(new byte[]{}, ""), showDays);
    }

    // ==================== 初始化 ====================

    /**
     * 初始化
     */
    public void init(Activity activity, ViewGroup bannerContainer) {
        // The SDK is initialised first, then the three forwarding listeners are attached to it;
        // the same banner container goes to both the SDK and the banner setup.
        AppsFlyerLib.getInstance().init(activity, bannerContainer);
        setupVideoAdListener(activity);
        setupInterstitialAdListener(activity);
        setupBannerAdListener(activity, bannerContainer);
    }

    public boolean hasRewardedVideo(String key) {
        return AppsFlyerLib.getInstance().hasRewardedVideo(key);
    }

    public void showRewardedVideo(String key) {
        AppsFlyerLib.getInstance().showRewardedVideo(key);
    }

    public boolean hasInterstitialAd(String key) {
        return AppsFlyerLib.getInstance().hasInterstitialAd(key);
    }

    public void showInterstitialAd(String key) {
        AppsFlyerLib.getInstance().showInterstitialAd(key);
    }

    /**
     * The state value is handed to the SDK unchanged.
     */
    public void showBannerAd(int state) {
        AppsFlyerLib.getInstance().showBannerAd(state);
    }

    public void hideBannerAd() {
        AppsFlyerLib.getInstance().hideBannerAd();
    }

    // ==================== 设置监听 ====================

    public void setBannerAdListener(AdEventListener listener) {
        this.bannerAdListener = listener;
    }

    public void setInterstitialAdListener(AdEventListener listener) {
        this.interstitialAdListener = listener;
    }

    public void setVideoAdListener(AdEventListener listener) {
        this.videoAdListener = listener;
    }

    // ==================== 内部 ====================

    private void setupVideoAdListener(Activity activity) {
        // Every callback passes the same key on to videoAdListener when one is set; onAdShow and
        // onAdClicked first call logEvent.
        AppsFlyerLib.getInstance().setVideoAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String key) {
                if (videoAdListener != null) videoAdListener.onAdLoaded(key);
            }

            @Override
            public void onAdLoadFailed(String key) {
                if (videoAdListener != null) videoAdListener.onAdLoadFailed(key);
            }

            @Override
            public void onAdShow(String key) {
                // Counted before forwarding, so the count rises even when no app listener is set.
                incrementShowCount();
                logEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) videoAdListener.onAdShow(key);
            }

            @Override
            public void onAdClicked(String key) {
                logEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) videoAdListener.onAdClicked(key);
            }

            @Override
            public void onAdRewarded(String key) {
                if (videoAdListener != null) videoAdListener.onAdRewarded(key);
            }

            @Override
            public void onAdClosed(String key) {
                if (videoAdListener != null) videoAdListener.onAdClosed(key);
            }
        });
    }

    private void setupInterstitialAdListener(Activity activity) {
        // Same forwarding pattern as the video listener, except that onAdShow does not touch
        // showCount.
        AppsFlyerLib.getInstance().setInterstitialAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String key) {
                if (interstitialAdListener != null) interstitialAdListener.onAdLoaded(key);
            }

            @Override
            public void onAdLoadFailed(String key) {
                if (interstitialAdListener != null) interstitialAdListener.onAdLoadFailed(key);
            }

            @Override
            public void onAdShow(String key) {
                logEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) interstitialAdListener.onAdShow(key);
            }

            @Override
            public void onAdClicked(String key) {
                logEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) interstitialAdListener.onAdClicked(key);
            }

            @Override
            public void onAdRewarded(String key) {
                if (interstitialAdListener != null) interstitialAdListener.onAdRewarded(key);
            }

            @Override
            public void onAdClosed(String key) {
                if (interstitialAdListener != null) interstitialAdListener.onAdClosed(key);
            }
        });
    }

    private void setupBannerAdListener(Activity activity, ViewGroup bannerContainer) {
        // Same forwarding pattern again, targeting bannerAdListener; shows and clicks call
        // logEvent before forwarding.
        AppsFlyerLib.getInstance().setBannerAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String key) {
                if (bannerAdListener != null) bannerAdListener.onAdLoaded(key);
            }

            @Override
            public void onAdLoadFailed(String key) {
                if (bannerAdListener != null) bannerAdListener.onAdLoadFailed(key);
            }

            @Override
            public void onAdShow(String key) {
                logEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) bannerAdListener.onAdShow(key);
            }

            @Override
            public void onAdClicked(String key) {
                logEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) bannerAdListener.onAdClicked(key);
            }

            @Override
            public void onAdRewarded(String key) {
                if (bannerAdListener != null) bannerAdListener.onAdRewarded(key);
            }

            @Override
            public void onAdClosed(String key) {
                if (bannerAdListener != null) bannerAdListener.onAdClosed(key);
            }
        });
    }

    private void logEvent(String event, String paramName, String paramValue) {
    }
}
