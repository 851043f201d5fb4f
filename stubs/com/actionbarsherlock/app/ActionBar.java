/* Stand-in for ActionBarSherlock's ActionBar: a thin layer over the platform action bar (a missing
 * platform bar makes every call do nothing). The code calls setTitleTextColor, which the served ABS
 * lacks; here it colours the title with a ForegroundColorSpan. */
package com.actionbarsherlock.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ActionBar {
	public static final int DISPLAY_SHOW_HOME = android.app.ActionBar.DISPLAY_SHOW_HOME;
	public static final int DISPLAY_HOME_AS_UP = android.app.ActionBar.DISPLAY_HOME_AS_UP;
	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final Activity activity;
	private boolean hasTitleColor;
	private int titleColor;

	public ActionBar(Activity activity) {
		this.activity = activity;
	}

	/** The platform bar, looked up on each call since it may only exist after setContentView. */
	private android.app.ActionBar bar() {
		return activity.getActionBar();
	}

	public void setBackgroundDrawable(Drawable d) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setBackgroundDrawable(d);
		}
	}

	public void setSplitBackgroundDrawable(Drawable d) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setSplitBackgroundDrawable(d);
		}
	}

	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(enabled);
		}
	}

	public void setDisplayShowTitleEnabled(boolean enabled) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setDisplayShowTitleEnabled(enabled);
		}
	}

	public void setDisplayOptions(int options) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setDisplayOptions(options);
		}
	}

	public void setCustomView(int resId) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setCustomView(resId);
		}
	}

	public void setTitle(CharSequence title) {
		android.app.ActionBar bar = bar();
		if (bar != null) {
			bar.setTitle(colored(title));
		}
	}

	public void setTitle(int resId) {
		setTitle(activity.getText(resId));
	}

	/** Colours the current title and any title set later through this bar. */
	public void setTitleTextColor(int color) {
		hasTitleColor = true;
		titleColor = color;
		android.app.ActionBar bar = bar();
		if (bar != null && bar.getTitle() != null) {
			bar.setTitle(colored(bar.getTitle()));
		}
	}

	private CharSequence colored(CharSequence title) {
		if (!hasTitleColor || title == null) {
			return title;
		}
		// Built from the plain text, so an earlier colour span is dropped.
		SpannableString s = new SpannableString(title.toString());
		s.setSpan(new ForegroundColorSpan(titleColor), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return s;
	}
}
