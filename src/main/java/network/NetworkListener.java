package network;

/**
 * Told when the device's network changes; the message is whether a network is available ("true"/"false").
 */
public interface NetworkListener {
    /**
     * The message is a string, so compare it with "true" rather than reading it as a boolean.
     */
    void onNetworkChanged(String message);
}
