package ads.network;

/**
 * Callback passed to AdNetworkSdk.generateToken; it receives a token string.
 */
public interface TokenCallback {

    void onTokenReady(String token);

}
