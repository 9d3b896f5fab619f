package com.appsflyer.glide.util;

import android.graphics.Bitmap;

/**
 * Stand-in for Glide's bitmap size helpers: called members only.
 */
public final class Util {

    private Util() {
    }

    /** The bytes that the bitmap's pixels take in memory. */
    public static int getBitmapByteSize(Bitmap bitmap) {
        // There is no recycled-bitmap check here, unlike Glide, which throws
        // IllegalStateException.
        return bitmap.getAllocationByteCount();
    }

    /** The bytes that a bitmap of this size and config takes. */
    public static int getBitmapByteSize(int width, int height, Bitmap.Config config) {
        return width * height * bytesPerPixel(config);
    }

    private static int bytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                return 4;
        }
    }
}
