package event;

import org.json.JSONObject;

public class NormalEvent extends Event {
    private final String type;
    private final Object content;

    public NormalEvent(String type, JSONObject content) {
        // The cast selects the Object constructor; without it this call would invoke itself.
        this(type, (Object) content);
    }

    /**
     * Package-private, so content that is not a JSONObject, such as NormalStringEvent's text, can
     * only be passed from this package.
     */
    NormalEvent(String type, Object content) {
        this.type = type;
        this.content = content;
    }

    @Override
    public JSONObject toJson() {
        return fields("type", type, "content", content);
    }
}
