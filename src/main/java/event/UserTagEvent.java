package event;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTagEvent extends Event {
    private final String key;
    private final String value;

    public UserTagEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
