/*
 * Shared static slots for the billing listener, current activity and label.
 */
package app.billing;

import android.app.Activity;

public class BillingHolder {
    public static BillingListener listener;
    public static Activity currentActivity = null;
    public static String label = "";
}
