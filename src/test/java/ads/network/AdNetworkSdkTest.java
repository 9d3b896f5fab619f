package ads.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.util.IAlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkSdkTest {

    @Test
    public void initializeSetsTheMediatorVersionAndLogLevelAndALoadIsAnswered() {
        AdNetworkSdk sdk = AdNetworkSdk.initialize(RuntimeEnvironment.getApplication(), "app", "3.1", true);
        assertSame(AdNetworkSdk.INSTANCE, sdk);
        assertEquals("3.1", IAConfigManager.K.v);
        assertEquals(2, IAlog.a);
        AdNetworkSdk.initialize(RuntimeEnvironment.getApplication(), "app", "3.1", false);
        assertEquals(5, IAlog.a);

        final List<AdError> errors = new ArrayList<>();
        sdk.loadRewarded("p1", new JSONObject(), new HashMap<String, String>(), new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
            }

            @Override
            public void onAdFailed(AdError error) {
                errors.add(error);
            }
        });
        assertEquals(1, errors.size());
        assertNotNull(errors.get(0).getMessage());
    }
}
