package netmonitor;

/**
 * Told when the net optimisation stops (deactivate true) or starts running (false).
 */
public interface NetStateListener {
    /**
     * NetStateMonitor holds one listener, and setting another replaces this one.
     */
    void onStateChanged(boolean deactivate);
}
