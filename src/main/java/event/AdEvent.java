package event;

import org.json.JSONObject;

/**
 * One ad impression with its revenue, its fields named as each logging call hands them over.
 */
public class AdEvent extends Event {
    private final JSONObject fields;

    /**
     * value stays a double JSON number; null strings are left out of the fields.
     */
    public AdEvent(String network, String adPlacement, String originName, String currency, String country, double value, String adFormat, String pricePolicy, String floorPrice, String backupCurrency) {
        fields = fields("network", network, "adPlacement", adPlacement, "originName", originName, "currency", currency,
                "country", country, "value", value, "adFormat", adFormat, "pricePolicy", pricePolicy,
                "floorPrice", floorPrice, "backupCurrency", backupCurrency);
    }

    /**
     * Second form, with position, impression and display ids and a raw payload; revenue stays a
     * double.
     */
    public AdEvent(String network, String originName, String adType, String implementationTag, String positionId, double revenue, String currencyCode, String countryCode, String impressionId, String displayId, String rawPayload, String extraAttr) {
        fields = fields("network", network, "originName", originName, "adType", adType, "implementationTag", implementationTag,
                "positionId", positionId, "revenue", revenue, "currencyCode", currencyCode, "countryCode", countryCode,
                "impressionId", impressionId, "displayId", displayId, "rawPayload", rawPayload, "extraAttr", extraAttr);
    }

    @Override
    public JSONObject toJson() {
        // The same object on every call, so a change a caller makes shows up in later payloads.
        return fields;
    }
}
