/*
 * Builds one shared set of configuration values from built-in defaults and from a JSON map saved
 * in app preferences through AppUtils. Callers run init, which loads the saved map, fills the
 * inner ConfigData with defaults, and replaces them with saved values only when isReady passes.
 * The getters then read from ConfigData. saveValue and saveRaw write strings into preferences, and
 * the singleton's stored map and data object hold all state between calls.
 */
package app.config;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import codec.StringDecoder;
import app.log.KeyStrings;
import app.util3.AppUtils;

import com.appsflyer.independent.IndependentSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Created eagerly when the class loads, so getInstance returns this one object on every call.
     */
    private static final ConfigManager instance = new ConfigManager();

    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private final String keyPrimary = StringDecoder.decode(new byte[]{}, "");
    private final String keyTertiary = StringDecoder.decode(new byte[]{}, "");
    private final String keySecondary = StringDecoder.decode(new byte[]{}, "");
    private final String keyRequired = StringDecoder.decode(new byte[]{}, "");

    /**
     * Starts as an empty map so that isReady can call get before any load. It is replaced only by
     * a non-empty parsed map.
     */
    private Map<String, String> stored = new HashMap<>();
    private ConfigData data = new ConfigData();

    private ConfigManager() {}

    public static ConfigManager getInstance() {
        return instance;
    }

    private boolean isDebug() {
        return (IndependentSettings.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns null for empty input or any JSON error. Otherwise it maps each non-empty key to its
     * getString value, so {"a":"1","":"x"} gives {a=1} unless "1" matches the marker.
     */
    private Map<String, String> parseMap(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String k = it.next();
                if (TextUtils.isEmpty(k)) continue;
                String v = obj.has(k) ? obj.getString(k) : "";
                // entries holding the decoded marker value are left out
                if (!TextUtils.equals(v, StringDecoder.decode(new byte[]{}, ""))) {
                    map.put(k, v);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Leaves the previous stored map in place when the saved string is empty, fails to parse, or
     * parses to an empty map.
     */
    private void loadStored() {
        try {
            String saved = AppUtils.getString(IndependentSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
            if (TextUtils.isEmpty(saved)) return;
            Map<String, String> m = parseMap(saved);
            if (m != null && !m.isEmpty()) stored = m;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a saved reference string exists and stored holds non-empty values under both
     * keyPrimary and keyRequired.
     */
    private boolean isReady() {
        String ref = AppUtils.getString(IndependentSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(ref)) return false;
        if (TextUtils.isEmpty(stored.get(keyPrimary))) return false;
        return !TextUtils.isEmpty(stored.get(keyRequired));
    }

    /**
     * loadStored must run before isReady, because isReady reads stored. The defaults are set first
     * so they stay in effect when the saved data is incomplete.
     */
    public void init() {
        loadStored();

        data.setIds(KeyStrings.keyList);
        data.setLabel(StringDecoder.decode(new byte[]{}, ""));
        data.setUrl(StringDecoder.decode(new byte[]{}, ""));

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        data.setPrimary(StringDecoder.decode(new byte[]{}, ""));
        data.setSecondary("");
        data.setTertiary("");
        // Extras can end up null here, since parseMap returns null on empty or invalid input.
        data.setExtras(parseMap(StringDecoder.decode(new byte[]{}, "")));

        // stored values override the defaults once they are complete
        if (isReady()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            String p = stored.get(keyPrimary);
            if (!TextUtils.isEmpty(p)) data.setPrimary(p);

            // These take the stored value as-is, which is null when the key is absent, so the
            // empty-string defaults do not survive.
            data.setSecondary(stored.get(keySecondary));
            data.setTertiary(stored.get(keyTertiary));
            // Extras becomes the same stored map object, including the primary, secondary,
            // tertiary and required entries.
            data.setExtras(stored);
        }

        // The summary of every value is logged only when the app is built debuggable.
        if (isDebug()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + data.describe());
        }
    }

    /**
     * Null or empty values are ignored, so an existing saved entry is never overwritten with an
     * empty one.
     */
    public void saveValue(String val) {
        if (TextUtils.isEmpty(val)) return;
        AppUtils.putString(IndependentSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), val);
    }

    public void saveRaw(String raw) {
        // Unlike saveValue, the argument is passed through unchecked, including empty or null.
        AppUtils.putString(IndependentSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), raw);
    }

    public String getPrimary() { return data.getPrimary(); }
    public String getSecondary() { return data.getSecondary(); }
    public String getTertiary() { return data.getTertiary(); }
    public Map<String, String> getExtras() { return data.getExtras(); }
    public String[] getIds() { return data.getIds(); }
    public String getLabel() { return data.getLabel(); }
    public String getUrl() { return data.getUrl(); }

    /**
     * A plain holder with no logic of its own. As a non-static inner class, each instance is tied
     * to the enclosing ConfigManager.
     */
    private class ConfigData {
        private String primary;
        private String secondary;
        private String tertiary;
        private Map<String, String> extras;
        private String[] ids;
        private String label;
        private String url;

        public String[] getIds() { return ids; }
        public void setIds(String[] ids) { this.ids = ids; }

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }

        public String getPrimary() { return primary; }
        public void setPrimary(String primary) { this.primary = primary; }

        public String getSecondary() { return secondary; }
        public void setSecondary(String secondary) { this.secondary = secondary; }

        public String getTertiary() { return tertiary; }
        public void setTertiary(String tertiary) { this.tertiary = tertiary; }

        public Map<String, String> getExtras() { return extras; }
        public void setExtras(Map<String, String> extras) { this.extras = extras; }

        /**
         * Builds one log line from labels and values. Null fields print as "null", and
         * Arrays.toString also handles a null ids array.
         */
        public String describe() {
            return StringDecoder.decode(new byte[]{}, "") + primary + "" +
                    StringDecoder.decode(new byte[]{}, "") + secondary + "" +
                    StringDecoder.decode(new byte[]{}, "") + tertiary + "" +
                    StringDecoder.decode(new byte[]{}, "") + extras +
                    StringDecoder.decode(new byte[]{}, "") + Arrays.toString(ids) +
                    StringDecoder.decode(new byte[]{}, "") + label + "" +
                    StringDecoder.decode(new byte[]{}, "") + url + "";
        }
    }
}
