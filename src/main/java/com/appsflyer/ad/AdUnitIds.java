/*
 * Holds the banner, interstitial, rewarded and app-open unit ids as constants in two sets, a plain
 * one and a NET_OPT one, all decoded once when the class loads.
 */
package com.appsflyer.ad;

import codec.StringDecoder;

public class AdUnitIds {
    public static final String BANNER_UNIT_ID;
    public static final String INTERSTITIAL_UNIT_ID;
    public static final String REWARD_UNIT_ID;
    public static final String APP_OPEN_UNIT_ID;
    public static final String NET_OPT_BANNER_UNIT_ID;
    public static final String NET_OPT_INTERSTITIAL_UNIT_ID;
    public static final String NET_OPT_REWARD_UNIT_ID;
    public static final String NET_OPT_APP_OPEN_UNIT_ID;

    static {
        // Each id is decoded from its own byte array and key during class initialization. The
        // fields are final, so they cannot change afterwards.
        BANNER_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
        INTERSTITIAL_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
        REWARD_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
        APP_OPEN_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
        NET_OPT_BANNER_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
        NET_OPT_INTERSTITIAL_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
        NET_OPT_REWARD_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
        NET_OPT_APP_OPEN_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    }
}
