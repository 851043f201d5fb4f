/*
 * Shows one configurable data list, as a DataListFragment list or a GridScheduleFragment grid
 * depending on orientation and per-list settings, under a skinned action bar with an optional
 * sliding menu. onCreate reads the launch extras into the list type, settings key and view flags,
 * adds the fragment, starts a cloud sync, and builds a preset SearchFilter when filter extras are
 * present. Search, the filter dialog and refreshList all push the one shared SearchFilter into the
 * list fragment; refreshList creates it if onCreate did not. Search runs in a separate
 * SearchableListAcitivity whose result intent is merged with the current extras and handled like a
 * new intent. Ads are requested on resume only outside grid mode and released on pause.
 */
package com.obvavia.fawg.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.fawg.R;
import com.obvavia.fawg.filter.FilterDialog;
import com.obvavia.fawg.filter.SearchFilter;
import com.obvavia.fawg.fragments.DataListFragment;
import com.obvavia.fawg.fragments.MenuListFragment;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.activities.SearchableListAcitivity;
import com.dradetia.core.activities.callbacks.MarkerListener;
import com.dradetia.core.activities.callbacks.TagMarker;
import com.dradetia.core.ads.AdBanner;
import com.dradetia.core.ads.AdManager;
import com.dradetia.core.ads.AdPosition;
import com.dradetia.core.ads.InterstitialAd;
import com.dradetia.core.net.CloudSyncTask2;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.ScreenType;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.menu.UserDataType;
import com.dradetia.core.fragments.GridScheduleFragment;
import com.dradetia.core.fragments.dialogs.InterstitialDialogFragment;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class DataListActivity extends BaseFragmentActivity implements FilterDialog.FilterDismissListener,
		DataListFragment.OnDataListFragmentListener, AdManager.AdListener
{
	/**
	 * True while a non-empty search text is applied; refreshList sets it and onBackPressed clears
	 * it.
	 */
	private boolean searchActive;
	private DataType listType;
	/**
	 * The ad last delivered to onAdLoaded; onPause releases and drops it, so each resume starts
	 * without one.
	 */
	private AdBanner adState;
	private int genericListNumber;
	/**
	 * Settings prefix built from the list type and generic list number; every per-list
	 * SettingsStore lookup here uses it.
	 */
	private String listKey;
	private boolean gridHorizontal;
	private boolean gridVertical;
	/**
	 * Computed once in onCreate from the current orientation and the two grid flags; it picks the
	 * fragment type and suppresses ads, search, filter and menu actions.
	 */
	private boolean gridMode;
	private SlidingMenu slidingMenu;
	/**
	 * Fragment added by addListFragment, held as MarkerListener so both the grid and the list
	 * fragment fit.
	 */
	private MarkerListener currentFragment;
	/**
	 * Shared filter: built in onCreate for preset filters, otherwise created by the first
	 * refreshList; the fragment reads it through getFilterState.
	 */
	private SearchFilter filter;
	/**
	 * Set when launched with preset filter extras; it hides the Filter action and stops
	 * clearFilter from resetting the filter.
	 */
	private boolean filtered;
	/**
	 * When true, refreshList flags the filter for a pending reset and onCreateOptionsMenu adds no
	 * actions.
	 */
	private boolean showMySchedule;
	private boolean landscape;
	/**
	 * Starts true but onCreate sets it false, so only the first onResume after creation checks
	 * interstitials; each onResume sets it back to true.
	 */
	private boolean resumed = true;
	// Whether this list was opened as a results list
	public boolean resultsListFlag = false;

	/**
	 * Standard Android callback for creating activities.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// get extras
		Bundle extras = getIntent().getExtras();
		// Extras are read without a null check, so the launching intent must carry them, including
		// the list type.
		setListType(DataType.fromValue(extras.getInt("com.dradetia.list_type")));
		setGenericListNumber(extras.getInt("com.dradetia.generic_list_number", 0));
		// Computed before the lookups below, which all depend on this prefix.
		listKey = DataType.getSettingPrefix(getListType(), getGenericListNumber());
		// get view options
		gridHorizontal = SettingsStore.isEnabled(listKey, ModuleFlags.ShowGridHorizontal);
		gridVertical = SettingsStore.isEnabled(listKey, ModuleFlags.ShowGridVertical);
		showMySchedule = extras.getBoolean("com.dradetia.show_myschedule", false);
		resultsListFlag = extras.getBoolean("com.dradetia.isresultslist");
		// set rotation settings for grid display
		if (gridHorizontal)
		{
			// Only lists allowing a horizontal grid may rotate; the rest stay portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// show content view
		setContentView(extras.getInt("com.dradetia.activity_layout"));
		// Get important stuffs
		Resources resources = getResources();
		View root = this.findViewById(R.id.layout_root);
		setRootView(root);
		landscape = (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// && binds before ||: landscape with ShowGridHorizontal on gives grid mode, while portrait
		// follows ShowGridVertical alone. It must be set here, before addListFragment picks the
		// fragment type from it.
		gridMode = (landscape && gridHorizontal || !landscape && gridVertical);
		// set background
		root.setBackgroundDrawable(new BitmapDrawable(resources, String.format(getSkinPathPattern(),
				"back_list.png")));
		// initialize
		addListFragment(extras);
		getSupportActionBar().setBackgroundDrawable(
				new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// With HideTitles on, the title is hidden entirely instead of being set.
		if (!SettingsStore.isEnabled(AppFlags.HideTitles))
		{
			getSupportActionBar().setTitle(extras.getString("com.dradetia.pagetitle"));
			// TitleColor is stored as a hex string; the default applies when the setting is
			// absent.
			getSupportActionBar().setTitleTextColor(
					ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		}
		else
		{
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		// Marks the coming first onResume as following creation, which enables its interstitial
		// check.
		resumed = false;
		// perform initial cloud sync
		syncCloudData(listKey);
		// MenuType 2 selects the sliding menu; for any other value slidingMenu stays null, and
		// onOptionsItemSelected repeats this test before using it.
		if (getSettings().getInt("MenuType", 1) == 2)
		{
			setupSlidingMenu();
			// Swipe from Right to show the menu for the first time
			if (getSettings().getBoolean("isFirstTimeRunning", true) == true)
			{
				// Runs only while isFirstTimeRunning is absent or true; the flag is stored as
				// false right after, so later launches skip this.
				slidingMenu.a(true);
				getSettings().edit().putBoolean("isFirstTimeRunning", false).commit();
			}
		}
		// initiate preset filter if necessary
		int[] tags = extras.getIntArray("com.dradetia.filter.tags");
		int[] locations = extras.getIntArray("com.dradetia.filter.locations");
		boolean favoritesOnly = extras.getBoolean("com.dradetia.filter.favoritesonly");
		int sortOrder = extras.getInt("com.dradetia.filter.sorttype");
		// Any one of tag ids, location ids, favorites-only or a sort other than NONE makes this a
		// preset filtered list.
		if (tags != null || locations != null || favoritesOnly || sortOrder != UserDataType.NONE.getValue())
		{
			// Built with the extra true argument, unlike the plain filter refreshList creates.
			this.filter = new SearchFilter(getSettings(), listKey, true);
			this.filtered = true;
			// favoritesOnly here overrides the show_myschedule extra read above.
			this.showMySchedule = favoritesOnly;
			if (tags != null)
			{
				this.filter.addSportIds(tags);
			}
			if (locations != null)
			{
				this.filter.addLocationIds(locations);
			}
			if (sortOrder != UserDataType.NONE.getValue())
			{
				this.filter.setSortOrder(sortOrder);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// If not in grid mode, grab interstitial and banner ads if enabled
		boolean showInterstitial = false;
		boolean showBanner = false;
		if (!gridMode)
		{
			// Interstitials are considered only on the first resume after onCreate; banners on
			// every resume.
			if (!resumed)
			{
				showInterstitial = SettingsStore.isEnabledFor("InterstitialsEnabledFor", ScreenType.ListPages);
			}
			showBanner = SettingsStore.isEnabledFor("AdsEnabledFor", ScreenType.ListPages);
			AdPosition position = null;
			// Example: both enabled gives ANY, only banners gives BANNER_BOTTOM, neither leaves
			// position null and no ad is requested.
			if (showInterstitial && showBanner)
			{
				position = AdPosition.ANY;
			}
			else if (showInterstitial)
			{
				position = AdPosition.INTERSTITIAL;
			}
			else if (showBanner)
			{
				position = AdPosition.BANNER_BOTTOM;
			}
			if (position != null)
			{
				AdManager.requestAd(this, getSettings(), this, position);
			}
		}
		// Runs on every resume, creating the filter if needed and pushing it to the list fragment.
		this.refreshList();
		this.resumed = true;
	}

	@Override
	public void onPause()
	{
		if (adState != null)
		{
			// Pairs with the request in onResume; nulling it prevents a second release.
			adState.release(false);
			adState = null;
		}
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
	}

	@Override
	protected void onDestroy()
	{
		// cleanup resources
		DisplayUtils.unbindDrawables(getRootView());
		// The root view is unbound and cleared before super.onDestroy; SQLite memory is released
		// after teardown.
		setRootView(null);
		super.onDestroy();
		SQLiteDatabase.releaseMemory();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// clear previous parameters stored in case of switching between
		// search/filter/sort mode
		getIntent().removeExtra("query");
		// The standard search query keys are removed first so the merged intent below cannot carry
		// a stale query.
		getIntent().removeExtra("user_query");
		// set intent to persist extras between actions
		intent.putExtras(getIntent().getExtras());
		// putExtras copies the current extras onto the new intent, overwriting keys present in
		// both, so list type, layout and filter extras survive while the new query is kept.
		setIntent(intent);
		// handle intent based on properties
		handleIntent(intent);
	}

	protected void handleIntent(Intent intent)
	{
		// A search returns its text under SearchManager.QUERY; the list is filtered by it.
		String query = intent.getStringExtra(SearchManager.QUERY);
		// Intents without a query leave the filter unchanged.
		if (query != null)
		{
			applySearch(query);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// prepare to show menu items based on screen density
		DisplayMetrics metrics = new DisplayMetrics();
		// Each icon's target density is set from these metrics so skin bitmaps scale to the
		// screen.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (!showMySchedule)
		{
			// TODO: move showing menu items into fragments and show/hide menu
			// items from fragment
			// filter
			if (!gridMode && SettingsStore.isEnabled(listKey, ModuleFlags.FilterEnabled) && !filtered)
			{
				BitmapDrawable filterIcon = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(),
						"button_title_filter.png"));
				filterIcon.setTargetDensity(metrics);
				// Order values place Search first, Filter second and MySchedule third; Filter is
				// omitted for preset filtered lists.
				menu.add(0, R.id.filter_action_item, 1, "Filter").setIcon(filterIcon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			// search
			if (!gridMode && SettingsStore.isEnabled(listKey, ModuleFlags.SearchEnabled))
			{
				BitmapDrawable searchIcon = new BitmapDrawable(getResources(), String.format(getSkinPathPattern(),
						"button_title_search.png"));
				searchIcon.setTargetDensity(metrics);
				menu.add(0, R.id.search_action_item, 0, "Search").setIcon(searchIcon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			// my schedule
			if (!gridMode && SettingsStore.isEnabled("Event", UserDataFlags.FavoritesEnabled))
			{
				BitmapDrawable myscheduleIcon = new BitmapDrawable(getResources(), String.format(
						getSkinPathPattern(), "button_title_bookmarks.png"));
				myscheduleIcon.setTargetDensity(metrics);
				menu.add(0, R.id.my_schedule_action_item, 2, "MySchedule").setIcon(myscheduleIcon)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		if (item.getItemId() == android.R.id.home)
		{
			// close the activity or go up to module's home screen
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// The first entry is read as this task; the sliding menu opens only when this is its
			// only activity, otherwise the screen closes.
			List<RunningTaskInfo> taskInfo = am.getRunningTasks(10);
			// if have sliding menu && only have 1 activity running => open
			// menu
			if (getSettings().getInt("MenuType", -1) == 2 && taskInfo.get(0).numActivities <= 1)
			{
				slidingMenu.d(true);
			}
			else
			{
				finish();
			}
		}
		else if (item.getItemId() == R.id.filter_action_item)
		{
			showFilterDialog();
		}
		else if (item.getItemId() == R.id.search_action_item)
		{
			onSearchRequested();
		}
		else if (item.getItemId() == R.id.my_schedule_action_item)
		{
			openMySchedule();
		}
		else
		{
			handled = false;
		}
		return handled;
	}

	@Override
	public void onBackPressed()
	{
		// While a search is applied in list mode, back clears the search instead of leaving the
		// screen.
		if (searchActive && !gridMode)
		{
			// leave search mode and clear the search text
			if (currentFragment instanceof TagMarker)
			{
				searchActive = false;
				applySearch("");
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	protected void setSearchActive(boolean searchActive)
	{
		this.searchActive = searchActive;
	}

	protected boolean isGridMode()
	{
		return gridMode;
	}

	protected void addListFragment(Bundle extras)
	{
		FragmentManager fm = getSupportFragmentManager();
		// The container's existing views are removed before the add, so only the new fragment's
		// view shows.
		FragmentTransaction ft = fm.beginTransaction();
		// determine grid or list mode
		if (isGridMode())
		{
			// create grid fragment
			GridScheduleFragment fragment = new GridScheduleFragment();
			// The grid fragment gets only the generic list number, not the list type or parent.
			fragment.setContentType(getGenericListNumber());
			fragment.setSortOrder(extras.getString("com.dradetia.sort"));
			fragment.setProjection(extras.getStringArray("com.dradetia.projection"));
			setCurrentFragment(fragment);
		}
		else
		{
			// create list view fragment
			DataListFragment fragment = new DataListFragment();
			// A missing parentId extra reads as 0.
			fragment.configure(getListType(), getGenericListNumber(), extras.getString("com.dradetia.sort"),
					extras.getStringArray("com.dradetia.projection"),
					DataType.fromValue(extras.getInt("com.dradetia.parentDataType")),
					extras.getLong("com.dradetia.parentId"));
			setCurrentFragment(fragment);
		}
		// clean up previous fragment
		((ViewGroup) this.findViewById(R.id.list_fragment_container)).removeAllViews();
		// add current fragment
		ft.add(R.id.list_fragment_container, (Fragment) getCurrentFragment());
		// commit changes
		ft.commit();
	}

	protected void setCurrentFragment(MarkerListener fragment)
	{
		this.currentFragment = fragment;
	}

	protected MarkerListener getCurrentFragment()
	{
		return currentFragment;
	}

	@Override
	public void onAdLoaded(final Context context, final AdBanner bannerAd)
	{
		if (bannerAd != null)
		{
			// Stored before display so onPause can release it; positions other than the two cases
			// below are stored but not shown.
			adState = bannerAd;
			switch (bannerAd.getPosition())
			{
				case BANNER_BOTTOM:
					// add to list banner ad container
					final ViewGroup bannerContainer = (ViewGroup) findViewById(R.id.list_banner_ad_container);
					if (bannerContainer != null)
					{
						// onAdDisplayed is reported only after the banner's animation ends, and
						// only when the layout has the banner container.
						bannerAd.show(context, bannerContainer, true, new AnimationListener()
						{
							@Override
							public void onAnimationStart(Animation animation)
							{
							}

							@Override
							public void onAnimationEnd(Animation animation)
							{
								AdManager.onAdDisplayed(bannerAd, getSettings());
							}

							@Override
							public void onAnimationRepeat(Animation animation)
							{
							}
						});
					}
					break;
				case INTERSTITIAL:
					// display interstitial fragment
					if (bannerAd.getView(context) != null)
					{
						// Shown as a dialog only when the ad produced a view; the dialog is then
						// tracked with the ad.
						InterstitialDialogFragment dialog =
								InterstitialDialogFragment.newInstance((InterstitialAd) adState);
						dialog.show(getSupportFragmentManager(), "interstitial");
						AdManager.trackInterstitial(bannerAd, dialog, getSettings());
					}
					break;
			}
		}
	}

	@Override
	public boolean onSearchRequested()
	{
		boolean retVal = false;
		// Same conditions as the Search action; false is returned in grid mode or when search is
		// disabled.
		if (!isGridMode() && SettingsStore.isEnabled(listKey, ModuleFlags.SearchEnabled))
		{
			Intent intent = new Intent(this, SearchableListAcitivity.class);
			intent.putExtras(getIntent().getExtras());
			// Request code 1001 is matched in onActivityResult.
			this.startActivityForResult(intent, 1001);
			retVal = true;
		}
		return retVal;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful search result is applied; a cancelled search leaves the list
		// unchanged.
		if (requestCode == 1001 && resultCode == RESULT_OK)
		{
			// replace the intent with a special one to retain previous filter
			// properties
			getIntent().removeExtra(SearchManager.QUERY);
			getIntent().removeExtra(SearchManager.USER_QUERY);
			// Same merge as onNewIntent: the result keeps its query and regains the other current
			// extras.
			data.putExtras(getIntent().getExtras());
			setIntent(data);
			handleIntent(data);
		}
	}

	public void openMySchedule()
	{
		// Opens the Event screen with id -1 and the showMySchedule marker.
		ActivityLauncher.launchScreen(this, getSettings(), getSupportFragmentManager(), DataType.Event.getValue(), -1L,
				"My Schedule", "showMySchedule");
	}

	protected void setupSlidingMenu()
	{
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		// Attached in SLIDING_CONTENT mode before the menu layout is set, so R.id.sliding_menu
		// exists for the transaction below.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu_fragment);
		getSupportFragmentManager().beginTransaction().replace(R.id.sliding_menu, new MenuListFragment()).commit();
	}

	protected void syncCloudData(String key)
	{
		// initiate sync
		if (SettingsStore.isEnabled(key, UserDataFlags.FavoritesEnabled)
				|| SettingsStore.isEnabled(key, UserDataFlags.RatingsEnabled)
				|| SettingsStore.isEnabled(key, UserDataFlags.VotesEnabled))
		{
			// Runs only when favorites, ratings or votes are enabled for the key; prepare is
			// called before execute, which receives the CloudDirectory setting.
			CloudSyncTask2 cloudSync = new CloudSyncTask2(this);
			cloudSync.prepare();
			cloudSync.execute(getSettings().getString("CloudDirectory", ""));
		}
	}

	@Override
	public void onFilterDismiss()
	{
		// The dialog was given this same filter object, so refreshing pushes its current state to
		// the fragment.
		refreshList();
	}

	public void applySearch(String searchText)
	{
		// filter must be non-null here; refreshList creates it on the first onResume.
		filter.setSearchText(searchText);
		refreshList();
	}

	private void refreshList()
	{
		if (filter == null)
		{
			filter = new SearchFilter(getSettings(), listKey);
		}
		// The pending-reset flag follows showMySchedule on every refresh.
		filter.setPendingReset(showMySchedule);
		// Only list fragments receive the filter; grid mode ignores it.
		if (getCurrentFragment() instanceof DataListFragment)
		{
			((DataListFragment) getCurrentFragment()).updateFilterState(filter);
		}
		// Follows the filter text, so applySearch("") ends search mode.
		setSearchActive(!StringUtils.isEmpty(filter.getSearchText()));
	}

	public void clearFilter()
	{
		// Preset filters keep their tags, locations and sort and lose only the search text; other
		// filters are fully reset first.
		if (!filtered)
		{
			filter.reset();
		}
		applySearch("");
	}

	public void showFilterDialog()
	{
		if (SettingsStore.isEnabled(listKey, ModuleFlags.FilterEnabled))
		{
			// Event lists pass true as the last argument, other types false; both edit the shared
			// filter.
			if (getListType() == DataType.Event)
			{
				new FilterDialog(this, getListType(), getGenericListNumber(), getSettings(), getSkinName(), filter,
						true).show();
			}
			else
			{
				new FilterDialog(this, getListType(), getGenericListNumber(), getSettings(), getSkinName(), filter,
						false).show();
			}
		}
	}

	@Override
	public SearchFilter getFilterState()
	{
		// May be null before the first refreshList.
		return filter;
	}

	public DataType getListType()
	{
		return listType;
	}

	protected void setListType(DataType listType)
	{
		this.listType = listType;
	}

	public int getGenericListNumber()
	{
		return genericListNumber;
	}

	protected void setGenericListNumber(int genericListNumber)
	{
		this.genericListNumber = genericListNumber;
	}
}
