package com.tapjoy;

/** Stand-in for a Tapjoy placement (see Tapjoy): a request answers at once; content shows and is dismissed. */
public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean ready;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    /**
     * Calls back inside this call; Tapjoy answers later, over the network.
     */
    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            listener.onRequestFailure(this, new TJError("not connected"));
            return;
        }
        ready = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public void showContent() {
        if (ready) {
            ready = false;
            listener.onContentShow(this);
            listener.onContentDismiss(this);
        }
    }
}
