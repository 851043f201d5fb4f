/*
 * Preference activity base that holds a SettingsStore for subclasses and, on each start and stop,
 * passes itself and the "GoogleAnalyticsAPIKey" setting to ae.a().a, adding the selected instance
 * id on start. settings stays null until a subclass calls setSettings, so that call must come
 * before onStart runs.
 */
package com.dradetia.core.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.google.analytics.tracking.android.ae;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.SettingsStore;

public class TrackedPreferenceActivity extends SherlockPreferenceActivity {

	private SettingsStore settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Google Analytics tracking
	 */
	@Override
	public void onStart() {
	    super.onStart();
	    ae.a().a(this,
	    		settings.getString("GoogleAnalyticsAPIKey", null),
	    		Instance.getSelectedInstanceId(settings));
	}
	
	/**
	 * Google Analytics tracking
	 */
	@Override
	public void onStop() {
	    super.onStop();
	    ae.a().a(this,
	    		settings.getString("GoogleAnalyticsAPIKey", null));
	}
	
	protected void setSettings(SettingsStore settings) {
		this.settings = settings;
	}
	
	protected SettingsStore getSettings() {
		return settings;
	}
}
