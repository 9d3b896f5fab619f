package app.billing;

import android.content.Context;

/** What the billing layer reads when it tracks a purchase: the event source and the app's context. */
public class ConfigHelper {
    /**
     * Static and null until the host assigns them.
     */
    public static String eventSource;
    public static Context context;
}
