package com.dradetia.core.fragments.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Horizontal progress dialog. Message and indeterminate flag live in the arguments so they survive
 * recreation.
 */
public class ProgressDialogFragment extends DialogFragment {
	
	private String message;
	private boolean indeterminate;
	
	public static ProgressDialogFragment newInstance(String message, boolean indeterminate) {
		
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		
		Bundle args = new Bundle();
		args.putString("message", message);
		args.putBoolean("indeterminate", indeterminate);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		message = getArguments().getString("message");
		indeterminate = getArguments().getBoolean("indeterminate");
		
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		
		return progressDialog;
	}

	/**
	 * Closes the dialog even after the host has saved its state (the support library in use has
	 * no DialogFragment.dismissAllowingStateLoss): dismissing the dialog makes onDismiss remove
	 * this fragment with a commit that allows state loss.
	 */
	public void dismissAllowingStateLoss() {
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.dismiss();
		} else if (getFragmentManager() != null && isAdded()) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

}
