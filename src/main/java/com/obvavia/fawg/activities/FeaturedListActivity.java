/*
 * Shows a featured list screen and turns taps on its rows into navigation. onCreate skins the
 * layout and action bar from the skin path, finds the list fragment and, when the MenuType setting
 * is 2, attaches a sliding menu. onResume requests an ad, onAdLoaded places it and onPause
 * releases it. featureSelected reads the tapped row's FeaturedViewHolder and picks UriDispatcher,
 * launchDetail or ActivityLauncher. launchDetail builds an Intent for DataDetailActivity whose
 * projection grows with the per-type feature flags read from SettingsStore.
 */
package com.obvavia.fawg.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.actionbarsherlock.view.MenuItem;
import com.obvavia.fawg.R;
import com.obvavia.fawg.fragments.FeaturedListFragment;
import com.obvavia.fawg.fragments.MenuListFragment;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.ads.AdBanner;
import com.dradetia.core.ads.AdManager;
import com.dradetia.core.ads.AdPosition;
import com.obvavia.fawg.dispatch.UriDispatcher;
import com.dradetia.core.holders.FeaturedViewHolder;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.ScreenType;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.ProjectionUtils;
import com.dradetia.core.util.SettingsStore;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class FeaturedListActivity extends BaseFragmentActivity implements AdManager.AdListener {

	/**
	 * Looked up from the inflated layout in onCreate; it is protected, so subclasses can reach the
	 * fragment.
	 */
	protected FeaturedListFragment listFragment;
	private SlidingMenu slidingMenu;
	private AdBanner adView;
	/**
	 * Starts true, but onCreate sets it to false, so only the first onResume after creation can
	 * ask for an interstitial; onResume then sets it back to true.
	 */
	private boolean resumedBefore = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate; the page title below comes from the
		// com.dradetia.pagetitle key, the same key launchDetail writes for the detail screen.
		Bundle extras = getIntent().getExtras();

		// -- Super
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featured_list);

		final Resources res = getResources();
		View root = findViewById(R.id.layout_root);
		// getSkinPathPattern is a format pattern with one slot for the file name; the root is kept
		// through setRootView so onDestroy can unbind its drawables.
		root.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_list.png")));
		this.setRootView(root);

		// -- Setup Action Bar
		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (!SettingsStore.isEnabled(AppFlags.HideTitles)) {
			getSupportActionBar().setTitle(extras.getString("com.dradetia.pagetitle"));
			// The colour string comes from the TitleColor setting and falls back to the given
			// default when that setting is absent.
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		} else {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		setSupportProgressBarIndeterminateVisibility(true);

		listFragment = (FeaturedListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);

		resumedBefore = false;

		// Check our setup to see if we should initialize our sliding menu
		if (getSettings().getInt("MenuType", 1) == 2) {
			// slidingMenu is only created on this path; onOptionsItemSelected only touches it
			// under the same MenuType 2 check.
			setupSlidingMenu();

			// Invoke our sliding menu for the user on the very first startup
			if (getSettings().getBoolean("isFirstTimeRunning", true) == true) {
				// The preference is written back as false right after this call, so it happens on
				// the first run only; FeedinatorActivity reads and clears the same key, so
				// whichever of the two screens runs first uses it up.
				slidingMenu.a(true);
				getSettings().edit().putBoolean("isFirstTimeRunning", false).commit();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Skipped entirely when ads are off for list pages, but resumedBefore is still set below.
		if (SettingsStore.isEnabledFor("AdsEnabledFor", ScreenType.ListPages)) {
			// If advertising is enabled for our lists, then pull an ad. If the user has already had one interstitial show for this
			// session, then show a banner advertisement instead of an interstitial.
			if (!resumedBefore && SettingsStore.isEnabledFor("InterstitialsEnabledFor", ScreenType.ListPages)) {
				// AdPosition.ANY leaves the format to AdManager; the banner that comes back is
				// placed by onAdLoaded according to its own position.
				AdManager.requestAd(this, getSettings(), this, AdPosition.ANY);
			} else {
				AdManager.requestAd(this, getSettings(), this, AdPosition.BANNER_BOTTOM);
			}
		}

		this.resumedBefore = true;
    }

	@Override
	public void onPause() {
		if (adView != null) {
			// Releases the banner that onAdLoaded stored and clears the field, so a later onResume
			// requests a fresh one and a second pause does not release it again.
			adView.release(false);
			adView = null;
		}

		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored Intent so later getIntent calls see the new one, then hands it to
		// handleIntent.
		super.setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Does nothing here; subclasses override it to react to Intents delivered through onNewIntent.
	 */
	protected void handleIntent(Intent intent) {
		return;
	}

	@Override
	protected void onDestroy() {
		// Unbinds while the root reference set in onCreate is still held, then clears it before
		// super.onDestroy.
		DisplayUtils.unbindDrawables(this.getRootView());
		this.setRootView(null);

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			// getRunningTasks lists tasks most recent first, so entry 0 is the task holding this
			// activity.
			ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
			// When the sliding menu is in use and this activity is alone in its task, Up calls the
			// sliding menu instead of finishing, because finishing the last activity would close
			// the task.
			if (getSettings().getInt("MenuType", -1) == 2 && taskInfo.get(0).numActivities <= 1) {
				slidingMenu.d(true);
			} else {
				this.finish();
			}

			return true;
		} else if (item.getItemId() == R.id.search_action_item) {
			onSearchRequested();
			return true;
		}
		// Returning false lets other handlers process items this method does not recognise.
		return false;
	}

	@Override
	public void onAdLoaded(Context context, AdBanner banner) {
		// A null banner is ignored and leaves any previously stored adView untouched.
		if (banner == null) return;

		// Stored even if no container is chosen below, so onPause still releases it.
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
			// Any other position gets no container, so the banner is kept but never shown.
			default:
				break;
		}

		// Show the ad in the chosen layout
		if (layout != null) {
			// AdManager is told the ad was displayed only once the show animation ends, not when
			// the banner loads.
			banner.show(context, layout, true, new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					AdManager.onAdDisplayed(banner, getSettings());
				}
			});
		}
	}

	/**
	 * Configures the menu and attaches it to the activity's content. setMenu inflates the layout
	 * that holds R.id.sliding_menu, so the fragment transaction has to come after it for
	 * MenuListFragment to find its container.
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

	public void featureSelected(View view) {
		// The row view carries its FeaturedViewHolder as a tag; custom is used as a numeric id
		// when it parses.
		FeaturedViewHolder holder = (FeaturedViewHolder) view.getTag();
		int id = -1;
		try {
			// A non-numeric custom value, such as one holding a content: URI, leaves id at -1.
			id = Integer.parseInt(holder.custom);
		} catch (NumberFormatException e) {
		}

		int dataType = -1;
		// Only parent types 2, 3, 6 and 20 map to a detail type; every other value leaves dataType
		// at -1 and, unless an earlier branch applies, ends in ActivityLauncher.
		switch (holder.parentType) {
			case 2: {
				dataType = 2;
				break;
			}
			case 3: {
				dataType = 3;
				break;
			}
			case 6: {
				dataType = 6;
				break;
			}
			case 20: {
				dataType = 20;
				break;
			}
		}

		// Order matters: a custom value containing content: wins over every type check. Example:
		// custom "abc" with parentType 3 gives id -1 and dataType 3, so the second branch fails on
		// id and the third calls launchDetail with listNumber -1.
		if (holder.custom.contains("content:")) {
			UriDispatcher.dispatch(this, this, getSettings(), getSupportFragmentManager(), holder.name, holder.custom);
		} else if (holder.parentType == DataType.List.getValue() && id != -1) {
			launchDetail(getSettings(), holder.name, holder.parentType, holder.parentId, id);
		} else if (dataType != -1) {
			launchDetail(getSettings(), holder.name, holder.parentType, holder.parentId, id);
		} else {
			// Anything else goes to ActivityLauncher with the raw parentType, parentId and custom
			// string.
			ActivityLauncher.launchScreen(this, getSettings(), getSupportFragmentManager(), holder.parentType, holder.parentId, holder.name, holder.custom);

		}
	}

	/**
	 * Builds and starts an Intent for DataDetailActivity and returns true. It logs and returns
	 * false without starting anything when dataType is unsupported or when a type 80 request has
	 * no list number. listNumber is also passed to every SettingsStore.isEnabled check, so the
	 * flags can differ per list; featureSelected ignores the result.
	 */
	public boolean launchDetail(SettingsStore settings, String title, int dataType, long primaryId, int listNumber) {
		/*----	Get our resource references					 	----*/
		Resources res = getResources();
		String packageName = getPackageName();
		// %1$s is filled with DataDetailActivity below, giving
		// <package>.activities.DataDetailActivity.
		String className = packageName + ".activities.%1$s";

		/*---- Format our intent with the appropriate data ----*/
		Intent i = new Intent();

		/*---- Construct the data projection based on settings ----*/
		String[] projection = null;

		DataType type = DataType.fromValue(dataType);
		
		Boolean userDataEnabled = SettingsStore.isEnabled(type, listNumber, UserDataFlags.FavoritesEnabled);
		Boolean annotationsEnabled = SettingsStore.isEnabled(type, listNumber, ItemAction.UseNotes);
		Boolean itemInfoEnabled = SettingsStore.isEnabled(type, listNumber, ModuleFlags.UseItemInfo);
		Boolean showOnMapEnabled = SettingsStore.isEnabled(type, listNumber, ItemAction.ShowOnMap);
		Boolean ratingsEnabled = SettingsStore.isEnabled(type, listNumber, UserDataFlags.RatingsEnabled);
		Boolean votingEnabled = SettingsStore.isEnabled(type, listNumber, UserDataFlags.VotesEnabled);
		Boolean totalFavsEnabled = SettingsStore.isEnabled(type, listNumber, UserDataFlags.TotalFavoritesEnabled);
		Boolean totalVotesEnabled = SettingsStore.isEnabled(type, listNumber, UserDataFlags.TotalVotesEnabled);
		Boolean avgRatingEnabled = SettingsStore.isEnabled(type, listNumber, UserDataFlags.AvgRatingEnabled);

		// Each check below adds SQL column expressions; IFNULL turns a missing user data value
		// into 0, so a row with no user data reads as not favourited, not voted and unrated.
		if (userDataEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Favorite > 0, 0) AS Favorite" });
		if (annotationsEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "Notes.Note AS Notes" });
		if (showOnMapEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "MapAnnotations.Name AS MapLocation", "Maps.FileName AS MapName" });
		if (votingEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });
		if (ratingsEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });
		// Any one of the three totals flags pulls in all five UserDataTotals columns.
		if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType", "UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes", "UserDataTotals.AverageRating AS AverageRating" });

		// Each case sets the data URI, the detail projection, the list projection and a where
		// clause on its own table's _id.
		switch (dataType) {
			case 2: {
				if (itemInfoEnabled == true) {
					// With item info on, both the detail and the list projections get the optional
					// columns and the URI switches to the item info variant; without it only the
					// detail projection gets them.
					i.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(R.array.event_w_item_info_projection), projection));
					i.putExtra("com.dradetia.data_list_projection", ProjectionUtils.concat(res.getStringArray(R.array.events_w_item_info_projection), projection));
					i.putExtra("com.dradetia.data_uri", res.getString(R.string.event_w_item_info_uri));
				} else {
					i.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(R.array.event_projection), projection));
					i.putExtra("com.dradetia.data_list_projection", res.getStringArray(R.array.events_projection));
					i.putExtra("com.dradetia.data_uri", res.getString(R.string.event_uri));
				}
				// primaryId is a long, so concatenation puts a bare number in the clause, e.g.
				// Events._id = 12.
				i.putExtra("com.dradetia.where", "Events._id = " + primaryId);
				break;
			}
			case 3: {
				i.putExtra("com.dradetia.data_uri", res.getString(R.string.item_uri));
				i.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(R.array.item_projection), projection));
				i.putExtra("com.dradetia.data_list_projection", res.getStringArray(R.array.items_projection));
				i.putExtra("com.dradetia.where", "Items._id = " + primaryId);
				break;
			}
			case 6: {
				i.putExtra("com.dradetia.data_uri", res.getString(R.string.vendor_uri));
				i.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(R.array.vendor_projection), projection));
				i.putExtra("com.dradetia.data_list_projection", res.getStringArray(R.array.vendors_projection));
				i.putExtra("com.dradetia.where", "Vendors._id = " + primaryId);
				break;
			}
			case 20: {
				i.putExtra("com.dradetia.data_uri", res.getString(R.string.sponsor_uri));
				i.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(R.array.sponsor_projection), projection));
				i.putExtra("com.dradetia.data_list_projection", res.getStringArray(R.array.sponsors_projection));
				i.putExtra("com.dradetia.where", "Sponsors._id = " + primaryId);
				break;
			}
			case 80: {
				// -1 is what featureSelected passes when custom did not parse as a number.
				if (listNumber == -1) {
					Log.e("Dispatch", "Unable to launch list detail activity: listNumber not specified correctly");
					return false;
				}

				i.putExtra("com.dradetia.data_uri", res.getString(R.string.generic_list_item_uri));
				i.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(R.array.generic_list_item_projection), projection));
				i.putExtra("com.dradetia.data_list_projection", res.getStringArray(R.array.generic_list_projection));
				i.putExtra("com.dradetia.where", "Lists._id = " + primaryId);
				break;
			}
			// Reached for any type other than 2, 3, 6, 20 and 80.
			default: {
				Log.e("Dispatch", "The list number for this URI is invalid.");
				return false;
			}
		}

		i.setClassName(packageName, String.format(className, "DataDetailActivity"));

		i.putExtra("com.dradetia.id", primaryId);
		i.putExtra("com.dradetia.detail_type", dataType);
		i.putExtra("com.dradetia.pagetitle", title);
		i.putExtra("com.dradetia.activity_layout", R.layout.data_detail);
		i.putExtra("com.dradetia.detail_fragment_layout", R.layout.data_detail_fragment);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(i);
		return true;
	}
}
