package events;

import java.util.concurrent.Executor;

/**
 * Lets {@link EventCallback} instances subscribe to events of a given {@link Class}.
 */
public interface EventBus {

    /**
     * Subscribes an {@link EventCallback} to events of the given type.
     *
     * @param cls      Type of the callback i.e.. what type this callback listens to
     * @param callback The callback itself
     * @param <T>      Type of the callback i.e.. what type this callback listens to
     */
    <T> void subscribe(Class<T> cls, EventCallback<? super T> callback);

    /**
     * Subscribes an {@link EventCallback} to events of the given type.
     * The callback will be run on the provided executor.
     *
     * @param cls      Type of the callback i.e.. what type this callback listens to
     * @param executor The executor that will be used to run this callback
     * @param callback The callback itself
     * @param <T>      Type of the callback i.e.. what type this callback listens to
     */
    <T> void subscribe(Class<T> cls, Executor executor, EventCallback<? super T> callback);

    /**
     * Unsubscribes the previously subscribed callback for the given type.

     * @param cls      Type of the callback i.e.. what type this callback listens to
     * @param callback The callback itself
     * @param <T>      Type of the callback i.e.. what type this callback listens to
     *
     * @see #subscribe(Class, EventCallback)
     * @see #subscribe(Class, Executor, EventCallback)
     */
    <T> void unsubscribe(Class<T> cls, EventCallback<? super T> callback);


}
