package app.billing;

/** What the billing layer tells its host: the purchase result code, a subscription or in-app purchase, and
 *  that the product details have arrived. */
public interface BillingListener {
    void onBillingPurchasesResult(int responseCode);

    void onBillingSubscribePurchased(String extraData);

    void onBillingQueryItemDetailsFinished();

    /**
     * Receives the purchase JSON together with its signature.
     */
    void onBillingIapPurchased(String originalJson, String signature);
}
