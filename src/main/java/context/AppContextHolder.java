package context;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import network.NetworkListener;

/**
 * Holds the game's activity (also for app.core's holder, the sign-in host) and tells the network listeners when a network comes or goes.
 */
public class AppContextHolder {

    /**
     * The static activity stays referenced until the next init replaces it; lint's leak warning is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;
    /**
     * CopyOnWriteArrayList lets listeners be added while a callback is iterating.
     */
    private static final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private static ConnectivityManager connectivityManager;

    public static void init(Activity act) {
        activity = act;
        app.core.AppContextHolder.init(act);
        ConnectivityManager cm = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback is registered once per ConnectivityManager; a repeat init with the same
        // manager only updates the activity.
        if (cm == null || cm == connectivityManager) {
            return;
        }
        connectivityManager = cm;
        // An empty request matches every network, so any network coming or going is reported, not
        // only the default one.
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyListeners(true);
            }

            @Override
            public void onLost(Network network) {
                notifyListeners(false);
            }
        });
    }

    public static void addNetworkListener(NetworkListener listener) {
        listeners.add(listener);
    }

    private static void notifyListeners(boolean available) {
        for (NetworkListener listener : listeners) {
            // Listeners get "true" or "false" as text, on the connectivity callback thread, not
            // the main thread.
            listener.onNetworkChanged(String.valueOf(available));
        }
    }
}
