/*
 * Checks that AdNetworkSdk.initialize returns the shared instance, records "3.1" as the mediator
 * version in the Fyber config and sets the log level from its last flag.
 */
package ads.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.util.IAlog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkSdkTest {

    @Test
    public void initializeSetsTheMediatorVersionAndLogLevel() {
        AdNetworkSdk sdk = AdNetworkSdk.initialize(RuntimeEnvironment.getApplication(), "app", "3.1", true);
        assertSame(AdNetworkSdk.INSTANCE, sdk);
        assertEquals("3.1", IAConfigManager.K.v);
        assertEquals(2, IAlog.a);
        // A second call with false moves the level from 2 to 5, so each initialize resets it.
        AdNetworkSdk.initialize(RuntimeEnvironment.getApplication(), "app", "3.1", false);
        assertEquals(5, IAlog.a);
    }
}
