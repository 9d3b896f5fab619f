/*
 * Decides whether an ad may be shown again from two limits, a minimum interval since the last show
 * and a maximum show count, and records each show. The count is stored through AppUtils under a
 * key made of a static prefix plus the ad key; the constructor loads it, and recordShow and
 * resetCount write it. lastShownTime lives only in memory. canShow() is false when either limit
 * applies, and a non-positive setting disables that limit.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import codec.StringDecoder;
import app.util3.AppUtils;

/**
 * 频次管理类
 */
public class ShowLimiter {

    /**
     * 展示间隔（秒）
     */
    private long intervalSeconds = -1L;

    private int showCount = 0;                  // 展示计数
    private long lastShownTime = 0L;            // 上次展示时间
    private String key = "";                  // 唯一标识
    private Context context;

    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");

    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    private String buildKey() {
        // The static prefix keeps these stored counts under their own names, separate by ad key.
        return keyPrefix + key;
    }

    /**
     * 保存频次管理器数据
     */
    private void save() {
        AppUtils.putInt(context, buildKey(), showCount);
    }

    /**
     * 判断广告是否处于展示频次限制中
     */
    private boolean isLimited() {
        long current = System.currentTimeMillis();
        // Limited while the elapsed time is at most intervalSeconds * 1000 ms: with an interval of
        // 30 and a show 20000 ms ago, 20000 <= 30000, so the ad is limited. With lastShownTime
        // still 0, the elapsed time is the whole epoch time, so there is no interval limit.
        boolean intervalLimited = intervalSeconds > 0 && current - lastShownTime <= intervalSeconds * 1000;
        // With maxCount 3, the ad is limited once showCount reaches 3.
        boolean countLimited = maxCount > 0 && showCount >= maxCount;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + (intervalLimited || countLimited) + StringDecoder.decode(new byte[]{}, "") + (current - lastShownTime) + StringDecoder.decode(new byte[]{}, "") + intervalSeconds + StringDecoder.decode(new byte[]{}, "") + showCount + StringDecoder.decode(new byte[]{}, "") + maxCount);
        return intervalLimited || countLimited;
    }

    /**
     * 重置展示次数
     */
    public void resetCount() {
        showCount = 0;
        save();
    }

    /**
     * @param key     广告唯一标识
     */
    public ShowLimiter(Context context, String key) {
        this.context = context;
        this.key = key;
        // The count is restored from storage, while lastShownTime starts at 0 for each new
        // instance.
        showCount = AppUtils.getInt(context, buildKey(), 0);
    }

    private int maxCount = -1;      // 最大展示次数，-1表示不限制，>0表示限制的次数

    /**
     * 设置最大展示次数（-1不限制）
     */
    public void setMaxCount(int count) {
        maxCount = count;
    }

    /**
     * 设置展示间隔（秒）
     */
    public void setIntervalSeconds(int sec) {
        // The int is widened to long; 0 or a negative value turns the interval limit off.
        intervalSeconds = sec;
    }

    /**
     * Each show raises the count, stamps the time and writes the count to storage at once.
     */
    public void recordShow() {
        showCount++;
        lastShownTime = System.currentTimeMillis();
        save();
    }

    /**
     * 是否处于可展示状态
     */
    public boolean canShow() {
        return !isLimited();
    }
}
