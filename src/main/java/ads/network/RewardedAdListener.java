package ads.network;

/**
 * Extends the shared fullscreen show callbacks with onReward for rewarded ads.
 */
public interface RewardedAdListener extends FullscreenAdListener {

    void onReward();

}
