/*
 * Shows a fixed "Whoops!" dialog with a message from resources and an OK button that cancels it.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dradetia.core.R;

public class NoSkinDialogFragment extends DialogFragment {
	
	public static NoSkinDialogFragment newInstance() {
		return new NoSkinDialogFragment();
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.no_skin_dialog)
               .setTitle("Whoops!")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                   @Override
                public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                       // Cancelling is the button's only effect; nothing else is told.
                       dialog.cancel();
                   }
               });
        return builder.create();
    }
}
