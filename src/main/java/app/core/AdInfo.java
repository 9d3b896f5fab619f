/*
 * A plain data holder describing one ad: its identity, click targets, display type, H5 reward
 * settings, priority and play interval, all as public mutable fields.
 */
package app.core;

/**
 * 广告信息类
 */
public class AdInfo {
    /**
     * 广告唯一标识
     */
    public String id;

    /**
     * 广告名称
     */
    public String displayName;

    /**
     * 广告点击pkg
     */
    public String packageName;

    /**
     * 广告点击链接
     */
    public String url;
    /**
     * 广告格式
     */
    public String type;

    /**
     * h5广告类
     */
    public String mode;

    /**
     * h5广告验证时长
     */
    public long durationSeconds;

    /**
     * 优先级
     */
    public int sort;

    /**
     * h5广告标题
     */
    public String title;

    /**
     * 广告播放间隔
     */
    public long delaySeconds;

    public AdInfo() {
        // url starts as an empty string while the other String fields start as null.
        url = "";
    }

}
