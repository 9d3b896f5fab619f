package analytics;

import event.Event;

/**
 * The engine that {@link Analytics} hands its events to, for the upload.
 */
public interface EventSink {
    void startSession();
    /**
     * priority asks for a send sooner; LegacyEngine ignores it.
     */
    void dispatch(String name, Event event, boolean priority);
    void flush();
    void onLogin();
    void setEnabled(boolean enabled);
    void onResume();
    void onPause();
}
