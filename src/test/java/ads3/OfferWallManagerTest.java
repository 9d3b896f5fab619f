/*
 * Robolectric tests of the game-side ads3 OfferWallManager and IronSourceOfferwall. Keys set
 * through offerwall.OfferWallManager.init let both IronSource and Tapjoy start, and each show
 * leaves a loading dialog that is closed again. With empty keys nothing is shown. AppConfig holds
 * the keys in static fields that carry over between tests, so each test that needs them empty sets
 * them before it builds its activity.
 */
package ads3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ironsource.mediationsdk.IronSource;
import com.ixvavia.feelingstar.AppConfig;
import com.tapjoy.Tapjoy;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfferWallManagerTest {

    /** The keys come with the ad config: the config key is a hidden string, "" here. */
    @Test
    public void withTheKeysSetInitStartsBothOfferwallsAndEachOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both AppConfig keys become "key" here, and those are the values that the game-side init
        // then reads.
        offerwall.OfferWallManager.getInstance().init(activity.getApplication(), Collections.singletonMap("", "key"));
        OfferWallManager walls = new OfferWallManager(activity);
        walls.init();
        assertTrue(IronSource.isOfferwallAvailable());
        assertTrue(Tapjoy.isConnected());

        walls.showIronSource();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // The loading dialog was created but is no longer showing once the show call has returned.
        assertFalse(loading.isShowing());

        walls.showTapjoy();
        // Tapjoy's show builds its own loading dialog, a different object, which is also closed.
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With no app key IronSource has no offerwall to show, so a show after the loading dialog fails. */
    @Test
    public void aFailedShowHidesTheLoading() {
        AppConfig.ironSourceAppKey = "";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IronSourceOfferwall wall = new IronSourceOfferwall(activity);
        wall.init();
        wall.showLoading();
        // Calling IronSource directly after showLoading leads to the show-failed path, which has
        // to hide the dialog.
        IronSource.showOfferwall();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutKeysNoOfferwallIsMade() {
        AppConfig.ironSourceAppKey = "";
        AppConfig.tapjoySdkKey = "";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfferWallManager walls = new OfferWallManager(activity);
        walls.init();
        walls.showIronSource();
        walls.showTapjoy();
        // No dialog at all means neither show got as far as its loading step.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
