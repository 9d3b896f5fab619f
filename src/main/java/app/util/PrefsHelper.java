package app.util;

/**
 * The app's preferences helper under the name the activity and login code use; its members are
 * {@link appsupport.PrefsHelper}'s.
 */
public class PrefsHelper extends appsupport.PrefsHelper {
}
