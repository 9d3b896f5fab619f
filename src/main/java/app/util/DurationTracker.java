/*
 * Forwards events to AnalyticsEvents and times intervals between startTiming and stopTiming on the
 * same key, reporting the elapsed milliseconds as an event value. Start times live in one static
 * map, and every access locks on that map.
 */
package app.util;

import android.content.Context;

import analytics2.AnalyticsEvents;

import java.util.HashMap;
import java.util.Map;

public class DurationTracker
{
    /**
     * Holds one pending start per key; calling startTiming again overwrites it.
     */
    private static final Map<String, Long> startTimes = new HashMap();

    public static void onEvent(Context context, String key)
    {
        AnalyticsEvents.onEvent(context, key);
    }

    public static void onEvent(Context context, String key, String label)
    {
        AnalyticsEvents.onEvent(context, key, label);
    }

    public static void onEvent(Context context, String key, Map<String, String> map)
    {
        AnalyticsEvents.onEvent(context, key, map);
    }

    public static void onEventValue(Context context, String key, Map<String, String> map, int value)
    {
        AnalyticsEvents.onEventValue(context, key, map, value);
    }

    public static void startTiming(Context context, String key) {
        synchronized(startTimes) {
            startTimes.put(key, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public static long stopTiming(Context context, String key) {
        // 2147483 seconds is Integer.MAX_VALUE milliseconds divided by 1000, so effectively no
        // limit.
        return stopTimingWithLimit(context, key, 2147483);
    }

    public static long stopTimingWithLimit(Context context, String key, int limitSecond) {
        try {
            synchronized(startTimes) {
                Long startTime = startTimes.get(key);
                if(startTime != null) {
                    // Elapsed time is cast to int milliseconds and reported only if positive and
                    // under the limit in whole seconds. For example, 4500 ms with a limit of 5
                    // gives 4 < 5, so it is reported. The key is removed and the delta returned
                    // even when it is not reported. A missing key or an exception returns 0.
                    int delta = (int)(System.currentTimeMillis() - startTime.longValue());
                    if(delta > 0 && delta / 1000 < limitSecond) {
                        onEventValue(context, key, null, delta);
                    }

                    startTimes.remove(key);
                    return delta;
                }
            }
        } catch (Exception e) {
            ;
        }

        return 0L;
    }
}
