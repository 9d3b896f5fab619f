/*
 * Wraps a BillingManager client in a lazily created singleton. init builds the client with this
 * object as its callback, queryProductDetails records product ids per type and asks the client for
 * details, and the purchase callbacks pass results to BillingHolder.listener. The in-app and
 * subscription ready flags start true, are cleared when a query for that type is sent, and are set
 * again only on a successful response, so isBillingInitSuccess and the finished notification wait
 * on every type that was queried. init must run before the price and purchase methods, which call
 * the client without a null check.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import analytics.Analytics;

import codec.StringDecoder;

public class BillingManager2 implements BillingManager.BillingListener2 {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private BillingManager billingClient;

    /**
     * These start true so a type that is never queried does not block readiness;
     * queryDetailsForType clears the flag for each type it sends.
     */
    private boolean inAppReady = true;
    private boolean subsReady = true;

    /**
     * Set only by a successful details response and never reset, not even by release.
     */
    private boolean inAppDetailsLoaded = false;
    private boolean subsDetailsLoaded = false;

    /**
     * Ids recorded by queryProductDetails. onPurchased reports only purchases whose first sku is
     * in the matching set, and the sets only grow.
     */
    private Set<String> iapProductIds = new ArraySet<>();
    private Set<String> subsProductIds = new ArraySet<>();

    private BillingManager2() {
    }

    /**
     * This instance receives the client's callbacks.
     */
    public void init(Activity activity) {
        billingClient = new BillingManager(activity, this);
    }

    /**
     * The activity argument is not used. After release, isSubscriptionSku and isBillingInitSuccess
     * return false and queryDetailsForType returns early.
     */
    public void release(Activity activity) {
        if (billingClient != null) {
            billingClient.destroy();
            billingClient = null;
        }
    }

    public void onResume(Activity activity) {
    }

    @Override
    public void onSetupFinished() {
    }

    public boolean isSubscriptionSku(String sku) {
        return billingClient != null && billingClient.isSubscriptionSku(sku);
    }

    public boolean isBillingInitSuccess() {
        boolean clientReady = billingClient != null && billingClient.isReady();
        boolean isAllQuerySkuFinished = inAppReady && subsReady;
        boolean isAllQuerySkuDetailsFinished = inAppDetailsLoaded && subsDetailsLoaded;

        // Needs a ready client and either both ready flags or both detail flags. Example: both
        // queries are sent and only the in-app one succeeds; inAppReady is true, subsReady is
        // false and subsDetailsLoaded is false, so the result is false. If neither type was ever
        // queried, both ready flags keep their initial true and a ready client is enough.
        boolean success = billingClient != null && clientReady && (isAllQuerySkuFinished || isAllQuerySkuDetailsFinished);

        android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + success
                + StringDecoder.decode(new byte[]{}, "") + clientReady
                + StringDecoder.decode(new byte[]{}, "") + inAppReady
                + StringDecoder.decode(new byte[]{}, "") + subsReady
                + StringDecoder.decode(new byte[]{}, "") + inAppDetailsLoaded
                + StringDecoder.decode(new byte[]{}, "") + subsDetailsLoaded);

        return success;
    }

    public String getProductPrice(String sku) {
        return billingClient.getProductPrice(sku);
    }

    public String getProductOriginalPrice(String sku) {
        return billingClient.getProductOriginalPrice(sku);
    }

    public long getPriceAmountMicros(String sku) {
        return billingClient.getPriceMicros(sku);
    }

    public String getProductCurrency(String sku) {
        return billingClient.getPriceCurrencyCode(sku);
    }

    /**
     * The nested holder class is initialised on first use, which gives lazy, thread-safe creation.
     */
    public static BillingManager2 getInstance() {
        return BillingManager2.Holder.INSTANCE;
    }

    public boolean purchase(String sku) {
        // The returned value only tells whether the client launched the flow.
        boolean launched = billingClient.purchase(sku);
        android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + launched);

        return launched;
    }

    public boolean purchaseWithOptions(String productId, String placement, String segment) {
        boolean launched = billingClient.purchaseWithOptions(productId, placement, segment);
        android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + launched);

        return launched;
    }

    /**
     * A null or empty array skips that type and leaves its flag untouched. Ids are added to the
     * sets even when queryDetailsForType then returns early.
     */
    public void queryProductDetails(String[] iapSkus, String[] subsSkus) {
        android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        if (iapSkus != null && iapSkus.length > 0) {
            iapProductIds.addAll(Arrays.asList(iapSkus));
            queryDetailsForType(StringDecoder.decode(new byte[]{}, ""), iapSkus);
        }

        if (subsSkus != null && subsSkus.length > 0) {
            subsProductIds.addAll(Arrays.asList(subsSkus));
            queryDetailsForType(StringDecoder.decode(new byte[]{}, ""), subsSkus);
        }
    }

    private void queryDetailsForType(final String skuType, String[] skus) {
        // With no client, or with a connection state of -1 or lower, no query is sent and the
        // flags stay as they were.
        if (billingClient == null || billingClient.getConnectionState() <= -1) {
            return;
        }

        final List<String> skuList = new ArrayList<>(Arrays.asList(skus));
        // Clearing the flag before the request makes the type count as pending until its response
        // arrives.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            inAppReady = false;
        } else {
            subsReady = false;
        }

        billingClient.querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                    List<SkuDetails> skuDetailsList) {
                // A null result counts as success. On a nonzero code the type's flags stay
                // cleared, so readiness stays false until a later query for that type succeeds.
                if (billingResult != null && billingResult.getResponseCode() != 0) {
                    android.util.Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuType + StringDecoder.decode(new byte[]{}, "")
                            + billingResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + billingResult.getDebugMessage());
                } else {
                    android.util.Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuType);
                    if (skuDetailsList != null) {
                        android.util.Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuDetailsList.size());
                    }
                    if (TextUtils.equals(skuType, StringDecoder.decode(new byte[]{}, ""))) {
                        inAppReady = true;
                        inAppDetailsLoaded = true;
                    } else {
                        subsReady = true;
                        subsDetailsLoaded = true;
                    }
                }
                // Checked after every response, failures included. If only one type was queried,
                // the other flag is still true, so that one response is enough.
                // BillingHolder.listener must be set before responses arrive.
                if (inAppReady && subsReady) {
                    BillingHolder.listener.onBillingQueryItemDetailsFinished();
                }
            }
        });
    }

    @Override
    public void onConsumed(String iapPurchaseOrderId, int responseCode) {
        android.util.Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + iapPurchaseOrderId + StringDecoder.decode(new byte[]{}, "") + responseCode);
    }

    @Override
    public void onPurchased(Purchase purchase) {
        List<String> skus = purchase.iq();
        android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + skus);

        // An empty list ends handling without telling the listener.
        if (skus.isEmpty()) {
            android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Only the first sku decides the routing; any others are ignored.
        final String sku = skus.get(0);
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.toString());

        if (TextUtils.isEmpty(sku)) {
            android.util.Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        String purchaseSignatureBase64 = null;
        // The subscription branch needs both the client's check and a recorded subscription id.
        // Otherwise a recorded in-app id is tried, and a sku in neither set is dropped without
        // notice.
        if (billingClient.isSubscriptionPurchase(purchase) && subsProductIds.contains(sku)) {
            android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            Analytics.logUserEventWithFlag(StringDecoder.decode(new byte[]{}, ""), 1, true);
            String extraData = "";
            try {
                // If parsing fails or BillingHolder.currentActivity is null, the exception is
                // caught and the listener gets an empty string.
                JSONObject payload = new JSONObject(purchase.getOriginalJson());
                payload.put(StringDecoder.decode(new byte[]{}, ""), BillingHolder.currentActivity.getPackageName());
                extraData = payload.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BillingHolder.listener.onBillingSubscribePurchased(extraData);
        } else if (iapProductIds.contains(sku)) {
            android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            Analytics.logUserEventWithFlag(StringDecoder.decode(new byte[]{}, ""), 1, true);
            purchaseSignatureBase64 = purchase.getSignature();
            // In-app purchases pass the raw JSON and the signature unchanged.
            BillingHolder.listener.onBillingIapPurchased(purchase.getOriginalJson(), purchaseSignatureBase64);
        }
    }

    @Override
    public void onResponseCode(int responseCode) {
        // Response codes go to the listener without filtering.
        BillingHolder.listener.onBillingPurchasesResult(responseCode);
    }

    public void queryPurchaseHistory() {
        // Requires a connection state of exactly 0, which is stricter than the check in
        // queryDetailsForType. Two history queries follow, each with its own decoded type
        // argument.
        if (billingClient != null &&
                billingClient.getConnectionState() == 0) {
            billingClient.queryPurchaseHistory(StringDecoder.decode(new byte[]{}, ""));
            billingClient.queryPurchaseHistory(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private static final class Holder {

        static final BillingManager2 INSTANCE = new BillingManager2();
    }
}
