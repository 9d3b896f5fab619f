/*
 * Checks that the no-op disk cache returns null for a key that was just put, and that
 * MemorySizeCalculator reports a low-memory device exactly when the ActivityManager says the
 * device is low-RAM.
 */
package app.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import com.appsflyer.glide.load.i_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCacheTest {

    @Test
    public void theNoOpDiskCacheKeepsNothing() {
        DiskCache cache = new NoOpDiskCache.NoOpDiskCacheFactory().build();
        // A key whose digest update writes one byte is enough, since the no-op cache never reads
        // it.
        i_2 key = digest -> digest.update((byte) 1);
        cache.put(key, new DiskCache.DiskCacheWriter() { });
        assertNull(cache.get(key));
    }

    @Test
    public void aLowRamDeviceIsToldByItsActivityManager() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        assertFalse(MemorySizeCalculator.isLowMemoryDevice(manager));
        // The shadow changes the flag on the same manager, so the next check answers true.
        shadowOf(manager).setIsLowRamDevice(true);
        assertTrue(MemorySizeCalculator.isLowMemoryDevice(manager));
    }
}
