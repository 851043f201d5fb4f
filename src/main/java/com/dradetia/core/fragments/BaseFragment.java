package com.dradetia.core.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.dradetia.core.EventApplication;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

/**
 * Base fragment of the screens: the selected skin's settings, skin file paths, the layout to
 * inflate and the fragment's root view. A screen name, when set, is logged to Flurry as a timed
 * event while the fragment is resumed.
 */
public class BaseFragment extends Fragment {

	/**
	 * Argument key of the layout to inflate.
	 */
	private static final String ARG_LAYOUT_ID = "com.dradetia.layout_id";

	private Integer layoutId;
	private View rootView;
	private String screenName;
	private String flurryApiKey;

	/**
	 * An empty frame. Subclasses inflate their own layout from getLayoutId() and may nest this
	 * frame in it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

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
	 * The settings of the selected skin.
	 */
	public SettingsStore getSettings() {
		return SettingsStore.getSelectedSettings(getHostContext());
	}

	/**
	 * Name of the selected skin, e.g. "fawg".
	 */
	public String getSkinName() {
		return SettingsStore.getSelectedSkin(getHostContext());
	}

	/**
	 * Path pattern of the selected skin's files, "<skins dir>/<skin name>/%1$s", to be formatted
	 * with a file name such as "back_list.png".
	 */
	public String getSkinPath() {
		return new StringBuilder(FileUtils.getDirectory(getHostContext(), "skins", false, true).getPath())
				.append("/").append(getSkinName()).append("/%1$s").toString();
	}

	/**
	 * Class name pattern of the app's activities, "<package>.activities.%1$s".
	 */
	public String getActivityClassPattern() {
		return new StringBuilder(getHostContext().getPackageName()).append(".activities.%1$s").toString();
	}

	/**
	 * The layout to inflate: the "com.dradetia.layout_id" argument when given, otherwise the one
	 * set with setLayoutId; null when neither is.
	 */
	public Integer getLayoutId() {
		final Bundle args = getArguments();
		if (args != null && args.containsKey(ARG_LAYOUT_ID)) {
			return Integer.valueOf(args.getInt(ARG_LAYOUT_ID));
		}
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = Integer.valueOf(layoutId);
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Keeps the fragment's root view; null releases it.
	 */
	public void setRootView(View rootView) {
		this.rootView = rootView;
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
