/*
 * Asks whether to register for push messages, naming the app in the message. A yes sets up push
 * from the settings of the given skin, runs a fixed sequence of push-manager calls and then
 * registers; any failure shows a toast, and both answers close the dialog.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.dradetia.core.R;
import com.dradetia.core.receivers.IntentReceiver;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;

public class PushRegistrationDialogFragment extends DialogFragment {
	
	/**
	 * Loaded from the skin stored in the arguments each time the dialog is built.
	 */
	protected SettingsStore settings;
	
	public static PushRegistrationDialogFragment newInstance(String skin) {
		PushRegistrationDialogFragment fragment = new PushRegistrationDialogFragment();
		
		Bundle args = new Bundle();
		args.putString("skin", skin);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		String skin = getArguments().getString("skin");
		
		// Done here, not in the factory, so a rebuilt dialog loads the settings again.
		settings = SettingsStore.loadSettings(getActivity(), skin);
		
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // The resource message is formatted with the app name.
        builder.setMessage(String.format(getString(R.string.push_messaging_dialog_message), getString(R.string.app_name)))
               .setCancelable(false)
               .setPositiveButton(R.string.push_messaging_dialog_positive, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                	   
                	   // Any failure during setup or the calls below skips the rest and shows the
                	   // general toast.
                	   try {
	                	   DisplayUtils.setupPush(getActivity().getApplication(), settings);
	                	   
	                	   com.urbanairship.push.d.d();
	                	   com.urbanairship.push.d pushManager = com.urbanairship.push.d.b();
	                	   com.urbanairship.push.g pushOptions = pushManager.h();
	                	   pushOptions.b(true);
	                	   pushOptions.c(true);
	                	   pushManager.a(IntentReceiver.class);
	                	   
	                	   // A registration failure has its own toast; the setup above has already
	                	   // run by then.
	                	   try {
	                		   DisplayUtils.registerPush(settings);
	                	   } catch (Exception e) {
	                		   Toast.makeText(getActivity(), 
	                				   "Could not register new instance for push messaging.  Please check the logs.", 
	                				   Toast.LENGTH_LONG).show();
	                		   e.printStackTrace();
	                	   }
                	   } catch (Exception e) {
                		   Toast.makeText(getActivity(), 
               				   "Could not register for push messaging.  Please check the logs.", 
               				   Toast.LENGTH_LONG).show();
                		   e.printStackTrace();
                	   }
                	   
                	   // Runs after either outcome, so the dialog closes even when registration
                	   // failed.
                	   dialog.cancel();
                   }
               })
               .setNegativeButton(R.string.push_messaging_dialog_negative, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                    dialog.cancel();
                   }
               });
        return builder.create();
    }
}
