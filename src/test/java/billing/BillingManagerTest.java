/*
 * Runs BillingManager against a BillingClient whose products, purchases and acknowledgements the
 * test controls, recording every BillingCallback call as a string in order. setUp resets the
 * client, registers the products "gem" and "vip", and initialises the manager with a fresh
 * activity. The connection and every query complete only when the main looper is idled, so each
 * test idles after each call before checking. The tests cover connecting, product detail lookups,
 * launching the purchase flow, purchases that get acknowledged and reported, and the purchase
 * history query.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import codec.StringDecoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    // The code names both product types with one hidden string; the store's products carry that type.
    private static final String TYPE = StringDecoder.decode(new byte[]{}, "");

    /**
     * Callback results in arrival order, so both a sequence and the last entry can be asserted.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    private final BillingCallback callback = new BillingCallback() {
        @Override
        public void onBillingPurchasesResult(int responseCode) {
            heard.add("result " + responseCode);
        }

        @Override
        public void onBillingSubscribePurchased(String extraData) {
            heard.add("subscribed " + extraData);
        }

        @Override
        public void onBillingQueryItemDetailsFinished() {
            heard.add("details");
        }

        @Override
        public void onBillingIapPurchased(String originalJson, String signature) {
            heard.add("iap " + originalJson + " " + signature);
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the product JSON with a fixed original price "$9.99" and currency "USD". Price and
     * micros differ per product, for example "$0.99" with 990000 micros, since micros are the
     * price times 1,000,000.
     */
    private static void addProduct(String id, String price, long micros) throws Exception {
        BillingClient.addProduct(new SkuDetails(new JSONObject().put("productId", id).put("type", TYPE).put("price", price)
                .put("original_price", "$9.99").put("price_amount_micros", micros).put("price_currency_code", "USD").toString()));
    }

    @Before
    public void setUp() throws Exception {
        // The client is reset before products are added, so the store holds exactly these two.
        BillingClient.reset();
        addProduct("gem", "$0.99", 990_000);
        addProduct("vip", "$4.99", 4_990_000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager.init(activity, callback);
    }

    @Test
    public void initConnectsTheClient() {
        // init only starts the connection; success is reported after idling lets the connected
        // callback run.
        assertFalse(BillingManager.isBillingInitSuccess());
        idle();
        assertTrue(BillingManager.isBillingInitSuccess());
    }

    @Test
    public void queryProductDetailsThenPrices() {
        idle();
        // "vip" goes in the first array and "gem" in the second, which is why the purchase test
        // later hears "vip" as a subscription and "gem" as an iap.
        BillingManager.queryProductDetails(new String[]{"vip"}, new String[]{"gem"});
        idle();

        // The details callback is the last one heard. Unknown ids give "" and 0 rather than
        // failing.
        assertEquals("details", heard.get(heard.size() - 1));
        assertEquals("$0.99", BillingManager.getProductPrice("gem"));
        assertEquals("$9.99", BillingManager.getProductOriginalPrice("vip"));
        assertEquals(4_990_000, BillingManager.getPriceAmountMicros("vip"));
        assertEquals("USD", BillingManager.getPriceCurrencyCode("gem"));
        assertEquals("", BillingManager.getProductPrice("unknown"));
        assertEquals(0, BillingManager.getPriceAmountMicros("unknown"));
    }

    @Test
    public void buyingUnpaidReportsTheCancelAndATestPurchaseIsAcknowledgedAndReported() throws Exception {
        idle();
        BillingManager.queryProductDetails(new String[]{"vip"}, new String[]{"gem"});
        idle();
        heard.clear();

        // With no purchase completed, each launch reports response code 1, the billing library's
        // user-cancelled code.
        BillingManager.launchBillingFlow("gem");
        BillingManager.launchBillingFlow("vip", "account", "profile");
        idle();
        assertEquals(List.of("result 1", "result 1"), heard);

        heard.clear();
        // Completing both purchases fires purchase updates. After idling, the in-app purchase is
        // acknowledged and reported with its JSON and signature. The subscription is reported last
        // as JSON carrying order id "order-2" and the app's package name, and it is acknowledged
        // too.
        Purchase gem = BillingClient.completePurchase("gem", "order-1");
        Purchase vip = BillingClient.completePurchase("vip", "order-2");
        idle();

        assertTrue(BillingClient.isAcknowledged(gem.getPurchaseToken()));
        assertTrue(heard.contains("iap " + gem.getOriginalJson() + " " + gem.getSignature()));
        JSONObject subscribed = new JSONObject(heard.get(heard.size() - 1).substring("subscribed ".length()));
        assertEquals("order-2", subscribed.getString("orderId"));
        assertTrue(subscribed.toString().contains(activity.getPackageName()));
        assertTrue(BillingClient.isAcknowledged(vip.getPurchaseToken()));
    }

    @Test
    public void purchaseHistoryReportsWhatTheStoreHolds() throws Exception {
        idle();
        BillingManager.queryProductDetails(new String[0], new String[]{"gem"});
        idle();
        // With nothing bought, the history query still ends with result 0.
        BillingManager.queryPurchaseHistory();
        idle();
        assertEquals("result 0", heard.get(heard.size() - 1));

        // Once a purchase is completed, the history query reports it as an iap alongside result 0.
        Purchase gem = BillingClient.completePurchase("gem", "order-3");
        idle();
        heard.clear();
        BillingManager.queryPurchaseHistory();
        idle();
        assertTrue(heard.contains("result 0"));
        assertTrue(heard.contains("iap " + gem.getOriginalJson() + " " + gem.getSignature()));
    }
}
