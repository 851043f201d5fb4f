package com.dradetia.core.activities;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.StringUtils;

/**
 * The scavenger hunt's intro, list, registration and info screens: the skin's background and
 * title bar, skinned buttons, Up closes the screen and the root's drawables are freed on destroy.
 */
public abstract class BaseScavengerActivity extends BaseFragmentActivity {

	/**
	 * Gives the root view the skin image as background and the title bar the skin's title image,
	 * the Up arrow, the title and the title colour.
	 */
	protected void setupScreen(int rootId, String background, String title) {
		View rootView = findViewById(rootId);
		rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), background)));
		setRootView(rootView);

		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setTitleTextColor(getSkinColor("TitleColor"));
	}

	/**
	 * The title given in the extra com.dradetia.pagetitle, or the default one when none is given.
	 */
	protected String getPageTitle(int defaultTitle) {
		String title = getIntent().getStringExtra("com.dradetia.pagetitle");
		return StringUtils.isEmpty(title) ? getString(defaultTitle) : title;
	}

	/**
	 * The colour in the skin's setting of that name (ARGB hex), green when it is not set.
	 */
	protected int getSkinColor(String key) {
		return ColorUtils.parseColor(getSettings().getString(key, "FF40FF00"));
	}

	/**
	 * Gives the button the skin's button background and text colour, and the listener.
	 */
	protected void setupButton(int id, View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		button.setBackgroundDrawable(new ButtonDrawable(this, getSkinPathPattern()));
		button.setTextColor(getSkinColor("ButtonTextColor"));
		button.setOnClickListener(listener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
	}
}
