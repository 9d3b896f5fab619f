/*
 * Keeps the offerwall keys from an ad config in AppConfig and opens the IronSource offerwall,
 * turning each credit into a JSON event for one listener. init has to run before openOfferWall for
 * a key from the config to be used; otherwise openOfferWall passes whatever AppConfig already
 * holds. The listener field is shared state: the callback that openOfferWall installs reads it
 * only when credits arrive, so a listener set after opening still gets them.
 */
package offerwall;

import android.app.Application;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ixvavia.feelingstar.AppConfig;

import org.json.JSONObject;

import java.util.Map;

import app.core2.ActivityContextHolder;
import codec.StringDecoder;

/**
 * The SDK-side offerwall (com.appsflyer.ad.AdManager): takes the offerwall keys from the ad config at start
 * and opens the IronSource offerwall, handing its credits to the OfferWallListener. The game's own per-activity
 * offerwall calls go to ads3.OfferWallManager, which reads the same keys.
 */
public class OfferWallManager {
    /**
     * Eager singleton, so getInstance never returns null.
     */
    private static final OfferWallManager INSTANCE = new OfferWallManager();
    /**
     * Read at credit time, not captured when the offerwall opens; while it is null, credits are
     * answered with false.
     */
    private OfferWallListener listener;

    public static OfferWallManager getInstance() {
        return INSTANCE;
    }

    /**
     * The IronSource app key and the Tapjoy SDK key come with the ad config (AppConfig.ironSourceAppKey, tapjoySdkKey).
     */
    public void init(Application application, Map<String, String> config) {
        String ironSourceKey = config.get(StringDecoder.decode(new byte[]{}, ""));
        String tapjoyKey = config.get(StringDecoder.decode(new byte[]{}, ""));
        // An empty or missing value leaves the AppConfig key as it was, so a config without the
        // entry does not clear a key that is already set.
        if (!TextUtils.isEmpty(ironSourceKey)) {
            AppConfig.ironSourceAppKey = ironSourceKey;
        }
        if (!TextUtils.isEmpty(tapjoyKey)) {
            AppConfig.tapjoySdkKey = tapjoyKey;
        }
    }

    public void setListener(OfferWallListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        IronSource.setUserId(userId);
    }

    public void openOfferWall(final String placement, boolean allowClose) {
        // A fresh listener is installed on every call, so credits that arrive after a later open
        // are reported with that later placement.
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallAvailable(boolean available) {
            }

            @Override
            public void onOfferwallOpened() {
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError error) {
            }

            @Override
            public void onOfferwallClosed() {
            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                // With no listener the method returns false, so IronSource is not told the credits
                // were taken.
                if (listener == null) {
                    return false;
                }
                try {
                    // For placement "home", 50 credits and 200 in total, the event holds placement
                    // "home", credits 50 and totalCredits 200.
                    listener.onReward(new JSONObject().put("placement", placement)
                            .put("credits", credits).put("totalCredits", totalCredits).toString());
                } catch (Exception e) {
                    // A failure in the listener or in building the JSON is only logged, and true
                    // is still returned.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError error) {
            }
        });
        // IronSource is initialised for the offerwall unit only when no offerwall is available,
        // using the current activity and AppConfig's key; showOfferwall is then called in either
        // case.
        if (!IronSource.isOfferwallAvailable()) {
            IronSource.init(ActivityContextHolder.getActivity(), AppConfig.ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL);
        }
        IronSource.showOfferwall();
    }
}
