/*
 * Static facade over the BillingManager2 singleton. init fills BillingHolder's listener and
 * activity and ConfigHelper's application context before it starts the client. Every other call
 * forwards to the same singleton, so they act on the client that init set up.
 */
package billing;

import android.app.Activity;

import app.billing.BillingHolder;
import app.billing.BillingManager2;
import app.billing.ConfigHelper;

/** The static billing entry AppsFlyerLib calls; app.billing.BillingManager2 does the work. */
public class BillingManager {

    public static void init(Activity activity, BillingCallback callback) {
        BillingHolder.listener = callback;
        BillingHolder.currentActivity = activity;
        ConfigHelper.context = activity.getApplicationContext();
        // Runs after the holders are filled, so they are set when the client starts.
        BillingManager2.getInstance().init(activity);
    }

    public static void onResume(Activity activity) {
        BillingManager2.getInstance().onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        BillingManager2.getInstance().release(activity);
    }

    /** Keeps the game's user id in the billing holder's label. */
    public static void onLoginSuccess(String uid) {
        // Only stores the id; no billing call is made.
        BillingHolder.label = uid;
    }

    public static void queryPurchaseHistory() {
        BillingManager2.getInstance().queryPurchaseHistory();
    }

    public static void queryProductDetails(String[] subsList, String[] iapList) {
        // The argument order flips: BillingManager2 takes the in-app list first and subscriptions
        // second.
        BillingManager2.getInstance().queryProductDetails(iapList, subsList);
    }

    public static boolean isBillingInitSuccess() {
        return BillingManager2.getInstance().isBillingInitSuccess();
    }

    public static void launchBillingFlow(String productId) {
        BillingManager2.getInstance().purchase(productId);
    }

    public static void launchBillingFlow(String productId, String offerToken, String type) {
        // The offer token and type pass unchanged to the purchase with options, while the
        // one-argument form uses plain purchase.
        BillingManager2.getInstance().purchaseWithOptions(productId, offerToken, type);
    }

    public static String getProductPrice(String productId) {
        return BillingManager2.getInstance().getProductPrice(productId);
    }

    public static String getProductOriginalPrice(String productId) {
        return BillingManager2.getInstance().getProductOriginalPrice(productId);
    }

    /**
     * Prices are in micro-units: for example, 0.99 is 990000.
     */
    public static long getPriceAmountMicros(String productId) {
        return BillingManager2.getInstance().getPriceAmountMicros(productId);
    }

    public static String getPriceCurrencyCode(String productId) {
        // Forwards to getProductCurrency on the singleton.
        return BillingManager2.getInstance().getProductCurrency(productId);
    }
}
