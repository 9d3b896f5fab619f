package event;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapEvent extends Event {
    private final String label;
    private final Map<String, Object> data;

    public MapEvent(String label, Map<String, Object> data) {
        this.label = label;
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("label", label);
            if (data != null) {
                json.put("data", new JSONObject(data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
