/*
 * Callback pair invoked when an Intent starts and when it ends.
 */
package com.dradetia.core.activities.callbacks;

import android.content.Intent;

public interface IntentListener {
	public void onIntentStart(Intent i);
	
	public void onIntentEnd(Intent i);
}
