// Stand-in for the Play Billing library's client (a billing service; v3/v4 shape as the code calls it).
// It connects at once and answers from a store that is empty unless a test's own call fills it:
// products come only from addProduct, purchases only from completePurchase. Unpaid, every purchase flow
// ends in USER_CANCELED with no purchase. Answers are posted to the main looper, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static final List<BillingClient> connectedClients = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // ---- the stand-in's own calls, for tests only ----

    /** Puts a product in the store's catalogue. */
    public static synchronized void addProduct(SkuDetails product) {
        catalogue.put(product.getSku(), product);
    }

    /** Plays a user who pays for a catalogue product: the purchase is owned, kept in the history and
     *  reported to every connected client. */
    public static Purchase completePurchase(String productId, String orderId) throws Exception {
        JSONObject json = new JSONObject()
                .put("orderId", orderId)
                .put("productIds", new JSONArray().put(productId))
                .put("purchaseToken", UUID.randomUUID().toString())
                .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                .put("purchaseTime", System.currentTimeMillis());
        // The signature is a Base64 SHA-256 digest of the purchase JSON, not a signature from
        // Google Play, so a check against the app's Play public key would not pass.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.toString().getBytes("UTF-8"));
        Purchase purchase = new Purchase(json.toString(), Base64.encodeToString(digest, Base64.NO_WRAP));
        List<BillingClient> clients;
        synchronized (BillingClient.class) {
            owned.add(purchase);
            history.add(purchase);
            clients = new ArrayList<>(connectedClients);
        }
        for (BillingClient client : clients) {
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            client.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK), list));
        }
        return purchase;
    }

    /** Whether a purchase with this token is still owned (not consumed). */
    public static synchronized boolean isOwned(String purchaseToken) {
        return findOwned(purchaseToken) != null;
    }

    /** Whether the purchase with this token has been acknowledged. */
    public static synchronized boolean isAcknowledged(String purchaseToken) {
        Purchase purchase = findOwned(purchaseToken);
        return purchase != null && purchase.acknowledged;
    }

    /** Empties the store and drops every connection. */
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        history.clear();
        connectedClients.clear();
    }

    // ---- the client ----

    public void startConnection(BillingClientStateListener stateListener) {
        // The connection succeeds at once without binding to any Play service, unlike the library;
        // only the setup answer is posted.
        synchronized (BillingClient.class) {
            ready = true;
            if (!connectedClients.contains(this)) connectedClients.add(this);
        }
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        synchronized (BillingClient.class) {
            ready = false;
            connectedClients.remove(this);
        }
    }

    /**
     * The feature argument is ignored: every feature counts as supported once connected, whereas
     * the library answers per feature and can report FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                SkuDetails product = catalogue.get(sku);
                if (product != null && product.getType().equals(params.type)) found.add(product);
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        // The activity and params are ignored and no purchase screen is shown; the listener always
        // gets USER_CANCELED with no purchases.
        post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code;
        synchronized (BillingClient.class) {
            // When not connected, this and acknowledgePurchase answer ITEM_NOT_OWNED, whereas the
            // library answers SERVICE_DISCONNECTED.
            Purchase purchase = ready ? findOwned(params.purchaseToken) : null;
            code = purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
            owned.remove(purchase);
        }
        post(() -> responseListener.onConsumeResponse(result(code), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code;
        synchronized (BillingClient.class) {
            Purchase purchase = ready ? findOwned(params.purchaseToken) : null;
            code = purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
            if (purchase != null) purchase.acknowledged = true;
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(result(code)));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), ofType(owned, skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : ofType(history, skuType)) {
            records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
        }
        post(() -> responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records));
    }

    private static synchronized List<Purchase> ofType(List<Purchase> purchases, String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            SkuDetails product = catalogue.get(purchase.iq().get(0));
            if (product != null && product.getType().equals(skuType)) found.add(purchase);
        }
        return found;
    }

    private static Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private void post(Runnable answer) {
        MAIN.post(answer);
    }
}
