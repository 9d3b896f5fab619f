package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event queued for the upload; each kind serialises its own fields.
 */
public abstract class Event {

    public abstract JSONObject toJson();

    public JSONObject toPayload() {
        return toJson();
    }

    /** The fields as a JSON object, from names and values in turn; a null value is left out. */
    protected static JSONObject fields(Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            // The array must alternate name, value, name, value; putting a null value removes the
            // name instead of storing it.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A rejected value such as NaN stops the loop, and only the fields put so far are
            // returned.
            e.printStackTrace();
        }
        return json;
    }
}
