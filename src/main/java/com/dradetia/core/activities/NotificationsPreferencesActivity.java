package com.dradetia.core.activities;

import android.os.Bundle;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.SettingsStore;

/**
 * The alert preferences of xml notifications_preferences, kept in the default shared preferences.
 */
public class NotificationsPreferencesActivity extends TrackedPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSettings(SettingsStore.getSelectedSettings(this));
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(ResourceIds.Xml.notifications_preferences);
	}
}
