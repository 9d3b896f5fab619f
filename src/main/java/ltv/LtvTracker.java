/*
 * Tracks ad revenue reported as JSON and turns it into analytics events. Each revenue report is
 * first logged as a raw event. Once tier thresholds have arrived through onUpdateLtv24HJson, its
 * amount is added to three kinds of persisted counters: a running sum checked against five tier
 * thresholds, a pending amount flushed as an event at 0.01, and one weighted progress counter per
 * event weight. All counters are stored through AppUtils under fixed keys, and they are zeroed
 * when a persisted 24-hour window rolls over. init must run first to obtain the analytics instance
 * and fill the weights, or every logging method returns early.
 */
package ltv;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import codec.StringDecoder;

import app.log.MediationSettings;

import app.util3.AppUtils;

import com.appsflyer.independent.IndependentSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LtvTracker {

    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static LtvTracker instance;

    /**
     * Storage keys shared by the window check, the reset in processRevenue and the accumulators;
     * they are filled once in the static block before any instance exists.
     */
    private static String lastDayKey = "";
    private static String revenueSumKey = "";
    private static String pendingRevenueKey = "";
    /**
     * Prefix that turns each event weight key into the storage key of its progress counter, so the
     * reset loop and logWeightedEvents address the same entries.
     */
    private static String eventPrefix = "";

    static {
        lastDayKey = StringDecoder.decode(new byte[]{}, "");
        revenueSumKey = StringDecoder.decode(new byte[]{}, "");
        pendingRevenueKey = StringDecoder.decode(new byte[]{}, "");
        eventPrefix = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Multiplier per weighted event; revenue times weight is added to that event's progress
     * counter. It is empty until init runs, so no weighted events fire before that.
     */
    private final Map<String, Double> eventWeights = new HashMap<>();

    private FirebaseAnalytics firebaseAnalytics = null;
    private String ltv24HJson = "";
    /**
     * Five thresholds for the running sum, stored with index 0 holding the value read last in
     * updateRevenueTiers. They stay at zero until a tier JSON parses; a zero threshold never fires
     * because the sum starts at zero and must be strictly below it.
     */
    private double[] revenueTiers = new double[5];
    private boolean debuggable = false;

    private LtvTracker() {
    }

    public static LtvTracker getInstance() {
        if (instance == null) {
            instance = new LtvTracker();
        }
        return instance;
    }

    /**
     * Calling init again only overwrites the same five map keys, so weights are not duplicated.
     */
    public void init() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(IndependentSettings.getContext());
        debuggable = (IndependentSettings.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.9);
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.8);
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.7);
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.6);
        eventWeights.put(StringDecoder.decode(new byte[]{}, ""), 0.5);
    }

    public void onUpdateLtv24HJson(String ltv24HJson) {
        if (!isEnabled()) return;
        if (debuggable) Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + ltv24HJson);
        // The JSON is kept only when it is non-empty and differs from one fixed string. It is kept
        // even if tier parsing then fails, which is enough to let trackRevenueJson proceed.
        if (!TextUtils.isEmpty(ltv24HJson) && !TextUtils.equals(ltv24HJson,
                StringDecoder.decode(new byte[]{}, ""))) {
            this.ltv24HJson = ltv24HJson;
            updateRevenueTiers(ltv24HJson);
        }
    }

    public void trackRevenueJson(String revenueJson) {
        // The raw event is logged before the enabled and tier checks, so it is sent even when the
        // rest of the tracking is skipped.
        logEventFromJson(revenueJson);
        if (!isEnabled()) return;
        if (TextUtils.isEmpty(ltv24HJson)) return;
        try {
            JSONObject jsonObject = new JSONObject(revenueJson);
            // getDouble throws when the field is missing or not numeric; the catch then skips
            // accumulation. Zero or negative amounts are ignored.
            double revenue = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            if (revenue > 0) {
                processRevenue(revenue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logEventFromJson(String revenueJson) {
        try {
            if (firebaseAnalytics == null) return;
            JSONObject jsonObject = new JSONObject(revenueJson);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, ""),
                    jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""),
                    jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""),
                    jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""),
                    jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putDouble(StringDecoder.decode(new byte[]{}, ""),
                    jsonObject.optDouble(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""),
                    jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            firebaseAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isEnabled() {
        return MediationSettings.isEnabled();
    }

    private void updateRevenueTiers(String ltv24HJson) {
        if (!isEnabled()) return;
        try {
            // All five values are read before any is assigned, so a missing field throws before
            // the array changes and the previous tiers stay whole.
            JSONObject jsonObject = new JSONObject(ltv24HJson);
            double tier4 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double tier3 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double tier2 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double tier1 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double tier0 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            revenueTiers[0] = tier0;
            revenueTiers[1] = tier1;
            revenueTiers[2] = tier2;
            revenueTiers[3] = tier3;
            revenueTiers[4] = tier4;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns true once 24 hours have passed and moves the stored window start forward by whole days.
    private static boolean shouldResetWindow() {
        // A stored value of 0 means no window has started yet.
        long lastDayMs = AppUtils.getLong(IndependentSettings.getContext(), lastDayKey, 0);
        long currentTimeMs = System.currentTimeMillis();
        long currentHours = currentTimeMs / (1000 * 60 * 60);
        long lastHours = lastDayMs / (1000 * 60 * 60);
        // Example: the window starts at hour 100 and now is hour 150, giving a difference of 50,
        // so 2 days have passed and the new start is hour 148. Advancing by whole days keeps the
        // window aligned to its first start instead of drifting to the current time.
        int hoursDiff = (int) currentHours - (int) lastHours;
        if (hoursDiff >= 24) {
            long daysPassed = hoursDiff / 24;
            long timeToSet = lastDayMs + (daysPassed * 24 * 60 * 60 * 1000);
            // On the first run there is no start to advance from, so the window begins now.
            if (lastDayMs == 0) timeToSet = currentTimeMs;
            AppUtils.putLong(IndependentSettings.getContext(), lastDayKey, timeToSet);
            return true;
        }
        return false;
    }

    private void processRevenue(double revenue) {
        if (!isEnabled()) return;
        if (debuggable) Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + revenue);
        // The reset runs before accumulation so that the current revenue counts toward the new
        // window rather than being erased.
        if (shouldResetWindow()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AppUtils.putFloat(IndependentSettings.getContext(), revenueSumKey, 0.0f);
            AppUtils.putFloat(IndependentSettings.getContext(), pendingRevenueKey, 0.0f);
            for (String eventKey : eventWeights.keySet()) {
                AppUtils.putFloat(IndependentSettings.getContext(), getPrefixedKey(eventKey), 0.0f);
            }
        }

        accumulateRevenue(revenue);
        accumulatePendingRevenue(revenue);
        logWeightedEvents(revenue);
    }

    private void accumulateRevenue(double revenue) {
        double currentRevenue = AppUtils.getFloat(IndependentSettings.getContext(), revenueSumKey,
                0.0f);
        // The total is kept as a float, so small amounts lose precision over many additions. The
        // previous and new totals are passed on so that tier crossings can be detected.
        float newTotal = (float) (currentRevenue + revenue);
        AppUtils.putFloat(IndependentSettings.getContext(), revenueSumKey, newTotal);
        logTierEvents(currentRevenue, newTotal);
    }

    private void accumulatePendingRevenue(double revenue) {
        double pendingRevenue = AppUtils.getFloat(IndependentSettings.getContext(),
                pendingRevenueKey, 0.0f);
        float newTotal = (float) (pendingRevenue + revenue);
        if (debuggable) Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + newTotal);
        // Example: a pending amount of 0.004 plus 0.003 gives 0.007, which is stored. Adding 0.005
        // next gives 0.012, which is logged and resets the pending amount to zero.
        if (newTotal >= 0.01f) {
            logRevenueEvent(newTotal);
            AppUtils.putFloat(IndependentSettings.getContext(), pendingRevenueKey, 0.0f);
        } else {
            AppUtils.putFloat(IndependentSettings.getContext(), pendingRevenueKey, newTotal);
        }
    }

    private void logWeightedEvents(double revenue) {
        if (firebaseAnalytics == null) return;
        // HashMap iteration order is unspecified, so the weighted events fire in no fixed order. A
        // failure on one entry is caught so the remaining entries are still processed.
        for (Map.Entry<String, Double> entry : eventWeights.entrySet()) {
            try {
                String eventSuffix = entry.getKey();
                double weight = entry.getValue();
                String key = getPrefixedKey(eventSuffix);
                double savedProgress = AppUtils.getFloat(IndependentSettings.getContext(), key, 0.0f);
                // Example: with weight 0.5 and revenue 0.01, progress becomes 0.005 and is saved.
                // The next equal report brings it to 0.01, which fires the event and clears the
                // counter.
                float newProgress = (float) (savedProgress + (weight * revenue));
                if (debuggable) Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + newProgress);
                if (newProgress >= 0.01f) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), newProgress);
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                    firebaseAnalytics.logEvent(getEventName(StringDecoder.decode(new byte[]{}, "") + eventSuffix), bundle);
                    if (debuggable) Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventSuffix);
                    AppUtils.putFloat(IndependentSettings.getContext(), key, 0.0f);
                } else {
                    AppUtils.putFloat(IndependentSettings.getContext(), key, newProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getPrefixedKey(String suffix) {
        return eventPrefix + suffix;
    }

    private void logTierEvents(double prevAccRevenue, double newAccRevenue) {
        if (firebaseAnalytics == null) return;
        double[] thresholds = revenueTiers;
        for (int i = 0; i < thresholds.length; i++) {
            // A tier fires only on the report that moves the sum from below it to at or above it.
            // It therefore fires once per window, and a single large report can fire several tiers
            // in one call.
            if (prevAccRevenue < thresholds[i] && newAccRevenue >= thresholds[i]) {
                Bundle bundle = new Bundle();
                bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), thresholds[i]);
                bundle.putString(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                String eventSuffix;
                // Each threshold index maps to its own event suffix; index 4 falls to the default
                // branch.
                switch (i) {
                    case 0:
                        eventSuffix = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 1:
                        eventSuffix = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 2:
                        eventSuffix = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 3:
                        eventSuffix = StringDecoder.decode(new byte[]{}, "");
                        break;
                    default:
                        eventSuffix = StringDecoder.decode(new byte[]{}, "");
                        break;
                }
                firebaseAnalytics.logEvent(getEventName(eventSuffix), bundle);
                if (debuggable) Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventSuffix);
            }
        }
    }

    private void logRevenueEvent(double revenue) {
        if (firebaseAnalytics == null) return;
        Bundle bundle = new Bundle();
        bundle.putDouble(StringDecoder.decode(new byte[]{}, ""),
                revenue);
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        firebaseAnalytics.logEvent(getEventName(StringDecoder.decode(new byte[]{}, "")), bundle);
        if (debuggable) Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    private String getEventName(String suffix) {
        // The event name is built from the SDK key, a fixed separator and the given suffix.
        return MediationSettings.getSdkKey() + StringDecoder.decode(new byte[]{}, "") + suffix;
    }
}
