package status;

/**
 * Told when the supported-SDK status changes (com.appsflyer.ad.AdManager refreshes the ad unit ids on it).
 */
public interface StatusCallback {
    /**
     * The argument is the status after the change.
     */
    void onStatusChanged(boolean isSupported);
}
