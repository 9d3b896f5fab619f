package events;

/**
 * This callback does not care about the type of events it receives.
 */
public interface StatusCallback {

    /**
     * Implementation of a callback which accepts events of any type.
     * @param event The event that was received.
     */
    void onStatus(Event<?> event);
}
