/*
 * Connects to Tapjoy with the app's user id and, on show, requests a placement and displays it
 * once it loads. init passes App.UID as a connect flag to Tapjoy.connect and only logs whether the
 * connection succeeded. show sets the user id again and, if the SDK reports a connection, turns on
 * the loading indicator. It then builds a placement whose listener hides the indicator on success
 * or failure and calls showContent on success, and starts the request. When not connected, show
 * only logs and sets the user id.
 */
package ads3;

import android.app.Activity;
import android.util.Log;

import com.ixvavia.feelingstar.App;
import com.ixvavia.feelingstar.AppConfig;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import lorveno.LoadingPresenter;
import codec.StringDecoder;

public class TapjoyOfferwall extends LoadingPresenter {

    public TapjoyOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        try {
            // Tapjoy.connect takes its connect flags as a Hashtable keyed by String.
            Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();

            connectFlags.put(StringDecoder.decode(new byte[]{}, ""), App.UID);

            Tapjoy.connect(activity, AppConfig.tapjoySdkKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onConnectFailure() {
                    // Could not connect to Tapjoy.
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            });
        } catch (Exception e) {
            // Any exception from building the flags or connecting is printed and swallowed, so
            // init returns normally; a later show depends only on Tapjoy.isConnected.
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + Tapjoy.isConnected());
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + Tapjoy.isConnected());
        // The user id is set on every show, whether or not the SDK is connected.
        Tapjoy.setUserID(App.UID);

        // Without a connection no placement is requested and the indicator is never turned on, so
        // no callback is needed to clear it.
        if (Tapjoy.isConnected()) {
            showLoading();
            Tapjoy.getPlacement(StringDecoder.decode(new byte[]{}, ""), new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement tjPlacement) {
                    // The indicator is cleared before showContent so it is gone by the time the
                    // offerwall appears.
                    hideLoading();
                    tjPlacement.showContent();
                }

                @Override
                public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                    // On failure nothing is shown; the error message is logged and the indicator
                    // is cleared.
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + tjError.message);
                    hideLoading();
                }

                @Override
                public void onContentReady(TJPlacement tjPlacement) {
                    // This and the content callbacks below only log and leave the indicator alone;
                    // it was already cleared in onRequestSuccess.
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onContentShow(TJPlacement tjPlacement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + tjPlacement.getName());
                }

                @Override
                public void onContentDismiss(TJPlacement tjPlacement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onClick(TJPlacement tjPlacement) {

                }
            }).requestContent();
        }
    }

}
