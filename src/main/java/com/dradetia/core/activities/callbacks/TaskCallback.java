/*
 * Callbacks for a finished countdown and for completion with string results and a delay.
 */
package com.dradetia.core.activities.callbacks;

public interface TaskCallback {

	public void onCountdownFinished();
	
	public void onComplete(String[] results, long delay);
}
