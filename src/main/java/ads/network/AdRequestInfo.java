/*
 * Describes the device, app and targeting data attached to an ad request, including size,
 * identifiers, connection, locale and test mode. It also builds the SDK loader objects used for
 * interstitial and rewarded placements.
 */
package ads.network;

import java.util.List;

import org.json.JSONObject;

public interface AdRequestInfo {

    int getWidth();

    int getHeight();

    List<Integer> getAllowedSizes();

    String getAdvertisingId();

    String getSdkVersion();

    String getAppVersion();

    String getOrientation();

    int getConnectionType();

    String getDeviceModel();

    String getOsVersion();

    String getCarrier();

    String getCountryCode();

    String getLanguage();

    String getTimeZone();

    String getBundleId();

    String getUserAgent();

    boolean isTestMode();

    List<String> getCategories();

    List<String> getKeywords();

    String getNetwork();

    JSONObject getExtras();

    com.fyber.inneractive.sdk.h.g_2 createInterstitialLoader(String placementId);

    com.fyber.inneractive.sdk.f.c0.r_2 createRewardedLoader(String placementId);

    List<Integer> getContentTypes();

    String getDeviceType();

    /**
     * Returns a boxed Boolean, so unlike isTestMode the result may be null.
     */
    Boolean isLimitTrackingEnabled();
}
