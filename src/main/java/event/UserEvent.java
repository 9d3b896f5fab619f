package event;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEvent extends Event {
    private final String tag;
    private final int value;

    public UserEvent(String tag, int value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
