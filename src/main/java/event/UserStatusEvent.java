package event;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusEvent extends Event {
    private final String tag;
    private final String status;

    public UserStatusEvent(String tag, String status) {
        this.tag = tag;
        this.status = status;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
