package ads.network;

import android.view.ViewGroup;

/**
 * A loaded banner that is shown inside a parent view group and reports its events to an
 * AdViewListener.
 */
public interface BannerAd extends Ad {

    void show(ViewGroup parent, AdViewListener listener);

    boolean isReady();

    boolean isVisible();

    int getAdHeight();

    int getAdWidth();

}
