package ads.network;

/**
 * Receives impression, click and size-change events from a shown banner.
 */
public interface AdViewListener {

    void onImpression();

    void onClick();

    void onSizeChanged(int width, int height);

}
