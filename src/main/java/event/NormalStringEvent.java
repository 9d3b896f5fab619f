package event;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalStringEvent extends Event {
    private final String type;
    private final String content;

    public NormalStringEvent(String type, String content) {
        this.type = type;
        this.content = content;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
