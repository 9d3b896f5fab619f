/*
 * Computes byte budgets for a memory cache, a bitmap pool and an array pool from the app's memory
 * class and the screen size. The Builder collects multipliers and screen counts, and its
 * constructor reads the ActivityManager and display metrics. build() passes the Builder to the
 * constructor, which does all the arithmetic once and stores three final ints that the getters
 * return. A low-RAM device gets a smaller share of the memory class and half the array pool, and
 * on Android O or later it gets no bitmap pool screens by default.
 */
package app.cache;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import codec.StringDecoder;

public final class MemorySizeCalculator {
    /**
     * Divisor for the array pool on low-RAM devices, so the default of 4194304 bytes becomes
     * 2097152.
     */
    private static final int LOW_MEMORY_DIVISOR = 2;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    @VisibleForTesting
    static final int BYTES_PER_ARGB_8888_PIXEL = 4;
    private final int arrayPoolSizeBytes;
    private final int bitmapPoolSize;
    private final Context context;
    private final int memoryCacheSize;

    public static final class Builder {
        static final float DEFAULT_MAX_SIZE_MULTIPLIER = 0.4f;
        static final int DEFAULT_ARRAY_POOL_SIZE_BYTES = 4194304;
        /**
         * Bitmap pool screens default to 4 below Android O and 1 from O onward; the Builder
         * constructor may lower this to 0.
         */
        static final int DEFAULT_BITMAP_POOL_SCREENS = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 4 : 1);
        @VisibleForTesting
        static final int DEFAULT_MEMORY_CACHE_SCREENS = 2;
        /**
         * Used in place of DEFAULT_MAX_SIZE_MULTIPLIER to scale the memory class whenever
         * isLowMemoryDevice reports true.
         */
        static final float DEFAULT_LOW_MEMORY_MAX_SIZE_MULTIPLIER = 0.33f;
        float maxSizeMultiplier = DEFAULT_MAX_SIZE_MULTIPLIER;
        int arrayPoolSizeBytes = DEFAULT_ARRAY_POOL_SIZE_BYTES;
        float bitmapPoolScreens;
        ActivityManager activityManager;
        final Context context;
        float lowMemoryMaxSizeMultiplier;
        float memoryCacheScreens;
        ScreenSize screenSize;

