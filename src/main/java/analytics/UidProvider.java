package analytics;

import android.provider.Settings;

/**
 * The device's own id, for the reports that name the user before any login.
 */
public class UidProvider {

    public static String getUid() {
        // The ANDROID_ID setting, readable without any login.
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
