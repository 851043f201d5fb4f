package com.dradetia.core.fragments;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.dradetia.core.EventApplication;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

/**
 * Base list fragment of the data screens. onCreateView gives the list content (list, empty text
 * and progress), which subclasses nest in the layout from getLayoutId(). It also gives the
 * selected skin's settings and names. A screen name, when set, is logged to Flurry as a timed event
 * while the fragment is resumed.
 */
public class BaseDataFragment extends android.support.v4.app.ListFragment {

	private Integer layoutId;
	private String screenName;
	private String flurryApiKey;
	private SettingsStore skinSettings;

	@Override
	public void onResume() {
		super.onResume();
		flurryApiKey = getSettings().getString("FlurryAPIKeyAndroid", null);
		if (!StringUtils.isEmpty(flurryApiKey) && !StringUtils.isEmpty(screenName)) {
			FlurryAgent.logEvent(screenName, null, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!StringUtils.isEmpty(flurryApiKey) && !StringUtils.isEmpty(screenName)) {
			FlurryAgent.b(screenName);
		}
	}

	/**
	 * The settings of the selected skin, or of the skin given to setSkin.
	 */
	public SettingsStore getSettings() {
		if (skinSettings != null) {
			return skinSettings;
		}
		return SettingsStore.getSelectedSettings(getHostContext());
	}

	/**
	 * Makes the fragment read the given skin's settings from now on, as after a change of skin.
	 */
	public void setSkin(SettingsStore skinSettings) {
		this.skinSettings = skinSettings;
	}

	/**
	 * Name of the selected skin, e.g. "fawg".
	 */
	public String getSkinName() {
		return SettingsStore.getSelectedSkin(getHostContext());
	}

	/**
	 * Class name pattern of the app's activities, "<package>.activities.%1$s".
	 */
	public String getActivityClassPattern() {
		return new StringBuilder(getHostContext().getPackageName()).append(".activities.%1$s").toString();
	}

	/**
	 * The layout that wraps the list, as set with setLayoutId; null when none is.
	 */
	public Integer getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = Integer.valueOf(layoutId);
	}

	/**
	 * Name of the screen for analytics; may be set before the fragment is attached.
	 */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * The activity while attached, otherwise the application.
	 */
	private Context getHostContext() {
		return getActivity() != null ? getActivity() : EventApplication.getInstance();
	}
}
