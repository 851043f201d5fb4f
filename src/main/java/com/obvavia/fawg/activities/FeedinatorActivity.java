/*
 * Opens a Feedinator feed group named by the com.dradetia.group_id extra, inflating the layout
 * given in com.dradetia.activity_layout. onCreate reads the group's FilterType through the app's
 * SQL content URI. Type 1 groups with a single feed skip the list and launch screen 1001 on that
 * feed's feed.json; every other case hands the group to the FeedinatorFragment. Ads, skinning and
 * the sliding menu follow the same pattern as FeaturedListActivity, while Up calls showFeedList
 * whenever isFeedActive is false.
 */
package com.obvavia.fawg.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.actionbarsherlock.view.MenuItem;
import com.obvavia.fawg.R;
import com.obvavia.fawg.fragments.MenuListFragment;
import com.dradetia.core.EventApplication;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.ads.AdBanner;
import com.dradetia.core.ads.AdManager;
import com.dradetia.core.ads.AdPosition;
import com.dradetia.core.fragments.FeedinatorFragment;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.ScreenType;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.util.List;

public class FeedinatorActivity extends BaseFragmentActivity implements AdManager.AdListener {

	protected FeedinatorFragment feedinatorFragment;
	private SlidingMenu slidingMenu;
	private AdBanner adView;
	/**
	 * True until the first onResume ends, so only that resume may request an interstitial.
	 */
	private boolean firstResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();

		// -- Super
		super.onCreate(savedInstanceState);
		// The layout resource id comes from the launching Intent rather than a fixed resource.
		setContentView(extras.getInt("com.dradetia.activity_layout"));

		final Resources res = getResources();
		View root = findViewById(R.id.layout_root);
		root.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_list.png")));
		this.setRootView(root);

