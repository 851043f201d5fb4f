/*
 * Callbacks for the start of progress and for each text progress update.
 */
package com.dradetia.core.activities.callbacks;

public interface ProgressListener {
	public void onProgressStarted();
	
	public void onProgress(String progress);
}
