package com.dradetia.core.net;

import android.content.Context;
import android.os.AsyncTask;

import com.dradetia.core.EventApplication;
import com.dradetia.core.util.SettingsStore;

/**
 * Loads the selected skin's configuration, the Settings table of its database, into its settings
 * store.
 */
public class ConfigLoadTask extends AsyncTask<Void, Void, Object> {

	private final Context context = EventApplication.getInstance();

	@Override
	protected Object doInBackground(Void... params) {
		SettingsStore.applySkin(context, SettingsStore.getSelectedSkin(context));
		return Boolean.TRUE;
	}
}
