/*
 * Keeps one process-wide registry of ad controllers keyed by id. The registry is filled from a
 * JSON payload and then driven by show, dismiss and H5 calls that pass an id. parseAds creates or
 * updates each controller's AdInfo and ShowLimiter. showAd displays an ad only when its limiter
 * allows it, and for one decoded type it records an H5Manager per id, which dismissAd removes. The
 * report methods log to Analytics and pass a small JSON event to the PlatformListener, if one is
 * set; the maps are plain HashMaps with no locking.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;
import app.bridge.PlatformListener;
import codec.StringDecoder;

public class AdRegistry {
    /**
     * Created eagerly and returned by getInstance; the private constructor prevents other
     * instances.
     */
    private static final AdRegistry instance = new AdRegistry();
    private PlatformListener adListener;
    private Map<String, AdController> adsById;
    private Map<String, H5Manager> h5Managers;

    public static AdRegistry getInstance() {
        return instance;
    }

    private AdRegistry() {
        this.adsById = new HashMap<>();
        this.h5Managers = new HashMap<>();
    }

    /**
     * Returns the live map, so callers can see and change the registry's own entries.
     */
    public Map<String, H5Manager> getH5Managers() {
        return this.h5Managers;
    }

    /**
     * Returns null for unknown ids, and every caller checks for that before use.
     */
    private AdController getAd(String adId) {
        if (this.adsById.containsKey(adId)) {
            return this.adsById.get(adId);
        }
        return null;
    }

    /**
     * A new id gets a new controller, while a known id keeps its controller, AdInfo and limiter
     * and has their fields overwritten. Ads missing from a later payload stay registered.
     */
    public void parseAds(String adsJson) {
        if (com.appsflyer.ad.AdContext.isDebug(com.appsflyer.ad.AdContext.getContext())) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), adsJson);
        }
        try {
            // If the payload fails to parse, the JSONException is caught below and the registry is
            // left unchanged.
            JSONObject jsonObj = new JSONObject(adsJson).optJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (jsonObj == null) {
                return;
            }
            JSONArray adsArray = jsonObj.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            if (adsArray != null) {
                for (int i = 0; i < adsArray.length(); i++) {
                    jsonObj = adsArray.optJSONObject(i);
                    if (jsonObj != null) {
                        String adId = jsonObj.optString(StringDecoder.decode(new byte[]{}, ""));
                        // Entries without an id are skipped.
                        if (!TextUtils.isEmpty(adId)) {
                            AdController ad = getAd(adId);
                            if (ad == null) {
                                ad = new AdController();
                                this.adsById.put(adId, ad);
                            }
                            String title = jsonObj.optString(StringDecoder.decode(new byte[]{}, ""), "");
                            String displayName = jsonObj.optString(StringDecoder.decode(new byte[]{}, ""), "");
                            String type = jsonObj.optString(StringDecoder.decode(new byte[]{}, ""));
                            String mode = jsonObj.optString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            String url = jsonObj.optString(StringDecoder.decode(new byte[]{}, ""), "");
                            // Only for one decoded mode, a decoded substring in a non-empty url is
                            // replaced with the stored uid from Analytics.
                            if (TextUtils.equals(mode, StringDecoder.decode(new byte[]{}, "")) && !TextUtils.isEmpty(url)) {
                                url = url.replace(StringDecoder.decode(new byte[]{}, ""), Analytics.getStoredUid());
                            }
                            String packageName = jsonObj.optString(StringDecoder.decode(new byte[]{}, ""), "");
                            // Missing duration, delay and sort values default to -1 and reach the
                            // limiter unchanged.
                            long durationSeconds = jsonObj.optLong(StringDecoder.decode(new byte[]{}, ""), -1L);
                            long delaySeconds = jsonObj.optLong(StringDecoder.decode(new byte[]{}, ""), -1L);
                            int sort = jsonObj.optInt(StringDecoder.decode(new byte[]{}, ""), -1);
                            if (ad.info == null) {
                                ad.info = new AdInfo();
                            }
                            ad.info.id = adId;
                            ad.info.title = title;
                            ad.info.displayName = displayName;
                            ad.info.type = type;
                            ad.info.mode = mode;
                            ad.info.url = url;
                            ad.info.packageName = packageName;
                            ad.info.durationSeconds = durationSeconds;
                            ad.info.delaySeconds = delaySeconds;
                            ad.info.sort = sort;
                            if (ad.limiter == null) {
                                ad.limiter = new ShowLimiter(com.appsflyer.ad.AdContext.getContext(), adId);
                            }
                            // The show count is reset on each parse, but only while AdContext
                            // reports a context.
                            if (com.appsflyer.ad.AdContext.hasContext()) {
                                ad.limiter.resetCount();
                            }
                            // sort sets the limiter's maximum count, and delaySeconds is narrowed
                            // to int to set its interval.
                            ad.limiter.setMaxCount(ad.info.sort);
                            ad.limiter.setIntervalSeconds((int) ad.info.delaySeconds);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The call does nothing if the ad is unknown, has no limiter, or its limiter refuses.
     */
    public void showAd(Activity activity, String id, int w, int h, int x, int y) {
        AdController ad = getAd(id);
        if (ad != null && ad.limiter != null && ad.limiter.canShow()) {
            ad.show(activity, w, h, x, y);
            addH5Manager(activity, id);
        }
    }

    /**
     * An H5Manager is created only for one decoded type, and only on the first show of that id, so
     * later shows keep the first activity.
     */
    private void addH5Manager(Activity activity, String adId) {
        AdController ad = getAd(adId);
        if (ad != null && TextUtils.equals(ad.info.type, StringDecoder.decode(new byte[]{}, ""))) {
            if (!this.h5Managers.containsKey(ad.info.id)) {
                this.h5Managers.put(ad.info.id, new H5Manager(activity, ad.info));
            }
        }
    }

    /**
     * Uses the same type check as addH5Manager, so other types never touch the map.
     */
    private void removeH5Manager(String adId) {
        AdController ad = getAd(adId);
        if (ad != null && TextUtils.equals(ad.info.type, StringDecoder.decode(new byte[]{}, ""))) {
            this.h5Managers.remove(ad.info.id);
        }
    }

    /**
     * Dismisses the ad first and then drops its H5Manager; an unknown id does nothing.
     */
    public void dismissAd(String adId) {
        AdController ad = getAd(adId);
        if (ad != null) {
            ad.dismiss();
            removeH5Manager(adId);
        }
    }

    public void showH5(String adId) {
        AdController ad = getAd(adId);
        if (ad != null) {
            ad.showH5();
        }
    }

    public void hideH5(String adId) {
        AdController ad = getAd(adId);
        if (ad != null) {
            ad.hideH5();
        }
    }

    public void setAdListener(PlatformListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Logs to Analytics even when no listener is set, and then notifies the listener.
     * reportRewarded and reportRewardClick notify the listener only.
     */
    public void reportImpression(AdController ad) {
        if (ad != null && ad.info != null) {
            logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad.info.id, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decode(new byte[]{}, ""), ad.info.id);
            if (this.adListener != null) {
                this.adListener.onAdShow(buildEventJson(ad.info, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    public void reportClick(AdController ad) {
        if (ad != null && ad.info != null) {
            logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad.info.id, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decode(new byte[]{}, ""), ad.info.id);
            if (this.adListener != null) {
                this.adListener.onAdClicked(buildEventJson(ad.info, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    /**
     * Nothing is logged to Analytics here; without a listener the call has no effect.
     */
    public void reportRewarded(AdController ad) {
        if (this.adListener != null) {
            if (ad != null && ad.info != null) {
                this.adListener.onAdRewarded(buildEventJson(ad.info, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    public void reportRewardClick(AdController ad) {
        if (this.adListener != null) {
            if (ad != null && ad.info != null) {
                this.adListener.onRewardClicked(buildEventJson(ad.info, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    /**
     * Builds an object with the ad id, a fixed decoded value, the type and the event under four
     * decoded keys; putOpt skips a null id or type. A null adInfo or any exception returns a
     * decoded fallback string instead.
     */
    private String buildEventJson(AdInfo adInfo, String event) {
        if (adInfo != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.putOpt(StringDecoder.decode(new byte[]{}, ""), adInfo.id);
                obj.putOpt(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                obj.putOpt(StringDecoder.decode(new byte[]{}, ""), adInfo.type);
                obj.putOpt(StringDecoder.decode(new byte[]{}, ""), event);
                return obj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Passes all ten arguments unchanged to Analytics.logAd.
     */
    private void logAd(String network, String action, String entry, String format, String placement, double value, String currency, String itemId, String itemClass, String label) {
        Analytics.logAd(network, action, entry, format, placement, value, currency, itemId, itemClass, label);
    }
}
