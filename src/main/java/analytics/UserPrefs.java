/*
 * Reads the logged-in user's id, numeric id and token from the app preferences through AppHelper.
 * When nothing is stored, the getters return an empty string or 0.
 */
package analytics;

/**
 * The logged-in user as {@link Analytics#onLoginSuccess} stores it.
 */
public class UserPrefs {

    public static String getUid() {
        return AppHelper.getString(AppContext.getContext(), PrefKeys.KEY_UID, "");
    }

    public static long getUidLong() {
        return AppHelper.getLong(AppContext.getContext(), PrefKeys.UID_LONG_KEY, 0L);
    }

    public static String getUidToken() {
        return AppHelper.getString(AppContext.getContext(), PrefKeys.UID_TOKEN_KEY, "");
    }
}
