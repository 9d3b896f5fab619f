// Stand-in for the Play Billing library's purchase, read from its JSON (keys orderId, productIds,
// purchaseToken, purchaseState, purchaseTime, autoRenewing). The obfuscated names are the ones the code
// calls: iq() the product ids, il() the state, ip() the JSON, ir() the purchase time, is() auto-renewal.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    boolean acknowledged;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {}
    }

    public ArrayList<String> iq() {
        ArrayList<String> ids = new ArrayList<>();
        // Only productIds is read; a lone productId key gives an empty list, where the library
        // falls back to it.
        JSONArray array = json.optJSONArray("productIds");
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optString(i));
        return ids;
    }

    public int il() {
        // Returns the raw number, 0 when absent; the library maps a stored 4 to PENDING and all
        // else to PURCHASED.
        return json.optInt("purchaseState");
    }

    public String ip() {
        return originalJson;
    }

    public long ir() {
        return json.optLong("purchaseTime");
    }

    public boolean is() {
        return json.optBoolean("autoRenewing");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
