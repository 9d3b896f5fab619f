package event;

import org.json.JSONObject;

/**
 * Marks the user as effective; the event's kind is all it carries.
 */
public class EffectiveEvent extends Event {

    @Override
    public JSONObject toJson() {
        // A new empty object on every call; there are no fields to fill.
        return new JSONObject();
    }
}
