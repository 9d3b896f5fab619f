package impl;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import ads.network.AdError;
import ads.network.AdNetworkSdk;
import ads.network.AdRequestInfo;
import ads.network.BannerAdListener;
import ads.network.InterstitialAdLoadListener;
import ads.network.RewardedAdLoadListener;
import ads.network.TokenCallback;

/**
 * Stand-in for Fyber's marketplace implementation behind ads.network.AdNetworkSdk (an ad service, not
 * rebuilt). It keeps the mute flag, hands out a fresh bid token, builds no request info, and answers every
 * load with "no fill", as a marketplace with no ads to give would.
 */
public class DefaultAdSdk extends AdNetworkSdk {
    private boolean muted;

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public AdRequestInfo createRequestInfo(String token) {
        return null;
    }

    @Override
    public AdRequestInfo createDefaultRequestInfo() {
        return null;
    }

    @Override
    public String generateToken(TokenCallback tokenCallback) {
        String token = UUID.randomUUID().toString();
        if (tokenCallback != null) {
            tokenCallback.onTokenReady(token);
        }
        return token;
    }

    @Override
    public void loadBanner(String placementId, JSONObject networkConfig, Map<String, String> customParameters,
                           BannerAdListener trackingListener) {
        trackingListener.onAdFailed(new AdError());
    }

    @Override
    public void loadInterstitial(String placementId, JSONObject networkConfig, Map<String, String> customParameters,
                                 InterstitialAdLoadListener trackingListener) {
        trackingListener.onAdFailed(new AdError());
    }

    @Override
    public void loadRewarded(String placementId, JSONObject networkConfig, Map<String, String> customParameters,
                             RewardedAdLoadListener trackingListener) {
        trackingListener.onAdFailed(new AdError());
    }
}
