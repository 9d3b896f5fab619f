/*
 * Checks the icon-ad methods of this package's AdManager for several providers, plus its GSpace
 * order and offerwall callbacks. Icon views are looked up in the activity's window by tags of the
 * form "provider:id": finding the tag confirms a show, and its absence confirms a hide. setUp
 * builds an activity and registers it with ActivityContextHolder before any test runs.
 */
package com.appsflyer.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.callback.EventListener;
import offerwall.OfferWallListener;

/** Third-party icon ads, GSpace and the SDK-side offerwall through com.appsflyer.ad.AdManager. */
@RunWith(RobolectricTestRunner.class)
public class IconGSpaceOfferwallTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.core2.ActivityContextHolder.init(activity.getApplication());
        app.core2.ActivityContextHolder.setActivity(activity);
    }

    /**
     * Depth-first search from the given view that returns the first view whose tag equals the
     * string, or null if none does.
     */
    private View findTagged(View v, String tag) {
        if (tag.equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches from the decor view, so icons added anywhere in the window are found.
     */
    private View icon(String tag) {
        return findTagged(activity.getWindow().getDecorView(), tag);
    }

    @Test
    public void iconAdsShowAtTheGivenSizeAndPlaceAndHide() {
        AdManager ads = AdManager.getInstance();
        // Width 64 and height 48 end up in the layout params, and x 7 and y 9 become the view's
        // position.
        ads.flatAdsShowIconAd("f", 64, 48, 7, 9);
        View v = icon("flatAds:f");
        assertNotNull(v);
        assertEquals(64, v.getLayoutParams().width);
        assertEquals(48, v.getLayoutParams().height);
        assertEquals(7f, v.getX(), 0f);
        assertEquals(9f, v.getY(), 0f);
        ads.flatAdsHideIconAd("f");
        assertNull(icon("flatAds:f"));

        // The trailing false leaves the adFly icon in the window but INVISIBLE.
        ads.adFlyShowIconAd("a", 10, 10, 0, 0, false);
        assertEquals(View.INVISIBLE, icon("adFly:a").getVisibility());
        ads.cashCatShowIconAd("c", 10, 10, 0, 0);
        ads.mediationShowIconAd("m", 10, 10, 0, 0);
        assertNotNull(icon("cashCat:c"));
        assertNotNull(icon("mediation:m"));
        ads.adFlyHideIconAd("a");
        ads.cashCatHideIconAd("c");
        ads.mediationHideIconAd("m");
        assertNull(icon("adFly:a"));
        assertNull(icon("cashCat:c"));
        assertNull(icon("mediation:m"));
    }

    @Test
    public void okSpinIsReadyOnlyOnceLoadedAndOpensItsInteractivePage() {
        AdManager ads = AdManager.getInstance();
        // Before a load the icon is not ready, and opening the interactive page adds no view.
        assertFalse(ads.okSpinIsIconReady("o"));
        ads.okSpinOpenInteractive("o");
        assertNull(icon("okSpinInteractive:o"));
        // One load makes both the icon and the interactive page ready.
        ads.okSpinLoadIconAd("o");
        assertTrue(ads.okSpinIsIconReady("o"));
        assertTrue(ads.okSpinIsInteractiveReady("o"));
        ads.okSpinShowIconAd("o", 30, 30, 1, 2);
        assertNotNull(icon("okSpin:o"));
        ads.okSpinOpenInteractive("o");
        assertNotNull(icon("okSpinInteractive:o"));
        ads.okSpinHideIconAd("o");
        assertNull(icon("okSpin:o"));
    }

    @Test
    public void gSpaceOrderEndsInTheGSpaceListener() {
        AdManager.getInstance().setGSpaceListener(new EventListener() {
            @Override
            public void onEvent(String data) {
                heard.add(data);
            }
        });
        // The order id reaches the listener unchanged, as the single entry heard.
        AdManager.getInstance().consumeGSpaceOrder("order-7");
        assertEquals("[order-7]", heard.toString());
    }

    @Test
    public void offerwallCreditReachesTheOfferwallListener() throws Exception {
        com.ixvavia.feelingstar.AppConfig.ironSourceAppKey = "is-key";
        AdManager.getInstance().setOfferWallListener(new OfferWallListener() {
            @Override
            public void onReward(String eventData) {
                heard.add(eventData);
            }

            @Override
            public void onRewardUpdate(String data) {
                heard.add(data);
            }
        });
        // The reward arrives during this call, with no idling: exactly one event, carrying
        // placement "wall" and 1 credit.
        AdManager.getInstance().openOfferWall("wall", true);
        assertEquals(1, heard.size());
        JSONObject reward = new JSONObject(heard.get(0));
        assertEquals("wall", reward.getString("placement"));
        assertEquals(1, reward.getInt("credits"));
    }
}
