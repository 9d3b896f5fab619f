/*
 * Holds public string constants, each decoded by StringDecoder once when the class is initialized,
 * so every use shares one decoded value. They are static final but not compile-time constants, so
 * other classes do not inline them.
 */
package analytics;

import codec.StringDecoder;

public class PrefKeys {
    public static final String URL_PREFIX_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UID = StringDecoder.decode(new byte[]{}, "");
    public static final String MSG_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String WSS_URL_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String EMPTY_VALUE = StringDecoder.decode(new byte[]{}, "");
    public static final String APP_PAUSE_TIME_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String UID_LONG_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String UID_TOKEN_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String MM2_WSS_URL_PREFIX_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String IDFA_KEY = StringDecoder.decode(new byte[]{}, "");
}
