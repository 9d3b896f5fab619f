package event;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteEvent extends Event {
    private final String type;
    private final String metadata;

    public InviteEvent(String type, String metadata) {
        this.type = type;
        this.metadata = metadata;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("metadata", metadata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
