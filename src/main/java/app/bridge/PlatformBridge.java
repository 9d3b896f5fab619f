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

    public void sendMessage(String message) {
        // Below Android 5.0 (API 21) the message is dropped silently, with no error and no
        // listener callback; every other method here forwards on any version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        
        AdRegistry.getInstance().parseAds(message);
    }

    /**
     * All six values are passed through unchanged; no range or null check happens here.
     */
    public void showPopup(final Activity activity, final String view, final int startX, final int offY, final int centerX, final int hitMove) {
        AdRegistry.getInstance().showAd(activity, view, startX, offY, centerX, hitMove);
    }

    public void startTask(String taskTag) {
        AdRegistry.getInstance().dismissAd(taskTag);
    }

    public void stopTask(String taskTag) {
        AdRegistry.getInstance().showH5(taskTag);
    }

    public void cancelTask(String taskTag) {
        AdRegistry.getInstance().hideH5(taskTag);
    }

    public void addListener(PlatformListener listener) {
        AdRegistry.getInstance().setAdListener(listener);
    }
}
