package event;

import org.json.JSONObject;

/**
 * An invite event, serialised as its type and metadata fields.
 */
public class InviteEvent extends Event {
    private final String type;
    private final String metadata;

    public InviteEvent(String type, String metadata) {
        this.type = type;
        this.metadata = metadata;
    }

    @Override
    public JSONObject toJson() {
        return fields("type", type, "metadata", metadata);
    }
}
