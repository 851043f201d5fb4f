/*
 * Shows a message dialog with an optional title and one button. The factories store either
 * resource IDs or plain strings in the argument bundle, and onCreateDialog reads each value back,
 * preferring a non-zero resource ID over the matching string. The button finishes the host
 * activity or just cancels, as the stored flag says.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MessageDialogFragment extends DialogFragment {
	
	private String title;
	private String message;
	private String positiveText;
	
	private int titleId;
	private int messageId;
	private int positiveId;
	
	private boolean dismissActivity;
	
	/**
	 * Passes a null title, so no titleID is stored and the dialog has no title.
	 */
	public static MessageDialogFragment newInstance(int messageResourceId, int positiveTextResourceId) {
		return newInstance(null, messageResourceId, positiveTextResourceId, false);
	}
	
	public static MessageDialogFragment newInstance(Integer titleResourceId, int messageResourceId,
			int positiveTextResourceId, boolean dismissActivity) {
		
		MessageDialogFragment fragment = new MessageDialogFragment();
		
		Bundle args = new Bundle();
		// Leaving the key out makes getInt return 0 later, which means no title ID.
		if (titleResourceId != null) {			
			args.putInt("titleID", titleResourceId);
		}
		args.putInt("messageID", messageResourceId);
		args.putInt("positiveID", positiveTextResourceId);
		args.putBoolean("dismissActivity", dismissActivity);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	public static MessageDialogFragment newInstance(String message, String positiveText) {
		return newInstance(null, message, positiveText, false);
	}
	
	public static MessageDialogFragment newInstance(String message, String positiveText, boolean dismissActivity) {
		return newInstance(null, message, positiveText, dismissActivity);
	}
	
	/**
	 * Stores no IDs at all, so every getInt in onCreateDialog returns 0 and the strings are used.
	 */
	public static MessageDialogFragment newInstance(String title, String message, String positiveText,
			boolean dismissActivity) {
		
		MessageDialogFragment fragment = new MessageDialogFragment();
		
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("positive", positiveText);
		args.putBoolean("dismissActivity", dismissActivity);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Resources resources = getActivity().getResources();
		
		// A 0 from getInt means the value was given as a string, or not at all.
		titleId = getArguments().getInt("titleID");
		
		if (titleId == 0) {
			title = getArguments().getString("title");
		} else {
			title = resources.getString(titleId);
		}
		
		messageId = getArguments().getInt("messageID");
		
		if (messageId == 0) {
			message = getArguments().getString("message");
		} else {
			message = resources.getString(messageId);
		}
		
		positiveId = getArguments().getInt("positiveID");
		
		if (positiveId == 0) {
			positiveText = getArguments().getString("positive");
		} else {
			positiveText = resources.getString(positiveId);
		}
		
		// All values are read back from the arguments every time, so a dialog the system rebuilds
		// shows the same text.
		dismissActivity = getArguments().getBoolean("dismissActivity");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// A null title leaves the dialog with no title bar text.
		if (title != null) {
		    builder.setTitle(title);
		}
		
		builder.setMessage(message);
		
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// With the flag set the button closes the whole host activity, not just the
				// dialog.
				if (dismissActivity) {					
					getActivity().finish();
				} else {
					dialog.cancel();
				}
			}
		});
		
		return builder.create();
	}

}
