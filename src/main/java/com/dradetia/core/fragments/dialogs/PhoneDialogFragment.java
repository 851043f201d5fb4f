/*
 * Asks for confirmation before dialing. The number is stored in the fragment's arguments under
 * "number", so it survives the fragment being recreated, and onCreateDialog reads it back both for
 * the message and for the tel: URI. ACTION_DIAL only opens the dialer with the number filled in,
 * so no call is placed without the user.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.dradetia.core.ResourceIds;

/**
 * Asks before dialing a phone number. The positive button opens the dialer with the number; the
 * negative button only closes the dialog.
 */
public class PhoneDialogFragment extends DialogFragment {

	public static PhoneDialogFragment newInstance(String number) {
		PhoneDialogFragment fragment = new PhoneDialogFragment();

		Bundle args = new Bundle();
		args.putString("number", number);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String number = getArguments().getString("number");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(ResourceIds.String.dial_dialog_title)
				.setMessage(number)
				.setPositiveButton(ResourceIds.String.dial_dialog_positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
						try {
							// A device with no dialer makes startActivity throw
							// ActivityNotFoundException. The exception is logged, and the dialog
							// closes instead of crashing the app.
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Log.e("PhoneDialogFragment", "No dialer for " + number);
						}
					}
				})
				.setNegativeButton(ResourceIds.String.dial_dialog_negative, null);
		return builder.create();
	}
}
