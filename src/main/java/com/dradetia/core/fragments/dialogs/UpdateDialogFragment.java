/*
 * Tells the user an app update is available. With a URL in the arguments it offers one button that
 * opens the URL and one that cancels; without one it offers a single button that only closes the
 * dialog.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dradetia.core.R;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.StringUtils;

public class UpdateDialogFragment extends DialogFragment {

	private String url;
	private String message;
	
	public static UpdateDialogFragment newInstance(String url, String message) {
		UpdateDialogFragment fragment = new UpdateDialogFragment();
		
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("message", message);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		this.url = getArguments().getString("url");
		this.message = getArguments().getString("message");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		
		// An empty or null URL selects the single-button form.
		if (!StringUtils.isEmpty(url)) {
			builder.setPositiveButton(R.string.app_update_dialog_positive, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int id) {
		        	// Opens the URL read from the arguments when the dialog was built.
		        	DisplayUtils.openUrl(getActivity(), url);
		        }
		    }).setNegativeButton(R.string.app_update_dialog_negative, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int id) {
		            dialog.cancel();
		        }
		    });
		} else {
			// Uses the other positive label, since there is nothing to open.
			builder.setPositiveButton(R.string.app_update_dialog_positive_alt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
            });
		}

		
		return builder.create();
	}

}
