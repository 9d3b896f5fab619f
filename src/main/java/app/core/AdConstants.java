/*
 * Holds nine public string constants, each produced once by StringDecoder.decode when the class
 * loads and never reassigned.
 */
package app.core;

import codec.StringDecoder;

public class AdConstants {
    public static final String APPLUCK = StringDecoder.decode(new byte[]{}, "");
    public static final String BOX = StringDecoder.decode(new byte[]{}, "");
    public static final String CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String EMPTY = StringDecoder.decode(new byte[]{}, "");
    public static final String IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED_CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String STORE = StringDecoder.decode(new byte[]{}, "");
    public static final String URL = StringDecoder.decode(new byte[]{}, "");
}
