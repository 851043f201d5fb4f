/*
 * Asks for a password for a named instance and reports the outcome to registered
 * PasswordListeners. onCreateDialog takes the message, title and hint from the preferences,
 * falling back to resources when a stored value is empty, and puts them into an inflated layout.
 * The positive button passes the typed text to every listener; the negative button and any cancel
 * both report onCancelled.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordDialogFragment extends DialogFragment {
	
	private SharedPreferences preferences;
	private String instanceName;
	
	/**
	 * Created with the fragment, so addListener works before the dialog is shown.
	 */
	private List<PasswordListener> listeners = new ArrayList<PasswordDialogFragment.PasswordListener>();
	
	/**
	 * Preferences and instance name are kept in plain fields, not the argument bundle, so this
	 * factory is the only place that sets them; a dialog that the system rebuilds has neither.
	 */
	public static PasswordDialogFragment newInstance(SharedPreferences preferences, String instanceName) {
		PasswordDialogFragment fragment = new PasswordDialogFragment();
		
		fragment.setPreferences(preferences);
		fragment.setInstanceName(instanceName);
		
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Rebuilt by the system after its activity restarted: the preferences and listeners are
		// gone, so it closes at once.
		if (getPreferences() == null) {
			dismiss();
			return super.onCreateDialog(savedInstanceState);
		}
		
		Resources resources = getResources();
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		
		String message = null;
		
		// An empty or missing stored text selects the resource message, formatted with the
		// instance name.
		String messageText = getPreferences().getString("EnterPasswordMessageText", "");
		
		if (TextUtils.isEmpty(messageText)) {
			message = String.format(resources.getString(R.string.pass_message), 
			    getInstanceName());
		} else {
			// Every occurrence of the resource token in the stored text becomes the instance name;
			// stored text without the token shows as it is.
			message = messageText.replace(resources.getString(R.string.pass_message_token), getInstanceName());			
		}
		
		String title = null;
		
		// Title and hint follow the same rule: a stored non-empty value wins, otherwise the
		// resource string is used.
		String titleText = getPreferences().getString("EnterPasswordTitleText", "");
		
		if (TextUtils.isEmpty(titleText)) {
			title = resources.getString(R.string.pass_title);
		} else {
			title = titleText;			
		}
		
		String hint = null;
		
		String hintText = getPreferences().getString("EnterPasswordHintText", "");
		
		if (TextUtils.isEmpty(hintText)) {
			hint = resources.getString(R.string.pass_hint);
		} else {
			hint = hintText;			
		}
		
		RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.enter_password_dialog, null);
	    final EditText passwordEntry = (EditText) view.findViewById(R.id.pass_text_entry);
	    passwordEntry.setHint(hint);
	    
	    TextView messageTextView = (TextView)view.findViewById(R.id.pass_message_text);
	    messageTextView.setText(message);
	    
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setTitle(title);
		
		// Sends the text exactly as typed, empty included, to each listener in the order added.
		builder.setPositiveButton(R.string.pass_positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
				notifyPasswordEntered(passwordEntry.getText().toString());
				
			}
		});
		
		// Listeners hear of this directly, since a button press is not a cancel and onCancel does
		// not run for it.
		builder.setNegativeButton(R.string.pass_negative_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
				notifyCancelled();
			}
		});
		
		Dialog result = builder.create();
		
		// An outside tap would otherwise cancel; now only the buttons or back close the dialog.
		result.setCanceledOnTouchOutside(false);
		
		return result;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public void setPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
	
	public boolean addListener(PasswordListener listener) {
		return listeners.add(listener);
	}
	
	private void notifyPasswordEntered(String password) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onPasswordEntered(password);
		}
	}
	
	private void notifyCancelled() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onCancelled();
		}
	}
	
	/**
	 * Covers closing by back press, so listeners hear of every way out other than the positive
	 * button.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		notifyCancelled();
	}
	
	public interface PasswordListener {
		public void onPasswordEntered(String password);
		public void onCancelled();
	}
	
}
