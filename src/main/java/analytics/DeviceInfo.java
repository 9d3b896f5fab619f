package analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network, before an upload is tried.
 */
public class DeviceInfo {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network, so uploads wait.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Requires a connected network, not one that is only available.
        return info != null && info.isConnected();
    }
}
