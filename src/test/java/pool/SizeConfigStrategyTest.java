/*
 * Checks the bitmap pool strategy. get is expected to hand back a pooled bitmap of the same config
 * that is large enough, resized to the requested size, or null when none fits. removeLast is
 * expected to evict the least recently used bitmap first.
 */
package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SizeConfigStrategyTest {

    @Test
    public void getHandsBackAFittingBitmapAndRemoveLastTakesTheLeastRecentlyUsed() {
        SizeConfigStrategy strategy = new SizeConfigStrategy();
        Bitmap large = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap otherSmall = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        strategy.put(large);
        strategy.put(small);
        strategy.put(otherSmall);

        assertNull(strategy.get(100, 100, Bitmap.Config.ARGB_8888));
        Bitmap got = strategy.get(8, 8, Bitmap.Config.ARGB_8888);
        // Both 10×10 bitmaps fit an 8×8 request; the later one put is handed out, and its width is
        // then 8, so it is reconfigured to the request.
        assertSame(otherSmall, got);
        assertEquals(8, got.getWidth());

        assertSame(large, strategy.removeLast());
        assertSame(small, strategy.removeLast());
        assertNull(strategy.removeLast());
    }

    @Test
    public void aBitmapMoreThanEightTimesTooLargeIsNotHandedOut() {
        SizeConfigStrategy strategy = new SizeConfigStrategy();
        Bitmap large = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        strategy.put(large);

        // 20×20 is 400 pixels against 4 for 2×2, a ratio of 100, so null. Against 10×5, 50 pixels,
        // the ratio is exactly 8 and the bitmap is still handed out.
        assertNull(strategy.get(2, 2, Bitmap.Config.ARGB_8888));
        assertSame(large, strategy.get(10, 5, Bitmap.Config.ARGB_8888));
    }
}
