package app.ads;

/**
 * 广告监听统一接口
 * 支持激励式视频、插屏式、广告条
 */
public interface AdEventListener {

    /**
     * 广告加载成功
     * @param adId 广告ID
     */
    void onAdLoaded(String adId);

    /**
     * 广告加载失败
     * @param adId 广告ID
     */
    void onAdLoadFailed(String adId);

    /**
     * 广告展示成功
     * @param adId 广告ID
     */
    void onAdShow(String adId);

    /**
     * 广告点击
     * @param adId 广告ID
     */
    void onAdClicked(String adId);

    /**
     * 激励式视频：广告完成、奖励触发
     * @param adId 广告ID
     */
    void onAdRewarded(String adId);

    /**
     * 广告关闭
     * @param adId 广告ID
     */
    void onAdClosed(String adId);
}
