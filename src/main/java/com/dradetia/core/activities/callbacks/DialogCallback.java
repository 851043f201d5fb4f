package com.dradetia.core.activities.callbacks;

import android.view.View;

/**
 * Implementers must supply all eight methods. SyncActivity's listeners act only in onAction.
 */
public interface DialogCallback {
	public void onCancel();
	
	public void onDialogPositiveSelected(View view);

	public void onDialogNegativeSelected(View view);
	
	public void onAction();
	
	public void onOption(int which);
	
	public void onToggle(boolean enabled1);
	
	public void onRange(long left, long right,  boolean enabled1);
	
	public void onRecord(long rating, long rating2, long rating3, String review1, String review2, String review3, boolean enabled1);
}
