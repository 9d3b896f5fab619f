/*
 * Wraps the Adjust SDK for an Android app. init stores the Application in AppState and starts
 * Adjust with an environment and log level chosen by PrefsHelper's debug flag. It registers a
 * callback that caches the attributed network in preferences, reports it through Analytics and
 * forwards the attribution to a listener set through setOnAttributionChangedListener. Once
 * started, init reports the stored or current network and the saved attribution delay, then starts
 * a background advertising-id lookup. The track methods turn a stable event name into an Adjust
 * token through AppState's token map, filled by setEventTokenMap, and getRdType derives a category
 * from the attribution and caches it.
 */
package app.log;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import codec.StringDecoder;
import analytics.Analytics;
import appsupport.AppState;
import appsupport.PrefsHelper;

public class AdjustHelper {
    /**
     * Log tag for most messages in this class, set once by the static initializer below.
     */
    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }


    /**
     * Extra listener, read inside the SDK callback each time it fires, so one set after init still
     * receives later attribution changes; null means nothing is forwarded.
     */
    private static OnAttributionChangedListener onAttributionChangedListener = null;

    /**
     * Builds one Adjust event from an already resolved token and always returns true once it is
     * handed to Adjust.trackEvent, whatever the SDK later does with it.
     */
    private static boolean trackAdjustEvent(String customName, String eventToken, double revenue,
                                            String currency, String callbackId) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Revenue is attached only when it is not negative and a currency is given: the Simple
        // variants pass -1.0 to skip it, 0.0 with a currency still records zero revenue, and 2.5
        // with a null currency records none.
        if (revenue >= 0.0D && !TextUtils.isEmpty(currency)) {
            adjustEvent.setRevenue(revenue, currency);
        }
        // A null or empty callbackId leaves the order id unset.
        if (!TextUtils.isEmpty(callbackId)) {
            adjustEvent.setOrderId(callbackId);
        }
        Adjust.trackEvent(adjustEvent);
        // The debug flag is read on every call, so verbose event logging follows the current
        // preference.
        if (PrefsHelper.isDebug(AppState.getApplication())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + customName +
                    StringDecoder.decode(new byte[]{}, "") + eventToken +
                    StringDecoder.decode(new byte[]{}, "") + revenue +
                    StringDecoder.decode(new byte[]{}, "") + currency +
                    StringDecoder.decode(new byte[]{}, "") + callbackId);
        }
        return true;
    }

    public static void init(Application application, String appToken) {
        // Start time for the attribution delay; the callback below subtracts it from the time the
        // attribution arrives.
        long time = System.currentTimeMillis();
        // Must run first, because the preference reads and writes in this class get their context
        // from AppState.getApplication.
        AppState.setApplication(application);
        Analytics.initFromStore(application);
        // With a null token Adjust is never configured or started, but the reporting below still
        // runs on stored preferences and Adjust.getAttribution.
        if (appToken != null) {
            // OAID reading is enabled before Adjust.onCreate so the SDK can use it when it starts.
            AdjustOaid.readOaid(application);
            boolean isDebug = PrefsHelper.isDebug(application);
            String environmentString;

            if (isDebug) {
                environmentString = StringDecoder.decode(new byte[]{}, "");
            } else {
                environmentString = StringDecoder.decode(new byte[]{}, "");
            }
            // The config takes the app token and the environment chosen just above.
            AdjustConfig adjustConfig = new AdjustConfig(application, appToken, environmentString);
            if (isDebug) {
                adjustConfig.setLogLevel(LogLevel.VERBOSE);
            }
            // The callback uses two separate try blocks, so a failure while storing or forwarding
            // the network does not stop the attribution report in the second block.
            adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {

                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + attribution.network);
                    try {
                        if (!TextUtils.isEmpty(attribution.network)) {
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + attribution.network);
                            // This key is overwritten with the latest non-empty network on every
                            // callback.
                            PrefsHelper.putString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), attribution.network);
                            String lowerNetwork = attribution.network.toLowerCase();
                            // One network value, compared in lower case, is left out of the
                            // write-once step below.
                            if (!TextUtils.isEmpty(lowerNetwork) && !TextUtils.equals(lowerNetwork, StringDecoder.decode(new byte[]{}, ""))) {
                                String stored = PrefsHelper.getString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
                                // This second key is written only while it is empty, so the first
                                // qualifying network is kept and the user status is logged once
                                // for as long as the preference survives.
                                if (TextUtils.isEmpty(stored)) {
                                    PrefsHelper.putString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), attribution.network);
                                    Analytics.logUserStatusWithFlag(StringDecoder.decode(new byte[]{}, ""), attribution.network, true);
                                }
                            }
                        }
                        // Forwarding happens after the preferences are written, and an exception
                        // thrown by the listener is caught here like any other.
                        if (onAttributionChangedListener != null) {
                            onAttributionChangedListener.onAttributionChanged(attribution);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // Copies each attribution field into one JSON object; costAmount goes
                        // through putJsonValue because it is not a string.
                        JSONObject attributionJson = new JSONObject();
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                        PrefsHelper.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                        PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);

                        // Time from init until the attribution arrived
                        long cost = System.currentTimeMillis() - time;
                        // Only a positive delay is saved; init reads it back with a default of 0
                        // and skips its own report at 0.
                        if (cost > 0L) {
                            PrefsHelper.putLong(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), cost);
                        }
                        // The delay and the attribution JSON are sent together as one Analytics
                        // event.
                        JSONObject json = new JSONObject();
                        PrefsHelper.putJsonLong(json, StringDecoder.decode(new byte[]{}, ""), cost);
                        PrefsHelper.putJsonValue(json, StringDecoder.decode(new byte[]{}, ""), attributionJson);
                        Analytics.logNormal(StringDecoder.decode(new byte[]{}, ""), json, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // The SDK starts only after the config is complete, so the callback is in place before
            // any attribution can be delivered.
            Adjust.onCreate(adjustConfig);
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // A stored network is reported directly; without one the code falls back to the SDK's
        // current attribution, which can be null before the first callback, leaving network empty.
        String stored = readStoredNetwork();
        if (!TextUtils.isEmpty(stored)) {
            Analytics.logUserStatusWithFlag(StringDecoder.decode(new byte[]{}, ""), stored, true);
        } else {
            try {
                AdjustAttribution attribution = Adjust.getAttribution();
                String network = "";
                if (attribution != null) {
                    network = attribution.network;
                }
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + network);

                // Applies the same excluded network value as the callback, so that value is never
                // reported as user status.
                if (!TextUtils.isEmpty(network) && !TextUtils.equals(network.toLowerCase(), StringDecoder.decode(new byte[]{}, ""))) {
                    Analytics.logUserStatusWithFlag(StringDecoder.decode(new byte[]{}, ""), network, true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Repeats the attribution report on start-up when the SDK has an attribution with a
        // network and a delay above 0 was saved. On a first launch before the callback nothing is
        // sent here, and later launches resend the saved delay with the current attribution.
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            long cost = PrefsHelper.getLong(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0L);
            JSONObject json;
            JSONObject attributionJson;
            if (attribution != null &&
                    !TextUtils.isEmpty(attribution.network) && cost > 0L) {
                attributionJson = new JSONObject();
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                PrefsHelper.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                PrefsHelper.putJsonString(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);

                json = new JSONObject();
                PrefsHelper.putJsonLong(json, StringDecoder.decode(new byte[]{}, ""), cost);
                PrefsHelper.putJsonValue(json, StringDecoder.decode(new byte[]{}, ""), attributionJson);

                Analytics.logNormal(StringDecoder.decode(new byte[]{}, ""), json, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The return value is not used; the call runs only to fill the advertising-id cache.
        fetchAdvertisingId();

        // Two fixed user-map records; the second includes the version reported by
        // Adjust.getSdkVersion.
        Analytics.logUserMap(StringDecoder.decode(new byte[]{}, ""), new HashMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }});

        Analytics.logUserMap(StringDecoder.decode(new byte[]{}, ""), new HashMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            put(StringDecoder.decode(new byte[]{}, ""), Adjust.getSdkVersion());
        }});
    }

    // Returns the cached advertising id; otherwise starts a background lookup and returns an empty string.
    private static String fetchAdvertisingId() {
        try {
            // A cached non-empty id is returned at once and no new lookup starts.
            String stored = PrefsHelper.getString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(stored)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + stored);
                return stored;
            }
            // The lookup blocks, so it runs on a new thread and its result is only cached. This
            // call still returns an empty string, and a later call returns the id from
            // preferences.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppState.getApplication());
                        // A null result stores nothing, and any failure is only logged, so the
                        // cache stays empty and the next call starts another lookup.
                        if (adInfo != null) {
                            String id = adInfo.getId();
                            Log.v(StringDecoder.decode(new byte[]{89, 70, 72, 64, 5, 92, 65, 83, 74, 108, 34, 84, 82, 67, 75, 71, 48, 84, 83}, ""), StringDecoder.decode(new byte[]{}, "") + id);
                            PrefsHelper.putString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), id);
                        }
                    } catch (Exception ex) {
                        Log.i(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ex.toString());
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String readStoredNetwork() {
        // Returns an empty string when nothing is stored under this key.
        return PrefsHelper.getString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String readStoredCreative() {
        // Returns an empty string when nothing is stored under this key.
        return PrefsHelper.getString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static void onResume() {
        // Passes the host's resume event to Adjust; pair each call with onPause.
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding from the attribution callback.
     */
    public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }

    public static boolean trackMappedEvent(String stableName, double revenue, String currency, String orderId) {
        // A name missing from the token map sends nothing, logs at debug level and returns false;
        // a name that is present returns true.
        if (AppState.getEventTokens().containsKey(stableName)) {
            return trackAdjustEvent(stableName, AppState.getEventTokens().get(stableName), revenue, currency, orderId);
        }
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + stableName);
        return false;
    }

    public static boolean trackMappedEventWithRevenue(String stableName, double revenue, String currency) {
        // Same as trackMappedEvent with no order id.
        return trackMappedEvent(stableName, revenue, currency, null);
    }

    public static boolean trackMappedEventSimple(String stableName) {
        // Passes -1.0 and null currency, so trackAdjustEvent attaches no revenue.
        return trackMappedEvent(stableName, -1.0D, null, null);
    }

    public static void setEventTokenMap(Map<String, String> tokens) {
        // A null argument is replaced by an empty map, so later lookups through
        // AppState.getEventTokens miss rather than receiving null from this call.
        AppState.setEventTokens(tokens == null ? new HashMap<String, String>() : tokens);
    }

    public static boolean trackMappedEventLogged(String stableName, double revenue,
                                                 String currency, String orderId) {
        // Same lookup and result as trackMappedEvent; only a missing name is logged at info level
        // instead of debug.
        if (AppState.getEventTokens().containsKey(stableName)) {
            return trackAdjustEvent(stableName, AppState.getEventTokens().get(stableName), revenue, currency, orderId);
        }
        Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + stableName);
        return false;
    }

    public static boolean trackMappedEventLoggedWithRevenue(String stableName, double revenue, String currency) {
        // Logged variant with revenue and no order id.
        return trackMappedEventLogged(stableName, revenue, currency, null);
    }

    public static boolean trackMappedEventLoggedSimple(String stableName) {
        // Logged variant with no revenue, currency or order id.
        return trackMappedEventLogged(stableName, -1.0D, null, null);
    }

    // Derives the type from the attribution's creative or network and caches it.
    public static String getRdType() {
        // Once a value is cached, every later call returns it without looking at the attribution
        // again.
        String rdType = PrefsHelper.getString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(rdType)) {
            return rdType;
        }

        // The order of this list matters, because the first entry found as a substring of the
        // creative wins. The creative is lower-cased but the entries are compared as they are, so
        // an entry with capital letters can never match.
        String[] types = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};

        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            if (attribution != null) {
                String creative = attribution.creative;

                // An empty creative, or one matching no entry, falls through to the network check
                // below.
                if (!TextUtils.isEmpty(creative)) {
                    String creativeLower = creative.toLowerCase();
                    for (int i = 0; i < types.length; i++) {
                        if (creativeLower.contains(types[i])) {
                            rdType = types[i];
                            // A creative match is cached, so this result is permanent.
                            PrefsHelper.putString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), rdType);
                            return rdType;
                        }
                    }
                }
                String network = attribution.network;
                if (!TextUtils.isEmpty(network)) {
                    String networkLower = network.toLowerCase();
                    // A network containing none of the three substrings gets one value and any
                    // other network gets the second; either way the result is cached below.
                    if (!networkLower.contains(StringDecoder.decode(new byte[]{}, ""))
                            && !networkLower.contains(StringDecoder.decode(new byte[]{}, ""))
                            && !networkLower.contains(StringDecoder.decode(new byte[]{}, ""))) {
                        rdType = StringDecoder.decode(new byte[]{}, "");
                    } else {
                        rdType = StringDecoder.decode(new byte[]{}, "");
                    }
                    PrefsHelper.putString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), rdType);
                } else {
                    // An empty network gives a value that is not cached, so the next call tries
                    // the attribution again.
                    rdType = StringDecoder.decode(new byte[]{}, "");
                }
            } else {
                // No attribution yet also gives an uncached value, so a later call can still find
                // a creative or network match.
                rdType = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception ignored) {}

        // If an exception was swallowed above, this returns whatever rdType held at that point,
        // starting from the empty preference value read at the top.
        return rdType;
    }
}
