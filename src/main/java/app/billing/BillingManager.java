/*
 * Wraps the Play Billing client for one Activity: it connects, caches product details, launches
 * purchase flows and finishes completed purchases. querySkuDetails fills a details map that the
 * price getters, purchaseWithOptions and the subscription checks read; without a cached entry
 * these return empty values or fall back to the recorded SKU sets. Purchases reach
 * onPurchasesUpdated either from a purchase flow or replayed by queryPurchases and
 * queryPurchaseHistory through handlePurchaseResult. Each purchased one is acknowledged or
 * consumed before the BillingListener2 is told and tracking events are sent. Work that needs the
 * service goes through executeWhenReady, which reconnects first when the connection flag is down.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import codec.StringDecoder;
import app.event.EventParams;
import app.log.AdjustHelper;
import app.log.AnalyticsFacade;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered as the client's purchase listener in the constructor, so every purchase-flow result
 * lands in onPurchasesUpdated on this instance.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final String emptyValue = StringDecoder.decode(new byte[]{}, "");
    private final BillingListener2 listener;
    private final Activity mActivity;
    /**
     * Filled only by querySkuDetails, keyed by getSku(); every read and write of it is done while
     * holding this map's own lock.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Gains a purchase once its acknowledge or consume callback runs, and is emptied each time
     * handlePurchaseResult replays a successful query.
     */
    private final Set<Purchase> acknowledgedPurchases = new HashSet<>();
    public static final int STATE_NOT_SET = -1;
    /**
     * Stays at -1 until the first setup callback, then holds the last setup response code; isReady
     * treats only 0 as ready.
     */
    private int connectionState = STATE_NOT_SET;
    /**
     * Purchase tokens already passed to consumePurchase; created lazily on the first call.
     */
    private Set<String> pendingSkus;
    /**
     * SKUs recorded by querySkuDetails, split by whether the requested type matched the decoded
     * constant; subscriptionSkus is the fallback isSubscriptionPurchase and isSubscriptionSku use
     * when no details are cached.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subscriptionSkus = new ArraySet<>();
    /**
     * Set true on a successful setup and false on a disconnect; executeWhenReady uses it to decide
     * between running now and reconnecting.
     */
    private boolean connected;
    private BillingClient billingClient;

    /**
     * Builds the client with pending purchases enabled and starts connecting at once, so the
     * listener hears onSetupFinished only if the first setup returns OK.
     */
    public BillingManager(Activity activity, BillingListener2 listener) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        mActivity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        startConnection(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSetupFinished();
                }
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Reads connectionState, not the connected flag, so it stays true after a disconnect until a
     * later setup reports another code.
     */
    boolean isReady(){
        return connectionState == 0;
    }

    /**
     * Returns an empty string both when the product was never cached and when it maps to null, so
     * callers cannot tell those cases apart.
     */
    public String getProductPrice(String productId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(productId)) {
                SkuDetails prod = skuDetailsMap.get(productId);
                return prod == null ? "" : prod.getPrice();
            }
            return "";
        }
    }

    /**
     * Same lookup and empty-string fallback as getProductPrice, but returns iB() of the cached
     * details.
     */
    public String getProductOriginalPrice(String productId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(productId)) {
                SkuDetails prod = skuDetailsMap.get(productId);
                return prod == null ? "" : prod.iB();
            }
            return "";
        }
    }

    public SkuDetails getSkuDetails(String productId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(productId)) {
                return skuDetailsMap.get(productId);
            }
            return null;
        }
    }

    /**
     * Returns 0 when no details are cached, otherwise ix() of the details; trackPurchaseEvent
     * divides that same value by 1,000,000.
     */
    public long getPriceMicros(String productId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(productId)) {
                SkuDetails prod = skuDetailsMap.get(productId);
                return prod == null ? 0 : prod.ix();
            }
            return 0;
        }
    }

    public String getPriceCurrencyCode(String productId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(productId)) {
                SkuDetails prod = skuDetailsMap.get(productId);
                return prod == null ? "" : prod.iC();
            }
            return "";
        }
    }

    /**
     * Called for purchase-flow results and also directly by handlePurchaseResult with a built OK
     * result, so onResponseCode fires for replayed queries too.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        final int responseCode = billingResult.getResponseCode();
        listener.onResponseCode(responseCode);

        // An OK code with a null list handles nothing; only the user-cancel code shows a toast,
        // and every other code is just logged with its debug message.
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
            Toast.makeText(mActivity, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + responseCode + billingResult.getDebugMessage());
        }
    }

    /**
     * Passes empty placement and segment, which makes launchBillingFlow take the plain builder
     * branch.
     */
    public boolean purchase(String productId) {
        return purchaseWithOptions(productId, "", "");
    }

    /**
     * Returns false without launching when the product has not been cached by querySkuDetails; the
     * launch runs while the map lock is held.
     */
    public boolean purchaseWithOptions(String productId, String placement, String segment){
        synchronized (skuDetailsMap) {
            if (!skuDetailsMap.containsKey(productId)) {
                return false;
            }
            SkuDetails prod = skuDetailsMap.get(productId);
            return launchBillingFlow(prod, placement, segment);
        }
    }

    public boolean purchaseProduct(SkuDetails skuDetails) {
        return launchBillingFlow(skuDetails, "", "");
    }

    /**
     * The boolean only says the flow was launched with an OK code; the purchase itself arrives
     * later through onPurchasesUpdated.
     */
    public boolean launchBillingFlow(final SkuDetails skuDetails, String placement, String useCase) {
        if (!isReady()) {
            return false;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placement + StringDecoder.decode(new byte[]{}, "") + useCase);

        final BillingFlowParams flowParams;
        // The extra builder calls are made only when both strings are non-empty; one empty value
        // drops both.
        if (TextUtils.isEmpty(placement) || TextUtils.isEmpty(useCase)) {
            flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
        } else {
            flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .bK(placement)
                    .bL(useCase)
                    .build();
        }

        return billingClient.launchBillingFlow(mActivity, flowParams).getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Ends the connection only while the client reports ready; otherwise the client reference is
     * kept as it is.
     */
    public void destroy() {
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Records the SKUs by type before querying, so the subscription checks can classify them even
     * if the query fails or never runs.
     */
    public void querySkuDetails(final String skuType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            inAppSkus.addAll(skuList);
        } else {
            subscriptionSkus.addAll(skuList);
        }

        // Runs only once a connection exists; if reconnecting fails, the query is not made and the
        // caller's listener is never called.
        executeWhenReady(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder netParams = SkuDetailsParams.newBuilder();
                netParams.setSkusList(skuList).setType(skuType);
                billingClient.querySkuDetailsAsync(netParams.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // Details are cached only for an OK result with a list, yet the caller's
                        // listener receives every result, including failures and null lists.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                list != null) {
                            synchronized (skuDetailsMap) {
                                for (SkuDetails product : list) {
                                    Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + product);
                                    skuDetailsMap.put(product.getSku(), product);
                                }
                            }
                        }
                        listener.onSkuDetailsResponse(billingResult, list);
                    }
                });
            }
        });
    }

    /**
     * Deduplicates by purchase token: a token seen before is logged and skipped, and nothing here
     * removes tokens, so each token is consumed at most once per instance.
     */
    public void consumePurchase(final String purchaseToken, final String successEventName) {
        if (pendingSkus == null) {
            pendingSkus = new HashSet<>();
        } else if (pendingSkus.contains(purchaseToken)) {
            Logger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        pendingSkus.add(purchaseToken);

        // Forwards the token and response code to onConsumed whatever the result, leaving success
        // handling to the listener.
        ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                listener.onConsumed(purchaseToken, billingResult.getResponseCode());
            }
        };

        executeWhenReady(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.bO(purchaseToken);
                billingClient.consumeAsync(consumeParams.build(), onConsumeListener);
            }
        });
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Only purchases in the PURCHASED state go further; subscriptions are acknowledged and
     * everything else is consumed, and only then is the listener told.
     */
    private void handlePurchase(final Purchase purchase) {
        EventParams eventParams = new EventParams();
        eventParams.source = ConfigHelper.eventSource;

        // The first product id, if any, is copied into eventParams, which is not used further in
        // this method.
        if (purchase.iq() != null && !purchase.iq().isEmpty()) {
            eventParams.productId = purchase.iq().get(0);
        }

        Logger.logDebug(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.ir(), purchase.il(), purchase.ip()));

        if (purchase.il() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // Depends on cached details or recorded SKUs to pick the branch, so a purchase replayed
        // before querySkuDetails falls back to the recorded-set and prefix checks.
        if (isSubscriptionPurchase(purchase)) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .bF(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    acknowledgedPurchases.add(purchase);
                    listener.onPurchased(purchase);
                    Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.ip());

                    if (purchase != null && !TextUtils.isEmpty(purchase.getOrderId())) {
                        trackPurchaseEvent(purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        } else {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .bO(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener2 = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Handle the success of the consume operation.
                        acknowledgedPurchases.add(purchase);
                        listener.onPurchased(purchase);
                        Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.ip());
                        trackPurchaseEvent(purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            };

            billingClient.consumeAsync(consumeParams, listener2);
        }

        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.is());
    }


    /**
     * Classifies by the first product id: cached details decide by type, otherwise membership in
     * subscriptionSkus or a prefix match; a purchase with no ids counts as not a subscription.
     */
    public boolean isSubscriptionPurchase(Purchase purchase) {
        synchronized (skuDetailsMap) {
            ArrayList<String> ids = purchase.iq();

            if (ids.isEmpty()) {
                return false;
            }

            String productId = ids.get(0);

            if (skuDetailsMap.containsKey(productId)) {
                SkuDetails skuDetails = skuDetailsMap.get(productId);
                return TextUtils.equals(skuDetails.getType(), StringDecoder.decode(new byte[]{}, ""));
            } else {
                /// If skuDetailsMap does not contain skuDetails of this purchase, check which type does it belong in recordings
                return subscriptionSkus.contains(productId) || productId.startsWith(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * Same rule as isSubscriptionPurchase applied to a bare SKU string.
     */
    public boolean isSubscriptionSku(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                return TextUtils.equals(skuDetails.getType(), StringDecoder.decode(new byte[]{}, ""));
            } else {
                /// If skuDetailsMap does not contain skuDetails of this purchase, check which type does it belong in recordings
                return subscriptionSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }


    /**
     * Response code 0 is treated as success: the acknowledged set is cleared and the list is fed
     * through onPurchasesUpdated with a built OK result, so each purchase is handled again as if
     * just bought.
     */
    private void handlePurchaseResult(Purchase.PurchasesResult purchasesResult) {
        if (billingClient != null && purchasesResult.getResponseCode() == 0) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
            acknowledgedPurchases.clear();
            BillingResult.Builder responseBuilder = BillingResult.newBuilder();
            responseBuilder.setResponseCode(0);
            final BillingResult responseOK = responseBuilder.build();

            onPurchasesUpdated(responseOK, purchasesResult.getPurchasesList());
        } else {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode() + StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public interface BillingListener2 {
        void onSetupFinished();
        void onPurchased(Purchase purchase);
        void onConsumed(String purchaseToken, int responseCode);
        void onResponseCode(int responseCode);

    }

    /**
     * Asks the client about a single decoded feature constant and logs the code when it is not OK.
     */
    public boolean isSubscriptionSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Makes two synchronous queries, the second only if the feature check passes, and merges the
     * second list into the first when its code is 0.
     */
    public void queryPurchases() {
        executeWhenReady(new Runnable() {
            @Override
            public void run() {
                final long t1 = System.currentTimeMillis();

                final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - t1) + StringDecoder.decode(new byte[]{}, ""));

                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                    Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - t1) + StringDecoder.decode(new byte[]{}, ""));
                    Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + subscriptionResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + subscriptionResult.getPurchasesList().size());

                    // The merged result keeps the first query's response code, so
                    // handlePurchaseResult ignores both lists when the first query failed.
                    if (subscriptionResult.getResponseCode() == 0) {
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Logger.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    }
                } else {
                    if (purchasesResult.getResponseCode() == 0) {
                        Logger.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    } else {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode());
                    }
                }
                handlePurchaseResult(purchasesResult);
            }
        });
    }

    /**
     * Returns silently when the type matches the decoded constant and the feature is unsupported,
     * so no result is delivered in that case.
     */
    public void queryPurchaseHistory(final String skuType) {
        executeWhenReady(new Runnable() {
            @Override
            public void run() {
                if (skuType.equals(StringDecoder.decode(new byte[]{}, "")) && !isSubscriptionSupported()) {
                    return;
                }

                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        // Any exception while rebuilding or handling is printed and otherwise
                        // swallowed, so a bad record drops the whole batch.
                        try {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                List<Purchase> purchaseList = new ArrayList<>();

                                // Each history record is rebuilt as a Purchase from ip() and its
                                // signature, so the list takes the same handlePurchaseResult path
                                // as queryPurchases.
                                for (PurchaseHistoryRecord purchaseRecord : purchaseHistoryRecordList) {
                                    Purchase purchase = new Purchase(purchaseRecord.ip(), purchaseRecord.getSignature());
                                    purchaseList.add(purchase);
                                }

                                // Data aligned with queryPurchases
                                Purchase.PurchasesResult purchasesResult = new Purchase.PurchasesResult(billingResult, purchaseList);

                                Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + billingResult + StringDecoder.decode(new byte[]{}, "") + purchasesResult.getPurchasesList());

                                handlePurchaseResult(purchasesResult);
                            } else {
                                Log.d(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.getResponseCode(), billingResult.getDebugMessage()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * onReady runs only for an OK setup; connectionState is assigned after it returns, so code in
     * onReady still sees the previous state from getConnectionState and isReady.
     */
    public void startConnection(final Runnable onReady) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                final int resultCode = billingResult.getResponseCode();
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + resultCode);

                if (resultCode == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if(onReady != null){
                        onReady.run();
                    }
                }

                connectionState = resultCode;
            }
            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * When not connected the task becomes the onReady of a new connection, so it runs later on
     * success and not at all on failure.
     */
    private void executeWhenReady(Runnable task) {
        if (connected) {
            task.run();
        } else {
            startConnection(task);
        }
    }

    /**
     * Returns without tracking when the purchase is null, has no product ids, or its first product
     * has no cached details.
     */
    private void trackPurchaseEvent(Purchase purchase, String purchaseType) {
        if (purchase == null) {
            return;
        }

        ArrayList<String> ids = purchase.iq();

        if (ids.isEmpty()) {
            return;
        }

        String productId = ids.get(0);
        SkuDetails skuDetails = getSkuDetails(productId);

        if (skuDetails == null) {
            return;
        }

        String eventName = StringDecoder.decode(new byte[]{}, "");

        if (TextUtils.equals(purchaseType, StringDecoder.decode(new byte[]{}, ""))) {
            eventName = StringDecoder.decode(new byte[]{}, "");
        }

        // Converts ix() by dividing by one million; for example 4990000 gives 4.99.
        double price = (double) skuDetails.ix() / 1000000.0;

        String priceCurrencyCode = skuDetails.iC();

        String orderId = purchase.getOrderId();

        // Each tracking call has its own try block, so a failure in one still lets the other run.
        try {
            AdjustHelper.trackMappedEvent(eventName, price, priceCurrencyCode, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AnalyticsFacade.onEvent(
                    ConfigHelper.context.getApplicationContext(),
                    eventName,
                    skuDetails.getPrice() + StringDecoder.decode(new byte[]{}, "") + priceCurrencyCode + StringDecoder.decode(new byte[]{}, "") + skuDetails.ix()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface ResponseCodeCallback {
        void onResult(int responseCode);
    }
}
