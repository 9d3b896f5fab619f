/*
 * Forwards analytics events to MobclickAgent and times events by id. recordStart stores a start
 * time in a shared map, and endTimer or endTimerWithLimit reads that time, reports the duration
 * when it is in range, and removes it. onEventValueChecked sends a value only when it lies inside
 * a range and logs it otherwise.
 */
package analytics2;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {

    /**
     * Start times keyed by event id; every read and write locks on this map, so timers can start
     * and end on different threads.
     */
    private static final Map<String, Long> lastEventTimes = new HashMap<>();

    public static void onEvent(Context context, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    public static void onEventValueChecked(Context context, String eventId, Map<String, String> params, int value, int valueLimit) {
        // Both bounds are exclusive: with valueLimit 10, a value of 5 is sent, while 0 or 10 goes
        // to the log instead.
        if (value > 0 && value < valueLimit) {
            MobclickAgent.onEventValue(context, eventId, params, value);
        } else {
            Log.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + eventId + StringDecoder.decode(new byte[] {}, "") + value);
        }
    }

    public static void recordStart(Context context, String eventId) {
        synchronized (lastEventTimes)
        {
            // A repeat start for the same id overwrites the earlier time, so the timer runs from
            // the latest call.
            lastEventTimes.put(eventId, System.currentTimeMillis());
        }
    }

    public static long endTimer(Context context, String eventId) {
        return endTimerWithLimit(context, eventId, 2147483);
    }

    /**
     * Reports the milliseconds elapsed since {@link #recordStart} when they stay under
     * maxValue seconds, and returns them.
     */
    public static long endTimerWithLimit(Context context, String eventId, int maxValue) {
        try {
            synchronized (lastEventTimes) {
                Long startTime = lastEventTimes.get(eventId);
                if (null != startTime) {
                    // Example: a start at 1000 ms and an end at 4500 ms give 3500, and 3500 / 1000
                    // = 3 is compared with maxValue, so with the default 2147483 it is reported.
                    int duration = (int) (System.currentTimeMillis() - startTime);
                    if (duration > 0 && duration / 1000 < maxValue) {
                        onEventValue(context, eventId, null, duration);
                    }
                    // The entry is dropped even when the duration was not reported, so a repeat
                    // call for the id returns 0.
                    lastEventTimes.remove(eventId);
                    return duration;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
