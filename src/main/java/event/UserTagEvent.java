package event;

import org.json.JSONObject;

/**
 * A key and value pair of strings, serialised under those two names.
 */
public class UserTagEvent extends Event {
    private final String key;
    private final String value;

    public UserTagEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        return fields("key", key, "value", value);
    }
}
