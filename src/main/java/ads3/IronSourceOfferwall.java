/*
 * Wraps the IronSource offerwall behind the LoadingPresenter init/show pair. init sets the user
 * id, starts the SDK for the offerwall unit only and attaches a listener. show opens the wall only
 * when the SDK reports it available, turning the loading indicator on first. The listener attached
 * in init turns the indicator off again when the wall opens, fails to show or closes.
 */
package ads3;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ixvavia.feelingstar.App;
import com.ixvavia.feelingstar.AppConfig;

import lorveno.LoadingPresenter;
import codec.StringDecoder;

public class IronSourceOfferwall extends LoadingPresenter {

    public IronSourceOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + App.UID);
        // The user id is set ahead of IronSource.init so the offerwall session is tied to App.UID.
        IronSource.setUserId(App.UID);
        IronSource.init(activity, AppConfig.ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallAvailable(boolean available) {
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + available);
            }

            @Override
            public void onOfferwallOpened() {
                // Clears the indicator that show turned on just before showOfferwall.
                hideLoading();
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError ironSourceError) {
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ironSourceError.getErrorMessage());
                // A failed show must also clear the indicator, or it would stay on with no wall
                // over it.
                hideLoading();
            }

            @Override
            public void onOfferwallClosed() {
                hideLoading();
            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                // No credits are granted here; every credit callback returns false.
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
            }
        });
    }

    @Override
    public void show() {
        // When the wall is not available nothing happens and no indicator is shown, so there is
        // nothing for the listener to hide.
        if (IronSource.isOfferwallAvailable()) {
            showLoading();
            IronSource.showOfferwall();
        }
    }
}
