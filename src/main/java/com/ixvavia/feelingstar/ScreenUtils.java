package com.ixvavia.feelingstar;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import codec.StringDecoder;

public class ScreenUtils {

    /**
     * Height of the default display's metrics in pixels, or 0 without a context.
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{},""));
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static int getIdentifierDimension(Context context) {
        int statusBarHeight = 0;
        if (context != null) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(StringDecoder.decode(new byte[]{},""),
                    StringDecoder.decode(new byte[]{},""),
                    StringDecoder.decode(new byte[]{},""));
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Width from the resources' display metrics in pixels, or 0 without a context.
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        int screenWidth = 0;
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    /**
     * Looks up a dimension resource and returns its pixel size, or 0 if it is not found.
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context != null) {
            int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Screen height minus the status bar height.
     * @param context
     * @return
     */
    public static int getContentHeight(Context context) {
        return getScreenHeight(context) - getStatusBarHeight(context);
    }
}
