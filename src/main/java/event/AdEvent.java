package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad impression with its revenue; the short form leaves the raw payload and the extra out.
 */
public class AdEvent extends Event {
    private final String network;
    private final String originName;
    private final String adType;
    private final String implementationTag;
    private final String positionId;
    private final double revenue;
    private final String currencyCode;
    private final String countryCode;
    private final String impressionId;
    private final String displayId;
    private final String rawPayload;
    private final String extraAttr;

    public AdEvent(String network, String originName, String adType, String implementationTag, String positionId, double revenue, String currencyCode, String countryCode, String impressionId, String displayId) {
        this(network, originName, adType, implementationTag, positionId, revenue, currencyCode, countryCode, impressionId, displayId, null, null);
    }

    public AdEvent(String network, String originName, String adType, String implementationTag, String positionId, double revenue, String currencyCode, String countryCode, String impressionId, String displayId, String rawPayload, String extraAttr) {
        this.network = network;
        this.originName = originName;
        this.adType = adType;
        this.implementationTag = implementationTag;
        this.positionId = positionId;
        this.revenue = revenue;
        this.currencyCode = currencyCode;
        this.countryCode = countryCode;
        this.impressionId = impressionId;
        this.displayId = displayId;
        this.rawPayload = rawPayload;
        this.extraAttr = extraAttr;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("network", network);
            json.put("originName", originName);
            json.put("adType", adType);
            json.put("implementationTag", implementationTag);
            json.put("positionId", positionId);
            json.put("revenue", revenue);
            json.put("currencyCode", currencyCode);
            json.put("countryCode", countryCode);
            json.put("impressionId", impressionId);
            json.put("displayId", displayId);
            json.put("rawPayload", rawPayload);
            json.put("extraAttr", extraAttr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
