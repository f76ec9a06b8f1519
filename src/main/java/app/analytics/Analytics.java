/*
 * Static entry point that owns one Tracker, built in the static initializer, and forwards
 * initialization and status queries to it.
 */
package app.analytics;

import android.content.Context;

public final class Analytics {
	private static Tracker tracker = null;

	static {
		tracker = new Tracker();
	}

	public static void initialize(Context applicationContext) {
		// Passes the application context even when given an Activity; a null argument fails here
		// with NullPointerException before the tracker's own check runs.
		tracker.initialize(applicationContext.getApplicationContext());
	}

	public static String getVersion() {
		return tracker.getVersion();
	}

	public static boolean isEnabled() {
		return tracker.isEnabled();
	}
}
