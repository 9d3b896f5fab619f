package event;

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
        // For example, tag "level_up" with value 3 gives {"tag":"level_up","value":3}.
        return fields("tag", tag, "value", value);
    }
}
