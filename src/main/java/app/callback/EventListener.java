package app.callback;

/**
 * A callback interface for events with a String parameter.
 */
public interface EventListener {
    void onEvent(String data);
}
