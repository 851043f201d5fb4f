/* Stand-in for Google Analytics v2's EasyTracker under the obfuscated name ae that the code calls:
 * a() gives the shared instance, b() the event tracker, a(Activity, key[, instanceId]) starts/stops
 * tracking an activity and d() resets. It keeps the state in memory, logs, and sends nothing. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class ae {
	static final String LOG_TAG = "GAStandIn";

	private static final ae INSTANCE = new ae();
	private static final Tracker TRACKER = new Tracker();

	private String key;
	private long instanceId;
	private int activeActivities;

	private ae() {
	}

	public static ae a() {
		return INSTANCE;
	}

	public static Tracker b() {
		return TRACKER;
	}

	/** Starts tracking an activity with this key and instance id. */
	public void a(Activity activity, String key, long instanceId) {
		this.key = key;
		this.instanceId = instanceId;
		activeActivities++;
		Log.d(LOG_TAG, "start " + activity.getClass().getSimpleName() + " instance " + instanceId);
	}

	/** Stops tracking an activity. */
	public void a(Activity activity, String key) {
		if (activeActivities > 0) {
			activeActivities--;
		}
		Log.d(LOG_TAG, "stop " + activity.getClass().getSimpleName());
	}

	/** Forgets the key and instance id, so the next start begins afresh. */
	public void d() {
		key = null;
		instanceId = 0;
		activeActivities = 0;
		Log.d(LOG_TAG, "reset");
	}
}
