/*
 * Checks AppUtils.isNetworkConnected on its pre-Lollipop path. SDK_INT is forced to KitKat, and
 * the Robolectric ConnectivityManager shadow is used to change which network types are present.
 * The context wrapper answers every system-service request with that one manager.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void networkConnectedBeforeLollipopWithoutAMobileRadioOrWithoutWifi() {
        // Taken from the real application, so the shadow configured below belongs to the same
        // manager that the code under test receives.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service name is a hidden string (""), so the context hands the manager out under it.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return cm;
            }
        };
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field changed through reflection; the finally block restores
        // it so that later tests run on the configured SDK.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            // With mobile removed and only an unconnected Wi-Fi entry left, the result is false.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // Wi-Fi is there, not connected
            assertFalse(AppUtils.isNetworkConnected(context));

            // Mobile is given the active network's info and Wi-Fi is removed, so a connected
            // mobile network alone yields true.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, cm.getActiveNetworkInfo());
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
            assertTrue(AppUtils.isNetworkConnected(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