		// -- Setup Action Bar
		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (!SettingsStore.isEnabled(AppFlags.HideTitles)) {
			getSupportActionBar().setTitle(extras.getString("com.dradetia.pagetitle"));
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		} else {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		setSupportProgressBarIndeterminateVisibility(true);

		// -- Setup Feedinator Fragment
		feedinatorFragment = (FeedinatorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

		String groupId = extras.getString("com.dradetia.group_id");
		// Escape quotes before embedding the id in SQL
		String safeGroupId = groupId == null ? null : groupId.replace("'", "''");
		int feedType = -1;
		
		// The whole SELECT is passed as the selection argument to the URI built by formatting
		// sql_uri with the package name; only the first row's FilterType is read.
		Cursor c = getContentResolver().query(Uri.parse(String.format(getResources().getString(R.string.sql_uri), getPackageName())), null, "SELECT * FROM FeedinatorGroups WHERE FeedinatorGroups._id = '" + safeGroupId + "'", null, null);
		c.moveToFirst();
		
		feedType = c.getInt(c.getColumnIndex("FilterType"));
		c.close();
		
		// If we have more than one feed in this feed group, allow the user to choose what they wish to view.
		if (feedType == 1){
			c = getContentResolver().query(Uri.parse(String.format(getResources().getString(R.string.sql_uri), getPackageName())), null, "SELECT * FROM FeedinatorFeeds WHERE FeedinatorFeeds.FeedinatorGroupId = '" + safeGroupId + "'", null, null);
			c.moveToFirst();
			
			if (c.getCount() > 1){
				feedinatorFragment.setFeedSource(feedType, groupId);
			} else {
				// Builds the directory from the first feed row's group id and feed id, e.g.
				// Feedinator/4/9/ under feeds for group 4 and feed 9, holding feed.json.
				File feedDir = FileUtils.getDirectory(EventApplication.getInstance(), "feeds", "Feedinator/" + c.getInt(c.getColumnIndex("FeedinatorGroupId")) + "/" + c.getInt(c.getColumnIndex("_id")) + "/", true, true);
				File feedFile = new File(feedDir, "feed.json");
				// Screen type 1001 gets parent id -1 and the file path as its custom value;
				// finish() below does not end onCreate, so the rest of the setup still runs.
				ActivityLauncher.launchScreen(this, getSettings(), getSupportFragmentManager(), 1001, -1L, "Slide Show", feedFile.getPath());
				
				finish();
			}
			c.close();
		} else {
			feedinatorFragment.setFeedSource(feedType, groupId);
		}
		
		// Check our setup to see if we should initialize our sliding menu
		if (getSettings().getInt("MenuType", 1) == 2){
			setupSlidingMenu();
			
			// Invoke our sliding menu for the user on the very first startup
			if (getSettings().getBoolean("isFirstTimeRunning", true) == true){
				slidingMenu.a(true);
				getSettings().edit().putBoolean("isFirstTimeRunning", false).commit();
			}    			
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (SettingsStore.isEnabledFor("AdsEnabledFor", ScreenType.ListPages)) {
			// If advertising is enabled for our lists, then pull an ad. If the user has already had one interstitial show for this
			// session, then show a banner advertisement instead of an interstitial.
			if (firstResume && SettingsStore.isEnabledFor("InterstitialsEnabledFor", ScreenType.ListPages)) {
				AdManager.requestAd(this, getSettings(), this, AdPosition.ANY);
			} else {
				AdManager.requestAd(this, getSettings(), this, AdPosition.BANNER_BOTTOM);
			}
		}

		// Cleared after the request, so later resumes of this instance only ask for bottom
		// banners.
		this.firstResume = false;
    }

	@Override
	public void onPause() {
		if (adView != null){
			// Releases and forgets the displayed ad so the next resume requests a new one.
			adView.release(false);
			adView = null;
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		DisplayUtils.unbindDrawables(this.getRootView());
		this.setRootView(null);

		super.onDestroy();

		// Free memory held by SQLite
		SQLiteDatabase.releaseMemory();
	}

	@Override
	public void onAdLoaded(Context context, AdBanner banner) {
		if (banner == null) return;

		// Kept even when no container matches, so onPause still releases it.
		this.adView = banner;
		ViewGroup layout = null;

		// Identify main layout
		switch (banner.getPosition()) {
			case BANNER_BOTTOM:
				layout = (ViewGroup) findViewById(R.id.list_banner_ad_container);
				break;
			case INTERSTITIAL:
				layout = (ViewGroup) findViewById(R.id.layout_root);
				break;
			default:
				break;
		}

		// Show the ad in the chosen layout
		if (layout != null) {
			banner.show(context, layout, true, new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// AdManager is notified only after the show animation finishes.
					AdManager.onAdDisplayed(banner, getSettings());
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
			// With MenuType 2 and this activity alone in its task, Up calls the sliding menu
			// instead of finishing; the default of -1 never equals 2, so without the setting
			// slidingMenu is never touched.
			if (getSettings().getInt("MenuType", -1) == 2 && taskInfo.get(0).numActivities <= 1) {
				slidingMenu.d(true);
			} else {
				// While isFeedActive is false, Up calls showFeedList and keeps the activity open;
				// otherwise it finishes.
				if (!feedinatorFragment.isFeedActive()){
					feedinatorFragment.showFeedList();
				} else {
					// Close the activity
					this.finish();
				}
			}

			return true;
		} else if (item.getItemId() == R.id.search_action_item) {
			onSearchRequested();
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back always finishes and skips the showFeedList handling that Up applies.
		this.finish();
	}

	/**
	 * Same order as in FeaturedListActivity: setMenu inflates the layout holding R.id.sliding_menu
	 * before MenuListFragment is placed in it.
	 */
	protected void setupSlidingMenu() {
		// Set up the SlidingMenu object and define its properties
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		// Set up the SlidingMenu view and input it into the menu
		slidingMenu.setMenu(R.layout.sliding_menu_fragment);
		getSupportFragmentManager().beginTransaction().replace(R.id.sliding_menu, new MenuListFragment()).commit();
	}
}
