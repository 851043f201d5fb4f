/*
 * Shows a pushed message in a dialog the user cannot cancel. Its only button restarts the app from
 * its launch activity and finishes the current one.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dradetia.core.R;

public class PushMessageDialogFragment extends DialogFragment {
	
	private String message;
	
	public static PushMessageDialogFragment newInstance(String message) {
		PushMessageDialogFragment fragment = new PushMessageDialogFragment();
		
		Bundle args = new Bundle();
		args.putString("message", message);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// The message is kept in the arguments, so a rebuilt dialog shows the same text.
		message = getArguments().getString("message");
		
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton(R.string.push_message_dialog_positive, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                	   // The fragment may already be detached when the button is tapped; then the
                	   // tap does nothing more.
                	   Activity activity  = getActivity();
                	   if (activity != null) {
                		   PackageManager pm =  activity.getPackageManager();
                		   Intent intent = pm.getLaunchIntentForPackage(activity.getPackageName());        
                		   // The launch activity is started before this one finishes, so the app
                		   // stays open.
                		   startActivity(intent);
                		   activity.finish();
                	   }
                   }
               });
        return builder.create();
    }
}
