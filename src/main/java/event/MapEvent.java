package event;

import java.util.Map;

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
        // A null map stays a null field rather than becoming an empty JSON object.
        return fields("label", label, "data", data == null ? null : new JSONObject(data));
    }
}
