package event;

import org.json.JSONObject;

/**
 * A status string for a tag, serialised as its tag and status fields.
 */
public class UserStatusEvent extends Event {
    private final String tag;
    private final String status;

    public UserStatusEvent(String tag, String status) {
        this.tag = tag;
        this.status = status;
    }

    @Override
    public JSONObject toJson() {
        return fields("tag", tag, "status", status);
    }
}
