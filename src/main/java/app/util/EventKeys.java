/*
 * Holds three event key strings, decoded once in the static initializer on first use of the class
 * and fixed afterwards.
 */
package app.util;

import codec.StringDecoder;

public class EventKeys {
	public static final String IDFA_FETCHED;
	public static final String RESUME_EVENT_KEY;
	public static final String RESUME_AD_EVENT_KEY;

	static {
		IDFA_FETCHED = StringDecoder.decode(new byte[] {}, "");
		RESUME_EVENT_KEY = StringDecoder.decode(new byte[] {}, "");
		RESUME_AD_EVENT_KEY = StringDecoder.decode(new byte[] {}, "");
	}
}
