package ads2;

import codec.StringDecoder;

/**
 * 广告事件常量
 */
public class AdKeys {

    /**
     * 横幅广告
     */
    public static final String BANNER = StringDecoder.decode(new byte[]{}, "");

    /**
     * 原生广告
     */
    public static final String NATIVE = StringDecoder.decode(new byte[]{}, "");

    /**
     * 插页广告
     */
    public static final String INTERSTITIAL = StringDecoder.decode(new byte[]{}, "");

    /**
     * 视频广告
     */
    public static final String VIDEO = StringDecoder.decode(new byte[]{}, "");

    /**
     * 开屏广告
     */
    public static final String APP_OPEN = StringDecoder.decode(new byte[]{}, "");

    /**
     * 请求广告
     */
    public static final String REQUEST = StringDecoder.decode(new byte[]{}, "");

    /**
     * 广告展示
     */
    public static final String IMPRESSION = StringDecoder.decode(new byte[]{}, "");

    /**
     * 广告点击
     */
    public static final String CLICK = StringDecoder.decode(new byte[]{}, "");

    /**
     * 广告收益
     */
    public static final String REVENUE = StringDecoder.decode(new byte[]{}, "");

    /**
     * 激励视频广告
     */
    public static final String REWARDED = StringDecoder.decode(new byte[]{}, "");

    /**
     * 广告关闭
     */
    public static final String CLOSE = StringDecoder.decode(new byte[]{}, "");

}
