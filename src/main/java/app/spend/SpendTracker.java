/*
 * Adds up purchase amounts parsed from JSON messages, saves the running sums through AppUtils
 * under the keys below, and reports events to the AdContext events logger from a lazily created
 * singleton. trackRevenueJson checks the mode and the logger, parses the amount and passes
 * positive values to accumulateSpend. accumulateSpend sends one event for every purchase, adds to
 * a running total, and adds to tier buckets chosen by the hours since a first-seen time, which
 * hoursSinceFirstSeen saves on its first call. When a purchase arrives after a tier's window has
 * closed, that tier's bucket is reported once, guarded by a saved boolean flag. init should run
 * first, because debugEnabled stays false until it does.
 */
package app.spend;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import codec.StringDecoder;
import app.log.MediationSettings;
import app.util3.AppUtils;
import com.appsflyer.ad.AdContext;
import com.appsflyer.independent.IndependentSettings;

import org.json.JSONObject;

/**
 * Tracks and reports revenue events with various tiering logic.
 */
public class SpendTracker {
    /**
     * Shared instance, created on the first getInstance call and returned unchanged afterwards.
     */
    private static SpendTracker instance;

    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set only by init; it gates the verbose amount logging in accumulateSpend.
     */
    private boolean debugEnabled = false;

    // Preference keys
    private static String firstSeenKey = "";
    /**
     * Each tier spend key holds a running float sum; each reported key holds a boolean that this
     * class sets to true once and never clears, so each tier is reported at most once.
     */
    private static String tier1SpendKey = "";
    private static String tier2SpendKey = "";
    private static String tier3SpendKey = "";
    private static String tier1ReportedKey = "";
    private static String tier2ReportedKey = "";
    private static String tier3ReportedKey = "";
    public static String totalSpendKey = "";

    static {
        // Runs once when the class loads, so the keys are filled before any instance method reads
        // them.
        firstSeenKey = StringDecoder.decode(new byte[]{}, "");
        tier1SpendKey = StringDecoder.decode(new byte[]{}, "");
        tier2SpendKey = StringDecoder.decode(new byte[]{}, "");
        tier3SpendKey = StringDecoder.decode(new byte[]{}, "");
        tier1ReportedKey = StringDecoder.decode(new byte[]{}, "");
        tier2ReportedKey = StringDecoder.decode(new byte[]{}, "");
        tier3ReportedKey = StringDecoder.decode(new byte[]{}, "");
        totalSpendKey = StringDecoder.decode(new byte[]{}, "");
    }

    private SpendTracker() {
    }

    public static SpendTracker getInstance() {
        if (instance == null) {
            instance = new SpendTracker();
        }
        return instance;
    }

