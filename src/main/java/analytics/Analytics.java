/*
 * Static entry point that routes app analytics into one shared EventSink engine. init(Application,
 * String) must run first: it stores the server app id, picks LegacyEngine or BatchEngine from
 * ConfigHelper, and starts a SessionTracker whose callbacks feed session, pause and heartbeat
 * reports back through this class. It also emits a few startup events. Each log method checks the
 * engine, validates its label, sometimes consults EventFilter, wraps the data in an Event
 * subclass, and passes it through dispatchEventWithFlag to engine.dispatch. Login methods save
 * server and user values through AppHelper on the AppContext handler, then tell the engine.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.log.AdjustHelper;
import app.log.DebugLogger;
import codec.StringDecoder;
import event.AdEvent;
import event.EffectiveEvent;
import event.Event;
import event.InviteEvent;
import event.MapEvent;
import event.NormalEvent;
import event.NormalStringEvent;
import event.UserEvent;
import event.UserStatusEvent;
import event.UserTagEvent;
import filter.EventFilter;
import app.log.AnalyticsFacade;
import session.SessionListener;
import session.SessionTracker;

public class Analytics {

    /**
     * Shared sink for every event. It stays null until init(Application, String) builds an engine,
     * and only that method assigns it. Each public logging path checks it and returns early with
     * an error log while it is null.
     */
    private static EventSink engine;
    /**
     * Log tag used by every Log and DebugLogger call in this class. It is resolved once, when the
     * class loads.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public Analytics() {
    }

    /**
     * Has no body, so the flag passed in has no effect here.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    /**
     * Has no body and does not create the engine, so log calls keep returning early until
     * init(Application, String) runs.
     */
    public static void init() {
    }

    /**
     * Forwards a user event name to AdjustHelper's mapped-event tracking. Any exception is printed
     * and swallowed, so a failure there never stops the caller's dispatch.
     */
    private static void trackEvent(String event) {
        try {
            AdjustHelper.trackMappedEventSimple(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initFromStore(Application application) {
        // Falls back to a fixed built-in id when the stored server app id is null or empty. In
        // both cases control ends in init(Application, String).
        String serverAppId = ConfigHelper.getServerAppId();
        if (TextUtils.isEmpty(serverAppId)) {
            init(application, StringDecoder.decode(new byte[]{}, ""));
        } else {
            init(application, serverAppId);
        }
    }

    public static void init(final Application application, final String serverAppId) {
        // AppContext is set up on every call, even repeated ones, because later code reads
        // AppContext.getContext() and getHandler() from it.
        AppContext.init(application);

        // Guards one-time setup. If engine construction below throws, the exception is swallowed
        // and engine stays null. The rest of this block still runs, but each logMapEvent here
        // returns early, and a later call repeats the whole block, including a second
        // SessionTracker.
        if (engine == null) {
            ConfigHelper.setServerAppId(serverAppId);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + serverAppId);

            long initTime = System.currentTimeMillis();

            // Saves the init timestamp in the AppHelper store under a fixed key.
            AppHelper.setLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), initTime);

            try {
                // The mode is read once here, so changing it later does not replace an engine that
                // already exists.
                if (isLegacyMode()) {
                    engine = new LegacyEngine();
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + serverAppId);
                } else {
                    engine = new BatchEngine();
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + serverAppId);
                }
            } catch (Exception ignored) {
            }

            try {
                SessionTracker sessionTracker = new SessionTracker();
                // The listener turns tracker callbacks into engine calls and reports. Session
                // start goes to engine.startSession, and a session pause goes to onPause. Session
                // end and heartbeat send AnalyticsFacade value events; activity callbacks are
                // ignored.
                sessionTracker.start(application, new SessionListener() {
                    @Override
                    public void onSessionStart() {
                        if (engine != null) {
                            engine.startSession();
                        }
                    }

                    @Override
                    public void onSessionEnd(String sessionId, long firstSessionStartTime, long lifeTime) {
                        try {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // The (int) cast keeps only the low 32 bits, so a lifeTime above
                            // Integer.MAX_VALUE turns into a wrapped, possibly negative value.
                            AnalyticsFacade.onEventValue(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), map, (int) lifeTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onSessionPause() {
                        onPause();
                    }

                    @Override
                    public void onActivityDuration(String activityKey, long sessionStartAt, String activityName, long startedAt, long duration) {
                    }

                    @Override
                    public void onHeartbeat(String sessionId, long firstSessionStartTime, long lastHeartbeatTime, long elapsed) {
                        // Three separate try blocks let each heartbeat report fail on its own
                        // without skipping the others.
                        try {
                            HashMap<String, String> map = new HashMap<String, String>();
                            AnalyticsFacade.onEventValue(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), map, (int) elapsed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            AnalyticsFacade.onEvent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e) {

                        }

                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), sessionId);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), firstSessionStartTime);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), lastHeartbeatTime);
                            // Converts elapsed to units of 1000, for example 2500 becomes 2.5.
                            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), elapsed / 1000.0);
                            map.put(StringDecoder.decode(new byte[]{}, ""), jsonObject);
                            // Sent urgent with filterCheck false, so EventFilter never drops the
                            // heartbeat.
                            logMapEvent(StringDecoder.decode(new byte[]{}, ""), map, true, false);
                            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + elapsed / 1000.0);
                        } catch (Exception e) {

                        }
                    }
                });
            } catch (Exception e) {
            }



            try {
                // Double-brace initialization makes an anonymous HashMap subclass filled with two
                // fixed entries in its initializer.
                Map<String, Object> simpleMap = new HashMap<String, Object>() {{
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }};
                logMapEvent(StringDecoder.decode(new byte[]{}, ""), simpleMap, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A null payload is allowed here because filterCheck is false, so EventFilter never
            // sees it.
            logMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);

            try {
                AnalyticsFacade.onEvent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void logAdRevenue(String network, String adPlacement, String originName, String currency, String country, double value) {
        // The value goes to logAd with the format, pricing and currency fields left null.
        logAd(network, adPlacement, originName, currency, country, value, null, null, null, null);
    }

    public static void logAdRevenueFloat(String network, String adPlacement, String originName, String currency, String country, float value) {
        // The float is widened to double, so an inexact float stays inexact. For example, 0.1f
        // arrives as 0.10000000149011612.
        logAd(network, adPlacement, originName, currency, country, value, null, null, null, null);
    }

    public static void logAd(String network, String adPlacement, String originName, String currency, String country, double value, String adFormat, String pricePolicy, String floorPrice, String backupCurrency) {

        // Without an engine, neither the JSON report nor the AdEvent is sent.
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + network + StringDecoder.decode(new byte[]{}, "") + adPlacement + StringDecoder.decode(new byte[]{}, "") + country + StringDecoder.decode(new byte[]{}, "") + value);

        // Each impression produces two events in order: first a normal JSON report built by
        // reportAdEvent, then an AdEvent sent through dispatchEvent with priority true.
        reportAdEvent(adPlacement, country, value, adFormat, pricePolicy, floorPrice, backupCurrency, null, null);

        dispatchEvent(StringDecoder.decode(new byte[]{}, ""), new AdEvent(network, adPlacement, originName, currency, country, value, adFormat, pricePolicy, floorPrice, backupCurrency));
    }

    public static void logAdDetailed(String network, String originName, String adType, String implementationTag, String positionId, double revenue, String currencyCode, String countryCode, String impressionId, String displayId, String rawPayload, String extraAttr) {

        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + network + StringDecoder.decode(new byte[]{}, "") + originName + StringDecoder.decode(new byte[]{}, "") + positionId + StringDecoder.decode(new byte[]{}, "") + revenue + StringDecoder.decode(new byte[]{}, "") + currencyCode + StringDecoder.decode(new byte[]{}, "") + rawPayload);

        // Same two-step path as logAd: a JSON report, then an urgent AdEvent that carries all
        // twelve detailed fields.
        reportAdEvent(originName, positionId, revenue, currencyCode, countryCode, impressionId, displayId, rawPayload, extraAttr);

        dispatchEvent(StringDecoder.decode(new byte[]{}, ""), new AdEvent(network, originName, adType, implementationTag, positionId, revenue, currencyCode, countryCode, impressionId, displayId, rawPayload, extraAttr));
    }

    /**
     * Builds a nested object in which the ad fields sit under one key of an outer object that also
     * holds a fixed type entry. It is sent through logNormalJson, which is not urgent. A JSON
     * error is printed, and the caller still goes on to dispatch its AdEvent.
     */
    private static void reportAdEvent(String originName, String positionId, double revenue, String currencyCode, String countryCode, String impressionId, String displayId, String raw, String extra) {
        try {
            JSONObject main = new JSONObject();
            JSONObject val = new JSONObject();
            val.put(StringDecoder.decode(new byte[]{}, ""), positionId);
            val.put(StringDecoder.decode(new byte[]{}, ""), originName);
            val.put(StringDecoder.decode(new byte[]{}, ""), currencyCode);
            val.put(StringDecoder.decode(new byte[]{}, ""), countryCode);
            val.put(StringDecoder.decode(new byte[]{}, ""), impressionId);
            val.put(StringDecoder.decode(new byte[]{}, ""), displayId);
            val.put(StringDecoder.decode(new byte[]{}, ""), revenue);
            val.put(StringDecoder.decode(new byte[]{}, ""), raw);
            val.put(StringDecoder.decode(new byte[]{}, ""), extra);
            main.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            main.put(StringDecoder.decode(new byte[]{}, ""), val);
            logNormalJson(StringDecoder.decode(new byte[]{}, ""), main);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logUserEvent(String name, int type) {
        // Non-urgent shortcut.
        logUserEventWithFlag(name, type, false);
    }

    public static void logUserEventWithFlag(String tag, int val, boolean urgent) {

        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The name is logged before the empty check, so an empty name is still logged and then
        // dropped.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + tag);

        if (TextUtils.isEmpty(tag)) return;

        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""), new UserEvent(tag, val), urgent);
        // Runs only after a successful dispatch call, so an empty tag never reaches AdjustHelper.
        trackEvent(tag);
    }

    public static void logUserStatus(String tag, String stat) {
        logUserStatusWithFlag(tag, stat, false);
    }

    public static void logUserStatusWithFlag(String tag, String stat, boolean urgent) {
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + tag);

        if (TextUtils.isEmpty(tag)) return;

        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""), new UserStatusEvent(tag, stat), urgent);


        // Only tags ending with a fixed suffix are also forwarded to AdjustHelper; every other
        // status is only dispatched.
        if (tag.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
            trackEvent(tag);
        }
    }

    public static void logUserMap(String key, Map<String, Object> val) {
        // Non-urgent shortcut that goes through logUserMapWithFlag.
        logUserMapWithFlag(key, val, false);
    }

    public static void logUserMapWithFlag(String msg, Map<String, Object> payload, boolean isUrgent) {
        // User maps always pass filterCheck true, unlike the internal startup and heartbeat calls.
        logMapEvent(msg, payload, isUrgent, true);
    }

    /**
     * The shared map path. filterCheck decides whether EventFilter.acceptsMap may veto the event;
     * a rejected label is logged and nothing is dispatched.
     */
    public static void logMapEvent(final String label, final Map<String, Object> payload, final boolean urgent, final boolean filterCheck) {
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // An empty or null label is dropped silently, after the verbose log above.
        if (TextUtils.isEmpty(label)) return;

        if (filterCheck) {
            if (!EventFilter.getInstance().acceptsMap(label, payload)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + label);
                return;
            }
        }

        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""), new MapEvent(label, payload), urgent);
    }

    /**
     * Wraps key and val in a fresh object and omits the val entry when val is null. A JSON error
     * is only printed.
     */
    public static void logJsonEvent(String key, JSONObject val) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), key);
            if (val != null) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), val);
            }
            logNormalJson(StringDecoder.decode(new byte[]{}, ""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //normal json event
    public static void logNormalJson(final String name, final JSONObject data) {
        // Non-urgent shortcut.
        logNormal(name, data, false);
    }

    /**
     * Unlike the string variant, this path has no empty-name check and no EventFilter step. Any
     * name, including null, is wrapped in a NormalEvent.
     */
    public static void logNormal(String msgType, JSONObject content, boolean priority) {
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""), new NormalEvent(msgType, content), priority);
    }

    // normal simple string
    public static void logNormal(final String type, final String data) {
        // Non-urgent shortcut that goes through the filtered string path.
        logNormalChecked(type, data, false);
    }

    public static void logNormalChecked(String category, String content, boolean urgent) {
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        if (TextUtils.isEmpty(category)) return;

        // EventFilter.acceptsString can veto a string event by category and content; a rejected
        // one is logged and dropped.
        if (!EventFilter.getInstance().acceptsString(category, content)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + category);
            return;
        }

        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""), new NormalStringEvent(category, content), urgent);
    }

    // normal simple string for json
    public static void logNormalForJson(String type, String data) {
        // Non-urgent shortcut.
        logNormalJsonString(type, data, false);
    }

    public static void logNormalJsonString(String eventCategory, String jsonStr, boolean priority) {

        // Checked here and again inside logNormal, so a missing engine logs two errors for one
        // call.
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        try {
            // A string that fails to parse throws, and the error is only printed, so nothing is
            // dispatched for malformed or null input.
            JSONObject jsonObject = new JSONObject(jsonStr);
            logNormal(eventCategory, jsonObject, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void logUserTag(String key, String value) {

        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);

        if (TextUtils.isEmpty(key)) return;

        // Tags always go out urgent; there is no flag variant.
        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""), new UserTagEvent(key, value), true);
    }

    public static void logUserInvite(String eventType, String metadata) {

        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventType);

        if (TextUtils.isEmpty(eventType)) return;
        // Invites always go out urgent, and the metadata is not checked.
        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""), new InviteEvent(eventType, metadata), true);
    }

    public static void logEffective() {
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The event has no payload and is always urgent.
        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""), new EffectiveEvent(), true);
    }


    private static void dispatchEvent(String name, Event event) {
        // Ad events take this path, so they are always urgent.
        dispatchEventWithFlag(name, event, true);
    }

    /**
     * Every dispatch funnels through here, so it is the last place an event can be stopped before
     * the engine receives it.
     */
    private static void dispatchEventWithFlag(String name, Event event, boolean priority) {
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        engine.dispatch(name, event, priority);
    }

    public static void flushQueue() {
        // Does nothing, and logs nothing, when init has not built an engine.
        if (engine == null) return;
        engine.flush();
    }


    public static void onLoginSuccess(final String userId, String serverUrl) {
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Both values must be non-empty. This also guarantees that charAt(length - 1) in the
        // posted task indexes a real character.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(serverUrl)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Posting to the AppContext handler defers the work, so this method returns before
        // anything is stored. The URL and user id are written before engine.onLogin, which runs
        // only after they are saved.
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + userId + StringDecoder.decode(new byte[]{}, "") + serverUrl);
                // Only the last character is checked: "a/b/" becomes "a/b", "a//" becomes "a/",
                // and "/" becomes an empty string that is still stored.
                String url = serverUrl;
                // strip one trailing slash
                if (url.charAt(url.length() - 1) == '/')
                    url = url.substring(0, url.length() - 1);

                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), url);
                DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + serverUrl);
                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), userId);

                engine.onLogin();

                try {
                    // The facade receives the untrimmed serverUrl, not the trimmed url that was
                    // stored.
                    AnalyticsFacade.onEvent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), serverUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void onLoginSuccess(final long userId, String token, String serverUrl) {
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // A user id of zero or less, such as 0 or -1, is rejected along with an empty token or
        // URL.
        if (userId <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(serverUrl)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The token is printed as a fixed mask, not its value.
                DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + userId + StringDecoder.decode(new byte[]{}, "") + "***" + StringDecoder.decode(new byte[]{}, "") + serverUrl);
                String url = serverUrl;
                if (url.charAt(url.length() - 1) == '/')
                    url = url.substring(0, url.length() - 1);

                // Two fixed substring replacements run after the slash trim, and the result is
                // what gets stored.
                url = url.replace(StringDecoder.decode(new byte[]{}, ""), "");
                url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                DebugLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, "") + url);
                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), url);
                // The user id is stored twice: as a long and as its decimal string, for example 42
                // becomes "42" under another key.
                AppHelper.setLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), userId);
                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "" + userId);
                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), token);

                // Called only after the URL, ids and token are saved, so the engine can read them.
                engine.onLogin();
            }
        });
    }


    public static void setEnabled(boolean isEnabled) {
        // Logged before the engine check, so the request is logged even when it is then ignored.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + isEnabled);
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        engine.setEnabled(isEnabled);
    }

    public static void setNetOptEnabled(boolean enabled) {
        // Writes the static flag directly without checking the engine, so it can be set before
        // init.
        NetOptState.enabled = enabled;
    }


    private static void onResume() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (engine != null) {
            engine.onResume();
        }

    }

    /**
     * Reached from the session listener's onSessionPause, which forwards the pause to the engine.
     */
    private static void onPause() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (engine == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        engine.onPause();
    }


    public static boolean isLegacyMode() {
        // Read at call time from ConfigHelper; init consults it only once, to choose the engine
        // class.
        return ConfigHelper.isLegacyMode();
    }


    public static void setUserId(String userId) {
        // Writes the id under a fixed AppHelper key; it does not check the engine and does not
        // notify it.
        AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), userId);
    }

    public static String getStoredUid() {
        // Returns an empty string when nothing has been stored under that key.
        return AppHelper.getString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }


    public static String getUid() {
        // Delegates to UidProvider rather than reading the value that setUserId stored.
        return UidProvider.getUid();
    }


}
