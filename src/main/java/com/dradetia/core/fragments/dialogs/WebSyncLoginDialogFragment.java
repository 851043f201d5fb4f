package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.DialogCallback;

/**
 * Asks for the web-sync user name and password (views username and password of layout
 * login_dialog). The host activity must be a DialogCallback: both buttons hand it the dialog's
 * view, and it reads the fields and dismisses the dialog.
 */
public class WebSyncLoginDialogFragment extends DialogFragment {

	public static WebSyncLoginDialogFragment newInstance() {
		return new WebSyncLoginDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.Layout.login_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(ResourceIds.String.web_sync_dialog_title);
		builder.setView(view);
		builder.setPositiveButton(ResourceIds.String.web_sync_dialog_positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				((DialogCallback) getActivity()).onDialogPositiveSelected(view);
			}
		});
		builder.setNegativeButton(ResourceIds.String.web_sync_dialog_negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				((DialogCallback) getActivity()).onDialogNegativeSelected(view);
			}
		});

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
