/*
 * Writes each pending purchase to Logcat together with its product type, looked up by the same
 * token key. isAsyncEnabled reports async logging as off.
 */
package brarenix;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * Logs the pending purchases, each with its product type.
 */
final class PurchaseLogGate {

    static boolean isAsyncEnabled() {
        return false;
    }

    static void logPurchaseBatch(Map<String, JSONObject> purchases, Map<String, String> types) {
        for (Map.Entry<String, JSONObject> entry : purchases.entrySet()) {
            // A token with no stored type prints "null" as its type.
            Log.i("PurchaseLog", types.get(entry.getKey()) + " " + entry.getValue());
        }
    }
}
