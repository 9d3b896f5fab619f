/*
 * Keeps process-wide static state: the Application, an event token map and a set of custom keys.
 * Supplying a non-empty token map also counts a launch through LaunchCounter.
 */
package appsupport;

import android.app.Application;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppState {
	private static Map<String, String> eventTokens = new HashMap<>();
	private static Set<String> customKeys = new HashSet<>();
	private static Application application;

	public static String stripKeyPrefix(String key) {
		// Removes every occurrence of the decoded marker, not only a leading one.
		return key.replace(StringDecoder.decode(new byte[] {}, ""), "");
	}
	
	public static void setApplication(Application app) {
		application = app;
	}
	
	public static Application getApplication() {
		return application;
	}

	public static void setEventTokens(Map<String, String> tokens) {
		if (tokens != null) {
			// Stores the caller's map itself, so later changes the caller makes show through
			// getEventTokens; a null map is ignored and the previous tokens stay.
			eventTokens = tokens;
			if (!tokens.isEmpty()) {
				LaunchCounter.getInstance().recordLaunch();
			}
		}
	}
	
	public static Map<String, String> getEventTokens() {
		return eventTokens;
	}
	
	public static Set<String> getCustomKeys() {
		return customKeys;
	}
}
