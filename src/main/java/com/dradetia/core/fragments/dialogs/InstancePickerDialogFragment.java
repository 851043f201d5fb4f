/*
 * Lets the user choose an instance from a list filled by loader 5. onCreateDialog builds a
 * single-choice dialog with no rows yet and restarts the loader. onLoadFinished puts the cursor
 * into a SimpleListAdapter and checks the row of the saved selection. A tap turns that row into an
 * Instance and passes it to selectInstance, which waits for access verification; on success it
 * saves the choice, tells every InstanceListener and closes. Cancelling is forwarded to the cancel
 * listeners, and onDestroy drops the loader.
 */
package com.dradetia.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.dradetia.core.adapters.SimpleListAdapter;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class InstancePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Kept so that onClick, onLoadFinished and onLoaderReset can reach the dialog's list view
	 * after it is built.
	 */
	private AlertDialog dialog;
	private List<InstanceListener> listeners;
	
	private SettingsStore settings;
	
	private List<DialogInterface.OnCancelListener> cancelListeners;
	
	/**
	 * The system rebuilds a shown picker through this constructor when its activity restarts. The
	 * settings and listeners are gone then, so that one closes at once.
	 */
	public InstancePickerDialogFragment() {
	}
	
	public InstancePickerDialogFragment(SettingsStore settings) {
		initialize(settings);
	}
	
	/**
	 * Creates both listener lists; the settings constructor is the only caller, so the lists exist
	 * only on a fragment built that way.
	 */
	private void initialize(SettingsStore settings) {
		listeners = new ArrayList<InstancePickerDialogFragment.InstanceListener>();
		cancelListeners = new ArrayList<DialogInterface.OnCancelListener>();
		this.settings = settings;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (settings == null) {
			dismiss();
			return super.onCreateDialog(savedInstanceState);
		}
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// An empty item array with -1 (nothing checked) gives the dialog a single-choice list view
		// and registers this fragment for taps before any data arrives; the loader's adapter
		// replaces it later.
		builder.setSingleChoiceItems(new String[0], -1, InstancePickerDialogFragment.this);
		// A stored InstancePickerDialogTitle wins; otherwise TermInstance "Event" gives "Select
		// Event:", and with no TermInstance the title is "Select Instance:".
		builder.setTitle(settings.getString("InstancePickerDialogTitle", 
			String.format("Select %1$s:", settings.getString("TermInstance", "Instance"))));
		
		// Create the AlertDialog object and return it
		dialog = builder.create();
		
		// Initiate loading of the instances (loader id 5)
        getActivity().getSupportLoaderManager().restartLoader(5, null, this);
		
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// which is the tapped row; the adapter's item for that row is read as a Cursor and
		// converted into an Instance.
		selectInstance(Instance.fromCursor((Cursor)dialog.getListView().getAdapter().getItem(which)));
	}
	
	public void addListener(InstanceListener listener) {
		listeners.add(listener);
	}
	
	public void selectInstance(final Instance instance) {
	    
	    // The result comes back through the callback, so nothing after this call may depend on it.
	    instance.verifyAccess(getActivity(), getFragmentManager(), getSettings(), new Instance.VerificationCallback() {
            
            @Override
            public void onVerificationResult(boolean verified) {
                
                String selectedInstanceName = instance.getName();
                
                // With MenuType 2 (default 1), picking the instance already selected just closes
                // the dialog, whether or not it was verified, and tells no listener.
                if (getSettings().getInt("MenuType", 1) == 2) {
                    if (selectedInstanceName.equals(Instance.getSelectedInstanceName(getSettings()))) {
                        // Don't allow the user to select the same instance as they are already on
                        dismiss();
                        return;
                    }
                }
                
                // When not verified, nothing is saved, no listener runs and the dialog stays open
                // for another choice.
                if (verified) {
                
                    // Saved before the listeners run, so they see the new selection in the
                    // settings.
                    instance.saveSelectedInstance(getSettings());
                
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onInstanceSelected(instance);
                    }
                
                    dismiss();
                }
            }
        });
		
	}
	
	public void addCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListeners.add(listener);
	}
	
	@Override
	public void onDestroy() {
		// Loader 5 is torn down with the fragment so its callbacks no longer reach it.
		getActivity().getSupportLoaderManager().destroyLoader(5);
		super.onDestroy();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		// Cancel listeners run after the default handling, in the order they were added.
		for (int i = 0; i < cancelListeners.size(); i++) {
			cancelListeners.get(i).onCancel(dialog);
		}
	}
	
	public static interface InstanceListener {
		public void onInstanceSelected(Instance instance);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return Instance.createAllInstancesLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor instanceCursor) {
		
		// Callbacks for any loader other than 5 are ignored.
		if (loader.getId() != 5) {
			return;
		}
		
		// An empty cursor sets no adapter, leaving the list empty.
		if (instanceCursor.moveToFirst()) {
		
            SimpleListAdapter adapter = new SimpleListAdapter(getActivity(), instanceCursor);
            
            dialog.getListView().setAdapter(adapter);
            
            // Cast to int so it compares with the int read from the _ID column.
            int selectedInstanceId = (int)Instance.getSelectedInstanceId(getSettings());
            
            // Highlight the currently selected instance if there is one
            
            int position = 0;
            // Walks the rows from the first while counting their position; the first row whose _ID
            // equals the saved id is checked and the walk stops. With id 7 on the third row,
            // position 2 is checked; with no match, no row is.
            do {
                if (instanceCursor.getInt(instanceCursor.getColumnIndex(BaseColumns._ID)) == selectedInstanceId) {
                    dialog.getListView().setItemChecked(position, true);
                    break;
                }
                
                position++;
                
            } while (instanceCursor.moveToNext());
            
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Before any load finished the list still holds the builder's empty adapter, which has no
		// cursor to release.
		if (!(dialog.getListView().getAdapter() instanceof SimpleListAdapter)) {
			return;
		}
		SimpleListAdapter adapter = (SimpleListAdapter)dialog.getListView().getAdapter();
		// Closes the cursor and detaches it so the list stops reading from it.
		adapter.getCursor().close();
		adapter.swapCursor(null);
	}
	
	public SettingsStore getSettings() {
        return settings;
    }
}
