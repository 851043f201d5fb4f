/*
 * Eight callbacks a dialog can report to its owner; SyncActivity's pull and push listeners
 * implement all eight but do work only in onAction.
 */
package com.dradetia.core.activities.callbacks;

import android.view.View;

public interface DialogCallback {
	public void onCancel();
	
	public void onDialogPositiveSelected(View view);

	public void onDialogNegativeSelected(View view);
	
	public void onAction();
	
	public void onOption(int which);
	
	public void onToggle(boolean dontAsk);
	
	public void onRange(long alarmTime, long alarmId,  boolean dontAsk);
	
	public void onRecord(long id, long startTime, long endTime, String location, String title, String description, boolean dontAsk);
}
