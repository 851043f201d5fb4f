/* Stand-in for the Flurry analytics agent: sessions and events are logged with android.util.Log and
 * sent nowhere. a(boolean) and b(String) keep the obfuscated names the code calls. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	static final String LOG_TAG = "FlurryAgent";

	private static boolean flag;

	private FlurryAgent() {
	}

	/** An on/off setting the code sets before starting a session; only remembered. */
	public static void a(boolean value) {
		flag = value;
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(LOG_TAG, "session start: " + context.getClass().getName());
	}

	public static void onEndSession(Context context) {
		Log.d(LOG_TAG, "session end: " + context.getClass().getName());
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		logEvent(eventName, parameters, false);
	}

	public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
		Log.d(LOG_TAG, (timed ? "timed event: " : "event: ") + eventName + " " + parameters);
	}

	/** Ends the timed event of this name. */
	public static void b(String eventName) {
		Log.d(LOG_TAG, "timed event end: " + eventName);
	}
}
