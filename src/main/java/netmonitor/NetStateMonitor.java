package netmonitor;

import android.app.Application;

import com.appsflyer.netopt.netopt.NetOptController;
import com.net.opt.sdk.zsdk.NetOptSdk;

/**
 * Starts NetOptSdk for the application and hands each change of the optimisation's running state,
 * which reaches it through NetOptController, on to its listener.
 */
public class NetStateMonitor {
    private static final NetStateMonitor instance = new NetStateMonitor();

    private NetStateListener listener;

    private NetStateMonitor() {
    }

    public static NetStateMonitor getInstance() {
        return instance;
    }

    public void init(Application application) {
        NetOptSdk.getInstance().init(application, "");
        NetOptController.getInstance();
    }

    /**
     * Holds a single listener: a later call replaces it, and null stops delivery.
     */
    public void setListener(NetStateListener listener) {
        this.listener = listener;
    }

    public void onStateChanged(boolean deactivate) {
        // Changes that arrive before a listener is set are dropped, not replayed.
        if (null != listener) {
            listener.onStateChanged(deactivate);
        }
    }
}
