/*
 * Holds one offerwall adapter per network whose key is set in AppConfig and forwards init to each
 * adapter that exists. Showing is chosen per network through showIronSource or showTapjoy, which
 * do nothing when that network's key was empty at construction.
 */
package ads3;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvavia.feelingstar.AppConfig;

import lorveno.LoadingPresenter;

public class OfferWallManager extends LoadingPresenter {

    private TapjoyOfferwall tapjoyAdapter;
    private IronSourceOfferwall ironSourceAdapter;

    public OfferWallManager(Activity activity) {
        super(activity);
        // An adapter is built only for a non-empty key, so a network without a key stays null and
        // the null checks below skip it.
        if (!TextUtils.isEmpty(AppConfig.ironSourceAppKey)) {
            ironSourceAdapter = new IronSourceOfferwall(activity);
        }
        if (!TextUtils.isEmpty(AppConfig.tapjoySdkKey)) {
            tapjoyAdapter = new TapjoyOfferwall(activity);
        }
    }

    @Override
    public void init() {
        if (ironSourceAdapter != null) {
            ironSourceAdapter.init();
        }
        if (tapjoyAdapter != null) {
            tapjoyAdapter.init();
        }
    }

    @Override
    public void show() {

    }

    public void showIronSource() {
        if (ironSourceAdapter != null) {
            ironSourceAdapter.show();
        }
    }

    public void showTapjoy() {
        if (tapjoyAdapter != null) {
            tapjoyAdapter.show();
        }
    }

    /**
     * No Fyber offerwall adapter is written beside the IronSource and Tapjoy ones, so there is none to show.
     */
    public void showFyber() {
    }

    public void release() {

    }
}
