/* Stand-in for the Google Analytics v2 tracker that ae.b() returns; the code only calls
 * a(category, action, label, value) to send an event, which here is logged and sent nowhere. */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	Tracker() {
	}

	public void a(String category, String action, String label, Long value) {
		Log.d(ae.LOG_TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