        public Builder(Context context) {
            this.memoryCacheScreens = DEFAULT_MEMORY_CACHE_SCREENS;
            this.bitmapPoolScreens = DEFAULT_BITMAP_POOL_SCREENS;
            this.lowMemoryMaxSizeMultiplier = DEFAULT_LOW_MEMORY_MAX_SIZE_MULTIPLIER;
            this.context = context;
            // The manager is found through a decoded service name; getMemoryClass and
            // isLowRamDevice are later called on it.
            this.activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            this.screenSize = new DisplayMetricsScreenSize(context.getResources().getDisplayMetrics());
            // A low-RAM device on Android O or later gets no bitmap pool by default. A later call
            // to setBitmapPoolScreens still overrides this.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && MemorySizeCalculator.isLowMemoryDevice(this.activityManager)) {
                this.bitmapPoolScreens = 0.0f;
            }
        }

        public Builder setMemoryCacheScreens(float memoryCacheScreens) {
            // Negative counts are rejected; zero is allowed and gives a cache size of zero.
            com.appsflyer.glide.util.Preconditions.checkArgument(memoryCacheScreens >= 0.0f, StringDecoder.decode(new byte[]{}, ""));
            this.memoryCacheScreens = memoryCacheScreens;
            return this;
        }

        public Builder setBitmapPoolScreens(float bitmapPoolScreens) {
            com.appsflyer.glide.util.Preconditions.checkArgument(bitmapPoolScreens >= 0.0f, StringDecoder.decode(new byte[]{}, ""));
            this.bitmapPoolScreens = bitmapPoolScreens;
            return this;
        }

        public Builder setMaxSizeMultiplier(float maxSizeMultiplier) {
            // Must lie in 0 to 1 inclusive, because it scales the memory class into the overall
            // cap.
            com.appsflyer.glide.util.Preconditions.checkArgument(maxSizeMultiplier >= 0.0f && maxSizeMultiplier <= 1.0f, StringDecoder.decode(new byte[]{}, ""));
            this.maxSizeMultiplier = maxSizeMultiplier;
            return this;
        }

        public Builder setLowMemoryMaxSizeMultiplier(float lowMemoryMaxSizeMultiplier) {
            com.appsflyer.glide.util.Preconditions.checkArgument(lowMemoryMaxSizeMultiplier >= 0.0f && lowMemoryMaxSizeMultiplier <= 1.0f, StringDecoder.decode(new byte[]{}, ""));
            this.lowMemoryMaxSizeMultiplier = lowMemoryMaxSizeMultiplier;
            return this;
        }

        /**
         * No range check is made here; the calculator halves this value on low-RAM devices.
         */
        public Builder setArrayPoolSizeBytes(int arrayPoolSizeBytes) {
            this.arrayPoolSizeBytes = arrayPoolSizeBytes;
            return this;
        }

        @VisibleForTesting
        Builder setActivityManager(ActivityManager activityManager) {
            this.activityManager = activityManager;
            return this;
        }

        @VisibleForTesting
        Builder setScreenSize(ScreenSize screenSize) {
            this.screenSize = screenSize;
            return this;
        }

        public MemorySizeCalculator build() {
            return new MemorySizeCalculator(this);
        }
    }

    /**
     * Screen size in pixels, behind an interface so that setScreenSize can supply fixed dimensions
     * instead of display metrics.
     */
    interface ScreenSize {
        int getHeight();

        int getWidth();
    }

    private static final class DisplayMetricsScreenSize implements ScreenSize {
        private final DisplayMetrics displayMetrics;

        DisplayMetricsScreenSize(DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
        }

        @Override
        public int getWidth() {
            return this.displayMetrics.widthPixels;
        }

        @Override
        public int getHeight() {
            return this.displayMetrics.heightPixels;
        }
    }

    /**
     * Splits maxSize minus the array pool between the memory cache and the bitmap pool. Example: a
     * 1080x1920 screen with 2 cache screens and 1 pool screen gives targets of 16588800 and
     * 8294400 bytes. A 128 MB memory class at 0.4 gives a cap of about 53.7 million bytes, which
     * leaves about 49.5 million after 4194304, so both targets fit and are kept.
     */
    MemorySizeCalculator(Builder builder) {
        this.context = builder.context;
        this.arrayPoolSizeBytes = isLowMemoryDevice(builder.activityManager) ? builder.arrayPoolSizeBytes / LOW_MEMORY_DIVISOR : builder.arrayPoolSizeBytes;
        int maxSize = getMaxSize(builder.activityManager, builder.maxSizeMultiplier, builder.lowMemoryMaxSizeMultiplier);
        // One screen's bytes, e.g. 1080*1920*4 = 8294400.
        float bytesPerScreen = builder.screenSize.getWidth() * builder.screenSize.getHeight() * BYTES_PER_ARGB_8888_PIXEL;
        int targetBitmapPoolSize = Math.round(builder.bitmapPoolScreens * bytesPerScreen);
        int targetMemoryCacheSize = Math.round(bytesPerScreen * builder.memoryCacheScreens);
        // bytesPerScreen is reused here as each screen's share of the space left after the array
        // pool. It is read only in the else branch.
        bytesPerScreen = (maxSize - this.arrayPoolSizeBytes) / (builder.bitmapPoolScreens + builder.memoryCacheScreens);
        // If the targets do not fit, both sizes shrink in proportion to their screen counts. For
        // example, 2 and 1 screens over a 30000000-byte remainder give 20000000 and 10000000.
        if (targetMemoryCacheSize + targetBitmapPoolSize <= maxSize - this.arrayPoolSizeBytes) {
            this.memoryCacheSize = targetMemoryCacheSize;
            this.bitmapPoolSize = targetBitmapPoolSize;
        } else {
            this.memoryCacheSize = Math.round(builder.memoryCacheScreens * bytesPerScreen);
            this.bitmapPoolSize = Math.round(builder.bitmapPoolScreens * bytesPerScreen);
        }
        // The debug summary is built only when the tag is loggable at DEBUG. Its overflow flag
        // compares the targets with maxSize without subtracting the array pool.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, "")).append(formatSize(this.memoryCacheSize))
                    .append(StringDecoder.decode(new byte[]{}, "")).append(formatSize(this.bitmapPoolSize))
                    .append(StringDecoder.decode(new byte[]{}, "")).append(formatSize(this.arrayPoolSizeBytes))
                    .append(StringDecoder.decode(new byte[]{}, "")).append(targetMemoryCacheSize + targetBitmapPoolSize > maxSize)
                    .append(StringDecoder.decode(new byte[]{}, "")).append(formatSize(maxSize))
                    .append(StringDecoder.decode(new byte[]{}, "")).append(builder.activityManager.getMemoryClass())
                    .append(StringDecoder.decode(new byte[]{}, "")).append(isLowMemoryDevice(builder.activityManager)).toString());
        }
    }

    public int getMemoryCacheSize() {
        return this.memoryCacheSize;
    }

    public int getBitmapPoolSize() {
        return this.bitmapPoolSize;
    }

    public int getArrayPoolSizeInBytes() {
        return this.arrayPoolSizeBytes;
    }

    private static int getMaxSize(ActivityManager activityManager, float maxSizeMultiplier, float lowMemoryMaxSizeMultiplier) {
        // getMemoryClass is in megabytes, so multiplying by 1024*1024 gives bytes before scaling.
        // For example, 128 at 0.4 gives about 53687092.
        return Math.round(activityManager.getMemoryClass() * 1024 * 1024 * (isLowMemoryDevice(activityManager) ? lowMemoryMaxSizeMultiplier : maxSizeMultiplier));
    }

    private String formatSize(int size) {
        return Formatter.formatFileSize(this.context, size);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    static boolean isLowMemoryDevice(ActivityManager activityManager) {
        // Before KitKat every device counts as low on memory; from KitKat onward isLowRamDevice
        // decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? activityManager.isLowRamDevice() : true;
    }
}
