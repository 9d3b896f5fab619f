package bridge;

import app.referrer.ReferrerCallback;

/** Who waits for the install referrer; told once when it arrives. */
public class ReferrerListenerHolder {
    /**
     * Plain static field with no synchronisation; the last assignment wins.
     */
    public static ReferrerCallback referrerListener;
}
