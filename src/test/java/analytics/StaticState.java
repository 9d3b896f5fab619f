package analytics;

import java.lang.reflect.Field;

/**
 * Test helper: Robolectric keeps the app's classes between tests, so the static state they hold
 * (started engine and tracker, cached preference files, singletons, stand-in state) is cleared here.
 */
public final class StaticState {

    /**
     * Sets null or false, the values a fresh class load would give.
     */
    public static void reset() throws Exception {
        set(Analytics.class, "engine", null);
        set(session.SessionTracker.class, "isInit", false);
        set(app.core2.AppPrefs.class, "prefs", null);
        set(appsupport.PrefsHelper.class, "prefs", null);
        set(ltv.LtvTracker.class, "instance", null);
        // Clears the referrer so that no test sees one left by an earlier test.
        com.android.installreferrer.api.InstallReferrerClient.setReferrer(null);
    }

    static Object get(Object owner, String name) throws Exception {
        // Looks only in the owner's own class, so an inherited field is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The null owner means only static fields can be set this way.
        field.set(null, value);
    }
}
