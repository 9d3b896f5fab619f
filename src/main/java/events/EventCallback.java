package events;

/**
 * @param <T> The type of payload that comes with this event.
 */
public interface EventCallback<T> {


    /**
     * Called with an event of the subscribed type.
     * @param event The event that was received.
     */
    void onEvent(Event<T> event);
}
