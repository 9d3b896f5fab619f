package event;

import org.json.JSONObject;

/**
 * One event queued for the upload; each kind serialises its own fields.
 */
public abstract class Event {

    public abstract JSONObject toJson();

    public JSONObject toPayload() {
        return toJson();
    }
}
