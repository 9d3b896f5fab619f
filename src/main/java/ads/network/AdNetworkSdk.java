/*
 * Serves as the ad network's entry point. initialize sets up InneractiveAdManager and returns the
 * shared implementation held in INSTANCE. Callers use that object to build request info, generate
 * tokens and load banner, interstitial or rewarded ads, and each load reports back through its
 * matching listener type.
 */
package ads.network;

import android.content.Context;

import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.util.IAlog;

import impl.DefaultAdSdk;

import java.util.Map;

import org.json.JSONObject;

public abstract class AdNetworkSdk {

    /**
     * Created when the class loads, so INSTANCE exists even before initialize runs; initialize
     * returns this same object rather than a new one.
     */
    public static final AdNetworkSdk INSTANCE = new DefaultAdSdk();

    public abstract boolean isMuted();

    public abstract void setMuted(boolean muted);

    public abstract AdRequestInfo createRequestInfo(String token);

    public abstract AdRequestInfo createDefaultRequestInfo();

    public abstract String generateToken(TokenCallback tokenCallback);

    public abstract void loadBanner(String placementId, JSONObject networkConfig, Map<String, String> customParameters,
                                    BannerAdListener trackingListener);
    public abstract void loadInterstitial(String placementId, JSONObject networkConfig, Map<String, String> customParameters,
                                          InterstitialAdLoadListener trackingListener);

    public abstract void loadRewarded(String placementId, JSONObject networkConfig, Map<String, String> customParameters,
                                      RewardedAdLoadListener trackingListener);

    public static String getVersion() {
        return InneractiveAdManager.getVersion();
    }

    /**
     * Passes context and appId to the manager first, then stores mediatorVersion in a config field
     * and sets the log field to 2 when enableLog is true or 5 otherwise.
     */
    public static AdNetworkSdk initialize(Context context, String appId, String mediatorVersion, boolean enableLog) {
        InneractiveAdManager.initialize(context, appId);
        IAConfigManager.K.v = mediatorVersion;
        IAlog.a = enableLog ? 2 : 5;
        return INSTANCE;
    }

}