    /**
     * Initialize the tracker.
     */
    public void init() {
        ApplicationInfo appInfo = IndependentSettings.getContext().getApplicationInfo();
        // Bit test on the application flags: true only when the FLAG_DEBUGGABLE bit is set.
        debugEnabled = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        if (debugEnabled) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
            FacebookSdk.Q(true);
            FacebookSdk.a(LoggingBehavior.APP_EVENTS);
        }
    }

    /**
     * Track a purchase revenue event.
     *
     * @param message JSON holding the purchase amount
     */
    public void trackRevenueJson(String message) {
        try {
            // Returns without doing anything unless MediationSettings reports default mode.
            if (!MediationSettings.isDefaultMode()) {
                return;
            }

            // Skip when the event logger is not available
            if (AdContext.getEventsLogger() == null) {
                Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            // A malformed message or a missing amount field throws JSONException; the catch below
            // swallows it and nothing is tracked.
            JSONObject json = new JSONObject(message);
            double purchaseAmount = json.getDouble(StringDecoder.decode(new byte[]{}, ""));

            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + purchaseAmount);

            // Amounts of zero or less are logged but never added; the cast to float can round the
            // parsed double slightly.
            if (purchaseAmount > 0) {
                accumulateSpend((float) purchaseAmount);
            }
        } catch (Exception e) {
            // Every exception from this method or from accumulateSpend ends here, so callers never
            // learn that tracking failed.
            e.printStackTrace();
        }
    }

    /**
     * Accumulate spend and report when thresholds are met.
     */
    private void accumulateSpend(float amount) {
        if (debugEnabled) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + amount);
        }

        // Report every purchase
        sendTierEvent(StringDecoder.decode(new byte[]{}, ""), amount);

        // This int is read from AdContext's context with a default of 0; the total grows only
        // while it is at most 8, so a stored 9 stops the total but not the tier logic.
        int storedValue = AppUtils.getInt(AdContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0);

        // Accumulate total spend
        if (storedValue <= 8) {
            float totalSpend = AppUtils.getFloat(IndependentSettings.getContext(), totalSpendKey, 0f);
            totalSpend += amount;
            AppUtils.putFloat(IndependentSettings.getContext(), totalSpendKey, totalSpend);
        }

        // Tiering logic based on hours since first seen
        if (hoursSinceFirstSeen() < 24) {
            // Tier 1: 0-24 hours
            float t1 = AppUtils.getFloat(IndependentSettings.getContext(), tier1SpendKey, 0f);
            // In the first 24 hours the amount goes into all three buckets, so tier 2 sums hours
            // 0-48 and tier 3 sums hours 0-72: for example, 5 at hour 2 and 3 at hour 30 give
            // tier1 5, tier2 8 and tier3 8.
            AppUtils.putFloat(IndependentSettings.getContext(), tier1SpendKey, t1 + amount);

            float t2 = AppUtils.getFloat(IndependentSettings.getContext(), tier2SpendKey, 0f);
            AppUtils.putFloat(IndependentSettings.getContext(), tier2SpendKey, t2 + amount);

            float t3 = AppUtils.getFloat(IndependentSettings.getContext(), tier3SpendKey, 0f);
            AppUtils.putFloat(IndependentSettings.getContext(), tier3SpendKey, t3 + amount);

        } else if (hoursSinceFirstSeen() < 48) {
            // Tier 2: 24-48 hours
            float t2 = AppUtils.getFloat(IndependentSettings.getContext(), tier2SpendKey, 0f);
            AppUtils.putFloat(IndependentSettings.getContext(), tier2SpendKey, t2 + amount);

            float t3 = AppUtils.getFloat(IndependentSettings.getContext(), tier3SpendKey, 0f);
            AppUtils.putFloat(IndependentSettings.getContext(), tier3SpendKey, t3 + amount);

            // Tier 1 is reported on the first purchase after hour 24, not when that hour passes;
            // with no purchase, nothing is sent.
            if (!AppUtils.getBoolean(IndependentSettings.getContext(), tier1ReportedKey, false)) {
                float pending = AppUtils.getFloat(IndependentSettings.getContext(), tier1SpendKey, 0f);
                // The flag is saved before sending, so if sending throws, the tier is already
                // marked and is never retried.
                AppUtils.putBoolean(IndependentSettings.getContext(), tier1ReportedKey, true);
                sendTierEvent(StringDecoder.decode(new byte[]{}, ""), pending);
            }

        } else if (hoursSinceFirstSeen() < 72) {
            // Tier 3: 48-72 hours
            float t3 = AppUtils.getFloat(IndependentSettings.getContext(), tier3SpendKey, 0f);
            AppUtils.putFloat(IndependentSettings.getContext(), tier3SpendKey, t3 + amount);

            if (!AppUtils.getBoolean(IndependentSettings.getContext(), tier1ReportedKey, false)) {
                float pending = AppUtils.getFloat(IndependentSettings.getContext(), tier1SpendKey, 0f);
                AppUtils.putBoolean(IndependentSettings.getContext(), tier1ReportedKey, true);
                sendTierEvent(StringDecoder.decode(new byte[]{}, ""), pending);
            }

            if (!AppUtils.getBoolean(IndependentSettings.getContext(), tier2ReportedKey, false)) {
                float pending = AppUtils.getFloat(IndependentSettings.getContext(), tier2SpendKey, 0f);
                AppUtils.putBoolean(IndependentSettings.getContext(), tier2ReportedKey, true);
                sendTierEvent(StringDecoder.decode(new byte[]{}, ""), pending);
            }

        } else {
            // After 72 hours - report all remaining tiers
            if (!AppUtils.getBoolean(IndependentSettings.getContext(), tier1ReportedKey, false)) {
                // After 72 hours no bucket grows any more; the purchase itself appears only in the
                // per-purchase event sent earlier.
                float pending = AppUtils.getFloat(IndependentSettings.getContext(), tier1SpendKey, 0f);
                AppUtils.putBoolean(IndependentSettings.getContext(), tier1ReportedKey, true);
                sendTierEvent(StringDecoder.decode(new byte[]{}, ""), pending);
            }

            if (!AppUtils.getBoolean(IndependentSettings.getContext(), tier2ReportedKey, false)) {
                float pending = AppUtils.getFloat(IndependentSettings.getContext(), tier2SpendKey, 0f);
                AppUtils.putBoolean(IndependentSettings.getContext(), tier2ReportedKey, true);
                sendTierEvent(StringDecoder.decode(new byte[]{}, ""), pending);
            }

            if (!AppUtils.getBoolean(IndependentSettings.getContext(), tier3ReportedKey, false)) {
                float pending = AppUtils.getFloat(IndependentSettings.getContext(), tier3SpendKey, 0f);
                AppUtils.putBoolean(IndependentSettings.getContext(), tier3ReportedKey, true);
                sendTierEvent(StringDecoder.decode(new byte[]{}, ""), pending);
            }
        }
    }

    /**
     * Logs an event with its parameters and a scaled amount.
     */
    private void sendTierEvent(String eventName, float amount) {
        // Expects a non-null events logger, which trackRevenueJson checks before any call reaches
        // this method.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + amount);

        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // The name is compared without regard to case, and at most one of these two branches adds
        // its extra int.
        if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(eventName)) {
            params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        } else if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(eventName)) {
            params.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        }

        // The logged value is the amount times 7.85, so an amount of 2.0 is sent as 15.7.
        AdContext.getEventsLogger().a(eventName, amount * 7.85f, params);
    }

    /**
     * Returns whole hours elapsed since the stored first-seen time; stores the current time if none is stored.
     */
    private int hoursSinceFirstSeen() {
        // A stored value of 0 means no first-seen time has been saved yet.
        long firstSeenTime = AppUtils.getLong(IndependentSettings.getContext(), firstSeenKey, 0L);
        long currentTime = System.currentTimeMillis();

        // No first-seen time stored yet
        if (firstSeenTime == 0L) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AppUtils.putLong(IndependentSettings.getContext(), firstSeenKey, currentTime);
            firstSeenTime = currentTime;
        }
        // Both times are cut down to whole epoch hours before subtracting, so a first-seen time of
        // 10:59 and a current time of 11:01 give 1. A clock set back before the first-seen time
        // gives a negative result, which falls into the first tier.
        return (int) (currentTime / 3600000L) - (int) (firstSeenTime / 3600000L);
    }
}
