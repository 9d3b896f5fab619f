package app.bridge;

/**
 * Callbacks of the in-house icon ads, each handed the event's JSON.
 */
public interface PlatformListener {

    void onAdShow(String eventJson);

    void onAdClicked(String eventJson);

    void onAdRewarded(String eventJson);

    void onRewardClicked(String eventJson);

}
