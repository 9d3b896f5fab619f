package app.callback;

import gspace.GSpaceListener;

/**
 * A callback interface for events with a String parameter.
 */
public interface EventListener extends GSpaceListener {
    void onEvent(String data);
}
