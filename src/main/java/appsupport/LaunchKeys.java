/*
 * Holds one string constant, decoded once when the class loads.
 */
package appsupport;

import codec.StringDecoder;

public class LaunchKeys {
	public static final String APP_LAUNCH_EVENT;

	static {
		APP_LAUNCH_EVENT = StringDecoder.decode(new byte[] {}, "");
	}
}
