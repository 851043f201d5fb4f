package com.dradetia.core.activities;

import android.os.Bundle;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.SettingsStore;

/**
 * The hidden preferences of xml secret_preferences (test_mode), kept in the default shared
 * preferences; the settings screen opens it after taps on its corners.
 */
public class SecretPreferencesActivity extends TrackedPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSettings(SettingsStore.getSelectedSettings(this));
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(ResourceIds.Xml.secret_preferences);
	}
}
