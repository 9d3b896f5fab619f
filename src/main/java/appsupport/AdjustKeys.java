/*
 * Holds five string constants, each decoded once by StringDecoder in the static initializer when
 * the class loads, so every read of a field sees the decoded value.
 */
package appsupport;

import codec.StringDecoder;

public class AdjustKeys {
	public static final String ADJUST_ATTRIBUTION_TIME_KEY;
	public static final String ADJUST_OAID_KEY;
	public static final String ADJUST_NETWORK_KEY;
	public static final String ADJUST_NO_ORGANIC_NETWORK_KEY;
	public static final String ADJUST_RD_TYPE_KEY;

	static {
		ADJUST_NO_ORGANIC_NETWORK_KEY = StringDecoder.decode(new byte[] {}, "");
		ADJUST_NETWORK_KEY = StringDecoder.decode(new byte[] {},
				"");
		ADJUST_ATTRIBUTION_TIME_KEY = StringDecoder.decode(new byte[] {}, "");
		ADJUST_RD_TYPE_KEY = StringDecoder.decode(new byte[] {},
				"");
		ADJUST_OAID_KEY = StringDecoder.decode(new byte[] {}, "");
	}
}
