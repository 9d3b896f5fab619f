package analytics;

import android.text.TextUtils;

/**
 * The server app id that {@link Analytics} was started with; without one the legacy engine runs.
 */
public class ConfigHelper {
    private static String serverAppId = "";

    public static String getServerAppId() {
        return serverAppId;
    }

    /**
     * A null or empty id selects the legacy engine.
     */
    public static void setServerAppId(String appId) {
        serverAppId = appId;
    }

    public static boolean isLegacyMode() {
        // True for null or for an empty id.
        return TextUtils.isEmpty(serverAppId);
    }
}
