/*
 * Tells the user that no network is available, using an alert icon and title, message and button
 * text from resources; the button simply cancels the dialog.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dradetia.core.R;

public class NoNetworkDialogFragment extends DialogFragment {
	
	public static NoNetworkDialogFragment newInstance() {
		return new NoNetworkDialogFragment();
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
        		.setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.no_network_dialog_title)
                .setMessage(R.string.no_network_dialog_message)
                .setPositiveButton(R.string.no_network_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                        // Cancel fires the fragment's cancel handling, as a back press would.
                        dialog.cancel();
                    }
                })
                .create();
    }
}
