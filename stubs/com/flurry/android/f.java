/* Stand-in for Flurry's obfuscated class f, with the two static calls the code makes: c(String)
 * takes a device/user id and a(String, Map, boolean) logs an event. Logged only, sent nowhere. */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class f {
	private f() {
	}

	public static void c(String id) {
		Log.d(FlurryAgent.LOG_TAG, "id set");
	}

	public static void a(String eventName, Map<String, String> parameters, boolean timed) {
		FlurryAgent.logEvent(eventName, parameters, timed);
	}
}
