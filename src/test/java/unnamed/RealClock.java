package unnamed;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock as on a device for the code under test: sleep waits and elapsedRealtime runs.
 * The looper's uptime stays Robolectric's.
 */
@Implements(SystemClock.class)
public class RealClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long ms) {
		long end = elapsedRealtime() + ms;
		boolean interrupted = false;
		for (long left = ms; left > 0; left = end - elapsedRealtime()) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
	}

	@Implementation
	protected static long elapsedRealtime() {
		return System.nanoTime() / 1000000;
	}
}
