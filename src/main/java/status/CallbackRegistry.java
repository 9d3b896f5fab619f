/*
 * A singleton list of StatusCallbacks that register appends to; the copy-on-write list lets
 * callbacks be added while it is being iterated.
 */
package status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the status callbacks registered at start.
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(StatusCallback callback) {
        callbacks.add(callback);
    }
}
