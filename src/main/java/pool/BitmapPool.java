package pool;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * A pool that allows reusing {@link android.graphics.Bitmap} objects.
 */
interface BitmapPool {
    /**
     * Adds the given {@link Bitmap} to the pool.
     *
     * @param bitmap The Bitmap to add.
     */
    void put(Bitmap bitmap);

    /**
     * Returns a pooled {@link android.graphics.Bitmap} for the given width, height and
     * {@link android.graphics.Bitmap.Config}, or {@code null} if none is available.
     *
     * @param width The width of the {@link android.graphics.Bitmap} you wish to obtain.
     * @param height The height of the {@link android.graphics.Bitmap} you wish to obtain.
     * @param outConfig The {@link android.graphics.Bitmap.Config} of the
     * {@link android.graphics.Bitmap} you wish to obtain.
     */
    @Nullable
    Bitmap get(int width, int height, Bitmap.Config outConfig);

    /**
     * A {@link BitmapPool} implements this method to return the byte size of the
     * passed {@link Bitmap}.
     */
    int getSize(Bitmap bitmap);

    /**
     * An internal method used for the bitmap pool generate a size key from a bitmap instance.
     *
     * @param bitmap an instance of bitmap
     * @return Key for the bitmap's size.
     */
    String getKey(Bitmap bitmap);

    /**
     * An internal method used for the bitmap pool to generate a size key from bitmap size and Config.
     *
     * @param width same as the width param in {@link #get(int, int, Bitmap.Config)}
     * @param height same as the height param in {@link #get(int, int, Bitmap.Config)}
     * @param config same as the config param in {@link #get(int, int, Bitmap.Config)}
     * @return Key for the given size and Config.
     */
    String getKeyForDimensions(int width, int height, Bitmap.Config config);

    /**
     * Removes and returns the last pooled {@link Bitmap}, or {@code null} if there is none.
     */
    @Nullable
    Bitmap removeLast();
}
