/*
 * Checks that the splash overlay adds one view, with the launch background drawable, to the frame
 * it is given. It also checks that hide fades the view out and removes it from the frame once the
 * main looper has run for 600 ms.
 */
package com.ixvavia.feelingstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashOverlayTest {

    @Test
    public void showAddsTheLaunchBackgroundAndHideRemovesItAfterTheFade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        SplashOverlay splash = new SplashOverlay();

        splash.show(activity, frame);
        assertEquals(1, frame.getChildCount());
        View overlay = frame.getChildAt(0);
        assertEquals(R.drawable.feelingstar_launcher_bg, shadowOf(overlay.getBackground()).getCreatedFromResId());
        // The launcher icon resource must resolve as well, although only the background is read
        // from the overlay view.
        assertNotNull(activity.getResources().getDrawable(R.drawable.feelingstar_launcher_ic, null));

        splash.hide();
        // hide only starts the fade, and the view stays in the frame until the posted removal
        // runs; 600 ms of looper time is enough for it to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, frame.getChildCount());
        assertNull(overlay.getParent());
    }
}
