/*
 * Offers two photo sources, "Take With Camera" and "Pick From Gallery", and reports the tapped one
 * to a DialogCallback. The negative button finishes the host activity.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dradetia.core.R;
import com.dradetia.core.activities.callbacks.DialogCallback;

public class PhotoDialogFragment extends DialogFragment {
	public static PhotoDialogFragment newInstance() {
		return new PhotoDialogFragment();
	}
	
	/**
	 * Set only through setListener and not kept in the arguments, so it may be null.
	 */
	private DialogCallback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The item order defines the index given to onOption: 0 for the camera, 1 for the gallery.
        CharSequence[] items = {"Take With Camera", "Pick From Gallery"};

        return new AlertDialog.Builder(getActivity())
            .setIcon(android.R.drawable.ic_menu_camera)
            .setTitle(R.string.photo_dialog_title)
            .setNegativeButton(R.string.photo_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                        getActivity().finish();
                    }
                })
            .setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// With no listener, a tap only closes the dialog.
                	if (listener != null) {
                		listener.onOption(which);
                	}
                }
            })
            .create();
    }
    
    public void setListener(DialogCallback listener) {
    	this.listener = listener;
    }
}
