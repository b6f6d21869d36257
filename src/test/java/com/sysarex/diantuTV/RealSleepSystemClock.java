package com.sysarex.diantuTV;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's part: SystemClock.sleep blocks the calling thread as on a device, instead of
 * advancing Robolectric's clock (which lets a background loop run ahead of the main looper).
 */
@Implements(SystemClock.class)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

	/**
	 * Only sleep is replaced; every other clock call keeps the looper's simulated time.
	 */
	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again, so the sleeping loop can still see that it was
			// interrupted.
			Thread.currentThread().interrupt();
		}
	}
}
