package ads.network;

import android.app.Activity;

/**
 * Fullscreen ad shown over an Activity, whose listener type is fixed by each ad kind.
 */
public interface FullscreenAd<T extends FullscreenAdListener> extends Ad {

    void show(Activity activity, T listener);

    boolean isAvailable();

}
