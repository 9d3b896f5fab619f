package app.bridge;

import android.app.Activity;
import android.os.Build;

import app.core.AdRegistry;

/**
 * 平台桥接单例，将调用转发给 AdRegistry
 */
public class PlatformBridge {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final PlatformBridge INSTANCE = new PlatformBridge();

    public static PlatformBridge getInstance() {
        return INSTANCE;
    }

    private PlatformBridge() {
    }

    public void setAdsConfig(String adsJson) {
        // Below Android 5.0 (API 21) the config is dropped silently, with no error and no
        // listener callback; every other method here forwards on any version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        
        AdRegistry.getInstance().parseAds(adsJson);
    }

    /**
     * All six values are passed through unchanged; no range or null check happens here.
     */
    public void showIconAd(final Activity activity, final String adId, final int width, final int height, final int x, final int y) {
        AdRegistry.getInstance().showAd(activity, adId, width, height, x, y);
    }

    public void hideIconAd(String adId) {
        AdRegistry.getInstance().dismissAd(adId);
    }

    public void openInteractive(String adId) {
        AdRegistry.getInstance().showH5(adId);
    }

    public void hideInteractive(String adId) {
        AdRegistry.getInstance().hideH5(adId);
    }

    public void setAdListener(PlatformListener listener) {
        AdRegistry.getInstance().setAdListener(listener);
    }
}
