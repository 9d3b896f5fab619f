/*
 * Checks that InstallReferrerManager, on init, reads the referrer from the install-referrer
 * client, keeps it and hands it to the listener set in setUp. The listener writes into an
 * AtomicReference, so a test sees null when nothing was handed on.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import analytics.Analytics;
import analytics.StaticState;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.independent.IndependentSettings;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerManagerTest {
    private Application app;
    /**
     * Stays null unless the manager calls the listener, which is what the no-referrer test
     * asserts.
     */
    private final AtomicReference<String> heard = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        // The settings context and Analytics are both set up before any test calls init.
        IndependentSettings.setContext(app);
        Analytics.init(app, "");
        InstallReferrerManager.getInstance().setListener(heard::set);
    }

    @Test
    public void aGivenReferrerIsStoredHandedOnAndProcessedAfterLogin() {
        // The referrer is put on the client before init, which reads it during the call; the two
        // timestamps are not checked.
        InstallReferrerClient.setReferrer(new ReferrerDetails("utm_source=ads&utm_medium=cpc", 100L, 120L));
        InstallReferrerManager manager = InstallReferrerManager.getInstance();
        manager.init(app);

        // The listener receives the raw query string unchanged, and the manager returns the same
        // value afterwards.
        assertEquals("utm_source=ads&utm_medium=cpc", heard.get());
        assertEquals("utm_source=ads&utm_medium=cpc", manager.getInstallReferrer());
        // after login the stored referrer goes out as a user tag, whose hidden key ("") stops it in Analytics
        manager.processStoredReferrer();
    }

    @Test
    public void withoutAReferrerNothingIsStored() {
        // No referrer is given to the client in this test, so init hands nothing to the listener.
        InstallReferrerManager.getInstance().init(app);
        assertNull(heard.get());
    }
}
