package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appsflyer.ad.AdManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bridge.PlatformListener;

/**
 * The in-house ("newbyear") icon ads through com.appsflyer.ad.AdManager. The code's config keys are hidden
 * strings (all "" here), so every field of an ad reads the one "" entry: an ad {"": "1"} has id, type, mode and
 * url "1", show count limit 1 and interval 1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class NewbyearIconAdTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.core2.ActivityContextHolder.init(activity.getApplication());
        // Each callback records only its event name, so the order of calls can be compared as one
        // string.
        AdManager.getInstance().setNewbyearListener(new PlatformListener() {
            @Override
            public void onAdShow(String json) { events.add("impression"); }

            @Override
            public void onAdClicked(String json) { events.add("click"); }

            @Override
            public void onAdRewarded(String json) { events.add("rewarded"); }

            @Override
            public void onRewardClicked(String json) { events.add("rewardClick"); }
        });
        // Two ads, ids "1" and "2", each with a show limit of one.
        AdManager.getInstance().setAdsNewbyearConfig("{\"\": {\"\": [{\"\": \"1\"}, {\"\": \"2\"}]}}");
        // a title makes FloatingAdView ellipsize with a hidden TruncateAt name, which throws
        ads().get("1").info.title = "";
        ads().get("2").info.title = "";
    }

    @SuppressWarnings("unchecked")
    private static Map<String, AdController> ads() throws ReflectiveOperationException {
        Field byId = AdRegistry.class.getDeclaredField("adsById");
        byId.setAccessible(true);
        return (Map<String, AdController>) byId.get(AdRegistry.getInstance());
    }

    /**
     * Depth-first search of the view tree. Returns the first FloatingAdView found, or null when
     * none is attached.
     */
    private FloatingAdView findIcon(View v) {
        if (v instanceof FloatingAdView) {
            return (FloatingAdView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FloatingAdView found = findIcon(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showPutsTheIconOnTheActivityAndReportsImpressionClickThenHideAndLimit() {
        // A 120 x 90 icon at (15, 25) must keep exactly that size and position. The show itself
        // reports the impression.
        AdManager.getInstance().newbyearShowIconAd(activity, "1", 120, 90, 15, 25);
        FloatingAdView icon = findIcon(activity.getWindow().getDecorView());
        assertNotNull(icon);
        assertEquals(120, icon.getLayoutParams().width);
        assertEquals(90, icon.getLayoutParams().height);
        assertEquals(15f, icon.getX(), 0f);
        assertEquals(25f, icon.getY(), 0f);
        assertEquals("[impression]", events.toString());

        icon.performClick();
        assertEquals("[impression, click]", events.toString());

        AdManager.getInstance().newbyearHideIconAd("1");
        assertNull(findIcon(activity.getWindow().getDecorView()));

        // Ad "1" has used its one show, so this adds no view and no impression. Ad "2" still has
        // its show left.
        AdManager.getInstance().newbyearShowIconAd(activity, "1", 120, 90, 15, 25);
        assertNull(findIcon(activity.getWindow().getDecorView()));
        AdManager.getInstance().newbyearShowIconAd(activity, "2", 120, 90, 15, 25);
        assertNotNull(findIcon(activity.getWindow().getDecorView()));
        assertEquals("[impression, click, impression]", events.toString());
    }

    /**
     * The H5 page's countdown end calls onRewardReceived, a click after it onRewardClick; the page itself is
     * never built here, since its header colour is a hidden string (Color.parseColor("") throws).
     */
    @Test
    public void rewardAndRewardClickReachTheListener() throws Exception {
        // Ad "2" is used so that this test does not touch ad "1"'s show count.
        AdController ad = ads().get("2");
        ad.onRewardReceived();
        ad.onRewardClick();
        assertEquals("[rewarded, rewardClick]", events.toString());
    }
}
