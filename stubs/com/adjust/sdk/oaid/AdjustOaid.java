package com.adjust.sdk.oaid;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Adjust's OAID plug-in: there is no OAID service to read here, so it only logs the call.
 */
public class AdjustOaid {

    public static void readOaid(Context context) {
        Log.i("AdjustOaid", "readOaid: no OAID service");
    }
}
