package events;

/**
 * An event of the given payload type, as {@link EventCallback} and {@link StatusCallback} receive it.
 */
public class Event<T> {
}
