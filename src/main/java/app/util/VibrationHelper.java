/*
 * Runs a one-shot vibration or cancels it through the system Vibrator, using the amplitude API on
 * Android O and later.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * The game's vibration through the platform Vibrator.
 */
public class VibrationHelper {

    /**
     * @param time     milliseconds
     * @param strength amplitude 1..255; 0 or less takes the device's default
     */
    public static void vibrate(Context context, long time, int strength) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing service, no vibrator hardware or a non-positive time ends the call without
        // effect.
        if (vibrator == null || !vibrator.hasVibrator() || time <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Values above 255 are clamped. For example, strength 300 becomes 255 and 128 stays
            // 128.
            int amplitude = strength <= 0 ? VibrationEffect.DEFAULT_AMPLITUDE : Math.min(strength, 255);
            vibrator.vibrate(VibrationEffect.createOneShot(time, amplitude));
        } else {
            // Before O there is no amplitude control, so strength is ignored and only the duration
            // applies.
            vibrator.vibrate(time);
        }
    }

    public static void cancel(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
