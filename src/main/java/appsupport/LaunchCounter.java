/*
 * Counts calls to recordLaunch in an eagerly created singleton and sends a mapped event through
 * AdjustHelper only on the first call; later calls just raise the count.
 */
package appsupport;

import app.log.AdjustHelper;

import codec.StringDecoder;

public class LaunchCounter {
	private static final LaunchCounter instance = new LaunchCounter();
	
	private long launchCount;
	
	private LaunchCounter() {
		launchCount = 0;
	}
	
	public static LaunchCounter getInstance() {
		return LaunchCounter.instance;
	}
	
	public void recordLaunch() {
		launchCount++;
		if (launchCount == 1) {
			AdjustHelper.trackMappedEventSimple(StringDecoder.decode(new byte[] {}, ""));
		}
	}
}
