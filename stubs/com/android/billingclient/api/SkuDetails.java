// Stand-in for the Play Billing library's product details, read from the JSON a test gives
// (keys productId, type, price, original_price, price_amount_micros, price_currency_code).
// iB, ix and iC are the names the code calls for the original price, the price in micros and the currency.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    /**
     * An empty productId or type is accepted; Play Billing's constructor throws.
     */
    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String iB() {
        return json.optString("original_price", getPrice());
    }

    public long ix() {
        return json.optLong("price_amount_micros");
    }

    public String iC() {
        return json.optString("price_currency_code");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
