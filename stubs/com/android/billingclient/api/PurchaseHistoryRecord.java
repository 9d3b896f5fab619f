// Stand-in for the Play Billing library's purchase-history record: its JSON (ip(), the name the code
// calls) and signature.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;

    public PurchaseHistoryRecord(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String ip() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
