/*
 * Shows the trivia start screen. onCreate picks the layout from an extra, with trivia_intro as the
 * default. It skins the background and action bar from files under the skin path, sets the title
 * and text colours from settings, and makes the start button launch TriviaDetailActivity by class
 * name with the same page title. onResume then rewrites the high score text from the stored
 * setting each time the screen comes back. highScoreView is found in onCreate and read in
 * onResume, so it relies on the activity lifecycle running onCreate first.
 */
package com.obvavia.fawg.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.obvavia.fawg.R;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.SettingsStore;

/**
 * Start screen of the trivia quiz (the list with index 3): how the game goes, the high score kept
 * in settings ("TriviaHighScore") and the button that opens TriviaDetailActivity.
 */
public class TriviaIntroActivity extends BaseFragmentActivity {

	/**
	 * Found in onCreate and refreshed in onResume; null until onCreate has run.
	 */
	private TextView highScoreView;

	/**
	 * The title shown here; the start button passes it on so the detail screen shows the same
	 * title.
	 */
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras may be null when the screen is started without any; an empty Bundle lets the
		// getInt and getString defaults apply.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		// A caller may swap the layout through this extra, but that layout must still hold every
		// id looked up below, or findViewById returns null and the next call throws.
		setContentView(extras.getInt("com.dradetia.activity_layout", R.layout.trivia_intro));

		Resources res = getResources();
		View root = findViewById(R.id.trivia_intro_layout_root);
		// The file name is formatted into the skin path pattern, so the image comes from the
		// current skin's folder.
		root.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_detail.png")));
		setRootView(root);

		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(),
				"back_title.png")));
		// The up arrow's press arrives as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		title = extras.getString("com.dradetia.pagetitle");
		// Both a missing and an empty extra fall back to "Trivia".
		if (TextUtils.isEmpty(title)) {
			title = "Trivia";
		}
		// With HideTitles set the title is not shown at all and TitleColor is never read.
		if (SettingsStore.isEnabled(AppFlags.HideTitles)) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		} else {
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor",
					"FF40FF00")));
		}

		// One parsed colour is used for both the intro text and the high score line.
		int textColor = ColorUtils.parseColor(getSettings().getString("TextColor", "FF000000"));
		((TextView) findViewById(R.id.trivia_intro_text)).setTextColor(textColor);
		highScoreView = (TextView) findViewById(R.id.trivia_intro_high_score);
		highScoreView.setTextColor(textColor);

		// The listener reads the title field at click time, so it sends the title chosen above.
		findViewById(R.id.trivia_intro_start).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The target class name is built from the activity class pattern and resolved
				// within this app's package name.
				intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "TriviaDetailActivity"));
				intent.putExtra("com.dradetia.pagetitle", title);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		// The score defaults to 0, so before any game has been stored the string is formatted with
		// 0.
		super.onResume();
		// A finished game may have raised the high score.
		highScoreView.setText(getString(R.string.trivia_high_score, getSettings().getInt("TriviaHighScore", 0)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled; returning false leaves every other item to default
		// handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}
}
