package filter;

import java.util.Map;

/**
 * Client-side check of the user-map and normal-string events before they are queued. No rule is
 * configured anywhere in the app, so every event passes.
 */
public class EventFilter {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final EventFilter instance = new EventFilter();

    public static EventFilter getInstance() {
        return instance;
    }

    /**
     * Always true, so no label or payload, even a null one, ever blocks an event.
     */
    public boolean acceptsMap(String label, Map<String, Object> payload) {
        return true;
    }

    public boolean acceptsString(String category, String content) {
        return true;
    }
}
