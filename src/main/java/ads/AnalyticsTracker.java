/*
 * Counts app sessions in values saved through AppUtils and reports thresholds to Firebase
 * Analytics, to AdjustHelper and to the AdContext events logger. recordSession is the main entry
 * point. It calls prepare to store the first launch time, build the milestone set and start
 * Firebase. It then resets the daily count if a 24-hour window has passed, increments the daily
 * count and the total open count, and fires events. trackMilestones tallies day-0 sessions under a
 * separate key and, on day 1, sends one batch of threshold events, guarded by a stored flag. A
 * single eagerly created instance holds the Firebase handle and the milestone set; everything else
 * is read from and written to storage on each call.
 */
package ads;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.ad.AdContext;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.log.AdjustHelper;

import analytics.Analytics;

import app.util3.AppUtils;

import codec.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    // 统计埋点 - Log标签
    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Stays null until init runs. logDayMilestone and trackMilestones return early while it is
     * null, so onStart before any recordSession sends nothing.
     */
    private FirebaseAnalytics analytics = null;

    // 用于记录首次启动时间，计算第几天
    private static String firstLaunchTime = StringDecoder.decode(new byte[]{}, "");
    // 上次每日重置的时间
    private static String lastDailyEventTime = StringDecoder.decode(new byte[]{}, "");
    // 每日session次数
    private static String sessionCount = StringDecoder.decode(new byte[]{}, "");

    // 累计打开次数
    public static String openCount = StringDecoder.decode(new byte[]{}, "");

    // 首次启动当天的累计次数
    private static String eventCountKey = StringDecoder.decode(new byte[]{}, "");
    // 里程碑是否已发送标记（在第 1 天发送）
    private static String milestoneSentFlag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Filled lazily in prepare with the exact daily counts that logDayMilestone reacts to.
     */
    private Set<Integer> milestoneDays;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * Safe to call repeatedly, because only the first call fetches the Firebase instance.
     */
    public void init() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(AdContext.getContext());
        }
    }

    /**
     * Does not call prepare, so it depends on an earlier recordSession having initialized
     * Firebase. Passing false means it never adds to the day-0 tally.
     */
    public void onStart() {
        // 检查是否需要发送里程碑（第 0 天 - 第 1 天之间）
        trackMilestones(false);
    }

    private void prepare() {
        // 初始化首次启动时间（如果是第一次）
        long first = AppUtils.getLong(AdContext.getContext(), firstLaunchTime, 0L);
        // A stored 0 means unset, so the first launch time is written once and never moved.
        if (first == 0) {
            AppUtils.putLong(AdContext.getContext(), firstLaunchTime, System.currentTimeMillis());
        }

        if (milestoneDays == null) {
            // 初始化里程碑次数集合（当日session次数）
            milestoneDays = new HashSet<>();
            milestoneDays.add(3);
            milestoneDays.add(5);
            milestoneDays.add(8);
            milestoneDays.add(12);
        }

        init();

    }

    /**
     * The whole body is wrapped in a try, so failures in storage or in any tracker are printed and
     * never reach the caller.
     */
    public void recordSession() {
        try{
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            prepare();

            // 每日重置session
            if (checkDailyReset()) {
                // Resetting before the increment makes the first session of a new window count as
                // 1.
                AppUtils.putInt(AdContext.getContext(), sessionCount, 0);
            }

            // 更新session计数
            int count = AppUtils.getInt(AdContext.getContext(), sessionCount, 0) + 1;
            AppUtils.putInt(AdContext.getContext(), sessionCount, count);

            // This local shadows the static key field; the qualified name is what selects the
            // storage key.
            int openCount = AppUtils.getInt(AdContext.getContext(), AnalyticsTracker.openCount, 0) + 1;
            AppUtils.putInt(AdContext.getContext(), AnalyticsTracker.openCount, openCount);

            // 打点
            if (count >= 5)
                AdjustHelper.trackMappedEventSimple(StringDecoder.decode(new byte[]{}, ""));

            // Together with the check above, both tests use >=. From the fifth daily session on,
            // every call resends the first Adjust event, and from the eighth both are sent.
            if (count >= 8)
                AdjustHelper.trackMappedEventSimple(StringDecoder.decode(new byte[]{}, ""));


            try {
                // Uses the cumulative open count, not the daily one, so every session from the
                // eighth open onward logs this event.
                if (openCount >= 8 && AdContext.getEventsLogger() != null) {
                    float roas = AppUtils.getFloat(AdContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0.0f);

                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                    // The stored float is multiplied by 7.85 before sending; for example, 0.2 is
                    // sent as 1.57.
                    bundle.putFloat(StringDecoder.decode(new byte[]{}, ""), roas * 7.85f);
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""), Analytics.getStoredUid());
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""), Analytics.getUid());
                    // 当前时间戳
                    bundle.putLong(StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

                    AdContext.getEventsLogger().logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
                }
            } catch (Exception e) {
                // Only this event's failure is swallowed here, so the milestone checks below still
                // run.
                e.printStackTrace();
            }


            // 检查是否需要发送当日session次数事件
            logDayMilestone(count);

            // 检查是否需要发送里程碑事件（在 onStart 时也会检查，这里主要是针对第 0 天）
            trackMilestones(true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首次启动当天，session 次数达到里程碑时记录事件
     */
    private void logDayMilestone(int count) {
        if (analytics == null || milestoneDays == null) return;

        // Exact matches only, so counts such as 4 or 13 send nothing.
        if (!milestoneDays.contains(count)) {
            return;
        }

        long days = getDaysSinceFirstLaunch();

        // Zero means less than 24 hours have passed since the first launch, or that no launch time
        // is stored.
        if (days == 0) {
            if (count == 3) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
            } else if (count == 5) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);

            } else if (count == 8) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);

            } else if (count == 12) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
            }
        }
    }

    /**
     * 里程碑直方图（仅在当天 0-1 天之间生效）
     */
    private void trackMilestones(boolean isPrepareCall) {
        long days = getDaysSinceFirstLaunch();

        // 只在“当天 0–1 天以内”监控
        if (days > 1) {
            return;
        }

        if (analytics == null) return;

        int count = AppUtils.getInt(AdContext.getContext(), eventCountKey, 0);

        // On day 0, a call from recordSession only tallies the session and returns before anything
        // is sent.
        if (days == 0 && isPrepareCall) {
            // 当天记录每次 prepare
            count++;
            AppUtils.putInt(AdContext.getContext(), eventCountKey, count);
            return;
        }

        // 次数不足 3 次不发送
        if (count < 3) return;

        // 只在第 1 天发送
        if (days != 1) return;

        // The flag makes the day-1 batch go out at most once, whether onStart or recordSession
        // triggers it.
        boolean alreadySent = AppUtils.getBoolean(AdContext.getContext(), milestoneSentFlag, false);
        if (alreadySent) return;

        int[] milestones = {3, 5, 8, 12, 15, 20, 25};

        for (int i = 0; i < milestones.length; i++) {
            // Sends every milestone at or below the tally. For example, a tally of 9 matches
            // indexes 0, 1 and 2 and sends three events.
            if (count >= milestones[i]) {
                switch (i) {
                    case 0:
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                        break;
                    case 1:
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                        break;
                    case 2:
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                        break;
                    case 3:
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                        break;
                    case 4:
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                        break;
                    case 5:
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                        break;
                    case 6:
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                        break;
                }
            }
        }

        AppUtils.putBoolean(AdContext.getContext(), milestoneSentFlag, true);
    }

    /**
     * 每日重置
     */
    private boolean checkDailyReset() {
        long lastTime = AppUtils.getLong(AdContext.getContext(), lastDailyEventTime, 0L);
        long currentTime = System.currentTimeMillis();

        // Compares whole-hour buckets since the epoch rather than raw milliseconds.
        int hoursDiff = (int) (currentTime / (60 * 60 * 1000L)) - (int) (lastTime / (60 * 60 * 1000L));

        if (hoursDiff >= 24) {
            // Advances in whole 24-hour steps so the window stays aligned to its start. For
            // example, a gap of 50 hours gives 50/24 = 2, which moves the start forward 48 hours.
            long newTime = lastTime + (hoursDiff / 24 * 24 * 60 * 60 * 1000L);
            // With no stored time, the window starts now, and this first call always reports a
            // reset.
            if (lastTime == 0) newTime = currentTime;
            AppUtils.putLong(AdContext.getContext(), lastDailyEventTime, newTime);
            return true;
        }
        return false;
    }

    /**
     * 返回从首次启动起已经过了多少天（按 24 小时窗口计算）
     */
    private long getDaysSinceFirstLaunch() {
        long first = AppUtils.getLong(AdContext.getContext(), firstLaunchTime, 0L);
        if (first == 0) return 0;
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - first;
        // Integer division truncates, so 36 hours since the first launch gives day 1.
        return diff / (24 * 60 * 60 * 1000L);
    }
}
