/*
 * Runs a configurable list screen. onCreate reads the intent extras, builds the settings prefix
 * listName and decides between a grid fragment and a list fragment, using the per-orientation grid
 * flags. It also starts a cloud sync, can attach a sliding menu, and may build a preset
 * EventFilter from filter extras. Each onResume may request ads and then calls refreshModel, which
 * pushes the shared EventFilter into the DataListFragment. The filter dialog, search text and back
 * presses all end in refreshModel. Search opens SearchableListAcitivity with request code 1001,
 * and its result is merged into the current intent just as onNewIntent does.
 */
package com.dradetia.core.activities;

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
import com.dradetia.core.ResourceIds.Dimen;
import com.dradetia.core.ResourceIds.Drawable2;
import com.dradetia.core.ResourceIds.Id;
import com.dradetia.core.ResourceIds.Layout;
import com.dradetia.core.activities.callbacks.MarkerListener;
import com.dradetia.core.activities.callbacks.TagMarker;
import com.dradetia.core.ads.AdBanner;
import com.dradetia.core.ads.AdManager;
import com.dradetia.core.ads.AdPosition;
import com.dradetia.core.ads.InterstitialAd;
import com.dradetia.core.controllers.FilterController;
import com.dradetia.core.fragments.DataListFragment;
import com.dradetia.core.fragments.GridScheduleFragment;
import com.dradetia.core.fragments.MenuListFragment;
import com.dradetia.core.fragments.dialogs.InterstitialDialogFragment;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.ScreenType;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.menu.UserDataType;
import com.dradetia.core.models.EventFilter;
import com.dradetia.core.net.CloudSyncTask2;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class DataListActivity extends BaseFragmentActivity
    implements AdManager.AdListener, FilterController.FilterDismissListener,
    DataListFragment.OnDataListFragmentListener
{

    /**
     * Decoded from the int extra "com.dradetia.list_type"; together with genericListNumber it
     * picks the fragment content and the settings prefix.
     */
    private DataType listType;

    /**
     * Falls back to 0 when the extra is absent.
     */
    private int genericListNumber;

    private SlidingMenu slidingMenu;

    /**
     * Per-list setting that allows the grid in landscape; when it is false the activity is locked
     * to portrait.
     */
    private boolean showGridHorizontal;

    private boolean showGridVertical;

    private boolean landscape;

    /**
     * True when the current orientation's grid flag is set. While true, ads are not requested, no
     * action items are added, search is refused and back always leaves the screen.
     */
    private boolean gridLayout;

    /**
     * Models the user's filtering choices for the list.
     */
    private EventFilter listModel;

    /**
     * Either a GridScheduleFragment or a DataListFragment, chosen in setupFragment; only a
     * DataListFragment receives filter updates.
     */
    private MarkerListener currentFragment;

    /**
     * True while the filter holds non-empty search text, so that back clears the search instead of
     * leaving.
     */
    private boolean backNavigationEnabled;

    /**
     * The last ad delivered to onAdLoaded, kept so onPause can release it.
     */
    private AdBanner adUnit;

    /**
     * Starts from "com.dradetia.show_myschedule" but is overwritten by the preset "favoritesonly"
     * extra whenever any preset filter is present. When true, no action items are added, and it is
     * passed to the filter's setResetting.
     */
    private boolean favoritesOnly;

    /**
     * onCreate sets this to false, and the first onResume sets it back to true after checking it,
     * so an interstitial can be requested only on the first resume after creation.
     */
    private boolean resumedOnce = true;

    /**
     * Set when the intent carries preset filters; it hides the Filter action and stops
     * clearFilters from resetting the filter.
     */
    private boolean filtersApplied = false;

    /**
     * Key prefix for every per-list SettingsStore lookup and for the EventFilter.
     */
    private String listName;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // A missing extra reads as 0 through getInt before being decoded.
        setListType(DataType.fromValue(extras
                .getInt("com.dradetia.list_type")));
        setGenericListNumber(extras.getInt("com.dradetia.generic_list_number", 0));
        listName = DataType.getSettingPrefix(getListType(), getGenericListNumber());

        showGridHorizontal =
                SettingsStore.isEnabled(listName,
                        ModuleFlags.ShowGridHorizontal);
        showGridVertical =
                SettingsStore.isEnabled(listName,
                        ModuleFlags.ShowGridVertical);
        favoritesOnly = extras.getBoolean("com.dradetia.show_myschedule", false);


        // Rotation is allowed only when a horizontal grid is enabled; otherwise the screen is
        // pinned to portrait.
        if (showGridHorizontal) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout id comes from the caller and must contain both layout_root and
        // list_fragment_container, which are looked up next and in setupFragment.
        setContentView(extras.getInt("com.dradetia.activity_layout"));

        Resources res = getResources();
        View view = findViewById(Id.layout_root);
        setRootView(view);

        landscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Example: in landscape with ShowGridHorizontal on, the result is a grid; in portrait with
        // only ShowGridHorizontal on, the result is a list.
        gridLayout =
                (landscape && showGridHorizontal)
                        || (!landscape && showGridVertical);

        // The skin path pattern is a format string that gets the file name inserted.
        view.setBackgroundDrawable(new BitmapDrawable(res, String.format(
                getSkinPathPattern(), "back_list.png")));

        // Must follow setContentView and the gridLayout calculation, because setupFragment reads
        // isGridLayout and the fragment container view.
        setupFragment(extras);

        getSupportActionBar().setBackgroundDrawable(
                new BitmapDrawable(res, String.format(getSkinPathPattern(),
                        "back_title.png")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!SettingsStore.isEnabled(AppFlags.HideTitles)) {
            getSupportActionBar().setTitle(
                    extras.getString("com.dradetia.pagetitle"));
            // The "TitleColor" setting is parsed by ColorUtils, falling back to the default colour
            // string when unset.
            getSupportActionBar().setTitleTextColor(
                    ColorUtils.parseColor(getSettings().getString("TitleColor",
                            "FF40FF00")));
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Arms the interstitial check for the onResume that follows.
        resumedOnce = false;

        syncCloudData(listName);

        // Only MenuType 2 builds the sliding menu; the default is 1.
        int menuType =
                getSettings().getInt("MenuType", 1);

        if (menuType == 2) {
            setupSlidingMenu();

            // Writing the flag back to false means this call on slidingMenu happens only on the
            // first run recorded in these settings.
            if (getSettings().getBoolean("isFirstTimeRunning", true)) {
                slidingMenu.a(true);
                getSettings().edit()
                        .putBoolean("isFirstTimeRunning", false)
                        .commit();
            }
        }

        int[] categories =
                extras.getIntArray("com.dradetia.filter.tags");
        int[] locations =
                extras.getIntArray("com.dradetia.filter.locations");
        boolean presetFavoritesOnly = extras.getBoolean("com.dradetia.filter.favoritesonly");
        int sorting =
                extras.getInt("com.dradetia.filter.sorttype");
        // Any tag or location array, a favourites-only preset, or a sort type other than NONE
        // counts as a preset and triggers this block.
        if (categories != null || locations != null || presetFavoritesOnly
                || sorting != UserDataType.NONE.getValue()) {
            // Built here with true as its third argument; because listModel is then non-null,
            // refreshModel will not replace it with a default filter.
            listModel = new EventFilter(getSettings(), listName, true);
            filtersApplied = true;

            // Overrides the show_myschedule value, including with false.
            favoritesOnly = presetFavoritesOnly;

            if (categories != null) {
                listModel.addCategories(categories);
            }
            if (locations != null ) {
                listModel.addLocations(locations);
            }
            if (sorting != UserDataType.NONE.getValue()) {
                listModel.setSortOrder(sorting);
            }
        }
    }

     @Override
     public void onResume()
     {
         super.onResume();

         // Ads are skipped entirely in grid layout.
         if (!gridLayout) { // don't load ads in grid

             boolean interstitial =
                     !resumedOnce
                             && SettingsStore.isEnabledFor(
                                     "InterstitialsEnabledFor",
                                     ScreenType.ListPages);
             boolean banner =
                     SettingsStore.isEnabledFor("AdsEnabledFor",
                             ScreenType.ListPages);

             AdPosition adPosition = null;

             // Example: with both interstitial and banner enabled the request uses ANY; with only
             // banners it uses BANNER_BOTTOM; with neither, no request is made.
             if (interstitial && banner) {
                 adPosition = AdPosition.ANY;
             } else if (interstitial) {
                 adPosition = AdPosition.INTERSTITIAL;
             } else if (banner) {
                 adPosition = AdPosition.BANNER_BOTTOM;
             }

             if (adPosition != null) {
                 // This activity is passed as the AdListener, so results arrive in onAdLoaded.
                 AdManager.requestAd(this, getSettings(), this, adPosition);
             }
         }
         // Runs on every resume; on the first resume without presets it creates the default filter
         // and hands it to the list fragment.
         refreshModel();
         resumedOnce = true;
     }

     @Override
     public void onPause()
     {
         // The banner is deactivated and dropped while paused; the next onAdLoaded stores a new
         // one.
         if (adUnit != null) {
             adUnit.release(false);
             adUnit = null;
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
         // Drawables are unbound while the root view is still referenced, and only then is the
         // reference cleared.
         DisplayUtils.unbindDrawables(getRootView());
         setRootView(null);
         super.onDestroy();
         SQLiteDatabase.releaseMemory();
     }

     @Override
     protected void onNewIntent(Intent intent)
     {
         // Strips the old search extras so that copying the remaining extras into the new intent
         // cannot overwrite its query. Any other keys in the new intent are replaced by the
         // current values.
         getIntent().removeExtra(SearchManager.QUERY);
         getIntent().removeExtra(SearchManager.USER_QUERY);
         intent.putExtras(getIntent().getExtras());
         setIntent(intent);
         handleIntent(intent);
     }

     /**
      * Called after onNewIntent and after a successful search result, with the merged intent; it
      * does nothing here and subclasses can override it.
      */
     protected void handleIntent(Intent intent)
     {

     }

     @Override
     public boolean onCreateOptionsMenu(Menu menu)
     {
         DisplayMetrics metrics = new DisplayMetrics();
         // Display metrics are used to scale each skin bitmap to the screen density.
         getWindowManager().getDefaultDisplay().getMetrics(metrics);

         if (!favoritesOnly) {

             // The Filter action appears only outside grid layout, when filtering is enabled for
             // this list and no preset filter was passed in.
             if (!gridLayout
                 && SettingsStore.isEnabled(listName,
                             ModuleFlags.FilterEnabled)
                     && !filtersApplied) {
                 BitmapDrawable drawable =
                         new BitmapDrawable(getResources(), String.format(
                                 getSkinPathPattern(), "button_title_filter.png"));
                 drawable.setTargetDensity(metrics);
                 menu.add(0, Id.filter_action_item, 1, "Filter")
                         .setIcon(drawable)
                         .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
             }

             if (!gridLayout
                 && SettingsStore.isEnabled(listName,
                            ModuleFlags.SearchEnabled)) {
                 BitmapDrawable drawable =
                         new BitmapDrawable(getResources(), String.format(
                                 getSkinPathPattern(), "button_title_search.png"));
                 drawable.setTargetDensity(metrics);
                 // The order values put Search at 0, Filter at 1 and MySchedule at 2.
                 menu.add(0, Id.search_action_item, 0, "Search")
                         .setIcon(drawable)
                         .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
             }

             if (!gridLayout
                 && SettingsStore.isEnabled("Event",
                         UserDataFlags.FavoritesEnabled)) {
                 BitmapDrawable drawable =
                         new BitmapDrawable(getResources(), String.format(
                                 getSkinPathPattern(),
                                 "button_title_bookmarks.png"));
                 drawable.setTargetDensity(metrics);
                 menu.add(0, Id.my_schedule_action_item, 2, "MySchedule")
                         .setIcon(drawable)
                         .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
             }
         }

         return true;
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item)
     {
         boolean success = false;
         if (item.getItemId() == android.R.id.home) {
             ActivityManager activityManager =
                     (ActivityManager) this
                             .getSystemService(Context.ACTIVITY_SERVICE);
             // Entry 0 is taken as the top task, and its activity count decides between the
             // sliding-menu call and finish.
             List<RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);

             // With the sliding menu enabled and this activity alone in its task, Up calls the
             // sliding menu instead of finishing. slidingMenu exists only when MenuType is 2,
             // which matches this check.
             if (getSettings().getInt("MenuType", -1) == 2 && taskInfo.get(0).numActivities <= 1) {
                 slidingMenu.d(true);
             } else {
                 finish();
             }
             success = true;
         } else if (item.getItemId() == Id.filter_action_item) {
             showFilterDialog();
             success = true;
         } else if (item.getItemId() == Id.search_action_item) {
             onSearchRequested();
             success = true;
         } else if (item.getItemId() == Id.my_schedule_action_item) {
             showMySchedule();
             success = true;
         }
         return success;
     }

     @Override
     public void onBackPressed()
     {
         // Back behaves normally in grid layout or when no search text is active.
         if (!backNavigationEnabled || gridLayout) {
             super.onBackPressed();
             return;
         }

         // When search is active, back clears the search text through applyQuery if the fragment
         // is a TagMarker; for any other fragment the press is consumed with no action.
         if (currentFragment instanceof TagMarker) {
             backNavigationEnabled = false;
             applyQuery("");
         }
     }

     protected void setBackNavigationEnabled(boolean navigationEnabled)
     {
         backNavigationEnabled = navigationEnabled;
     }

     protected boolean isGridLayout()
     {
         return gridLayout;
     }

     /**
      * The current fragment is recorded before it is added, so currentFragment is set by the time
      * onResume calls refreshModel.
      */
     protected void setupFragment(Bundle extras)
     {
         if (isGridLayout()) {
             GridScheduleFragment fragment = new GridScheduleFragment();
             fragment.setContentType(getGenericListNumber());
             fragment.setSortOrder(extras.getString("com.dradetia.sort"));
             fragment.setProjection(extras
                     .getStringArray("com.dradetia.projection"));
             setCurrentFragment(fragment);
         } else {
             DataListFragment dataListFragment = new DataListFragment();
             dataListFragment.configure(getListType(), getGenericListNumber(),
                     extras.getString("com.dradetia.sort"),
                     extras.getStringArray("com.dradetia.projection"),
                     DataType.fromValue(extras
                             .getInt("com.dradetia.parentDataType")),
                     extras.getLong("com.dradetia.parentId"));

             setCurrentFragment(dataListFragment);
         }

         ViewGroup frameLayout =
                 (ViewGroup) findViewById(Id.list_fragment_container);
         // Clears the container of any views before the fragment is added.
         frameLayout.removeAllViews();

         FragmentManager manager = getSupportFragmentManager();
         FragmentTransaction transaction = manager.beginTransaction();
         // Both fragment types are cast to Fragment here, so every MarkerListener stored in
         // currentFragment must also be a support Fragment.
         transaction.add(Id.list_fragment_container,
                 (Fragment) getCurrentFragment());
         transaction.commit();
     }

     protected void setCurrentFragment(MarkerListener currentFragment)
     {
         this.currentFragment = currentFragment;
     }

     protected MarkerListener getCurrentFragment()
     {
         return currentFragment;
     }

     @Override
     public void onAdLoaded(Context context, final AdBanner ad)
     {
         if (ad == null) {
             return;
         }

         // The ad is stored before the position check, so onPause releases it even when its
         // position is not shown here, such as ANY.
         adUnit = ad;
         switch (ad.getPosition()) {
         case BANNER_BOTTOM:
             ViewGroup adContainer = (ViewGroup) this
                     .findViewById(Id.list_banner_ad_container);
             if (adContainer != null) {
                 ad.show(context, adContainer, true,
                         new AnimationListener() {

                             @Override
                             public void onAnimationStart(Animation animation)
                             {
                             }

                             @Override
                             public void onAnimationRepeat(Animation animation)
                             {
                             }

                             @Override
                             public void onAnimationEnd(Animation animation)
                             {
                                 // The display is recorded only once the banner's show animation
                                 // ends.
                                 AdManager.onAdDisplayed(ad,
                                         getSettings());
                             }
                         });
             }
             break;
         case INTERSTITIAL:
             // An interstitial is shown as a dialog only when the ad supplies a view; it is cast
             // to InterstitialAd and then tracked together with the dialog.
             if (ad.getView(context) != null) {
                 InterstitialDialogFragment dialog =
                         InterstitialDialogFragment
                                 .newInstance((InterstitialAd) adUnit);
                 dialog.show(getSupportFragmentManager(),
                         "interstitial");
                 AdManager.trackInterstitial(ad, dialog, getSettings());
             }
             break;
         default:
             break;
         }
     }

     @Override
     public boolean onSearchRequested()
     {
         boolean result = false;
         // Uses the same conditions as the Search action item, so the search key does nothing in
         // grid layout or when search is disabled.
         if (!isGridLayout()
                 && SettingsStore.isEnabled(listName,
                             ModuleFlags.SearchEnabled)) {
             Intent intent = new Intent(this, SearchableListAcitivity.class);
             // All current extras are forwarded so the search screen sees the same list
             // configuration.
             intent.putExtras(getIntent().getExtras());
             startActivityForResult(intent, 1001);
             result = true;
         }
         return result;
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data)
     {
         super.onActivityResult(requestCode, resultCode, data);
         if (requestCode == 1001) {
             if (resultCode == RESULT_OK) {
                 // Merges the result into the current intent the same way onNewIntent does,
                 // keeping the returned query over the stale one.
                 getIntent().removeExtra(SearchManager.QUERY);
                 getIntent().removeExtra(SearchManager.USER_QUERY);
                 data.putExtras(getIntent().getExtras());
                 setIntent(data);
                 handleIntent(data);
             }
         }
     }

     public void showMySchedule()
     {
         // Opens the Event screen with id -1 and the "showMySchedule" marker.
         ActivityLauncher.launchScreen(this, getSettings(),
                 getSupportFragmentManager(), DataType.Event.getValue(),
                 -1L, "My Schedule",
                 "showMySchedule");
     }

     protected void setupSlidingMenu()
     {
         slidingMenu = new SlidingMenu(this);
         slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
         slidingMenu.setShadowWidthRes(Dimen.slidingmenu_shadow_width);
         slidingMenu.setShadowDrawable(Drawable2.shadow);
         slidingMenu.setBehindOffsetRes(Dimen.slidingmenu_offset);
         slidingMenu.setFadeDegree(0.35f);
         slidingMenu.a(this, SlidingMenu.SLIDING_CONTENT);
         slidingMenu.setMenu(Layout.sliding_menu_fragment);

         FragmentManager supportFragmentManager = getSupportFragmentManager();
         // The menu fragment is placed in the sliding_menu container, which comes from the
         // sliding_menu_fragment layout set just before.
         supportFragmentManager.beginTransaction()
                 .replace(Id.sliding_menu, new MenuListFragment()).commit();
     }

    protected void syncCloudData(String settingPrefix)
    {
        // A sync runs only if favourites, ratings or votes are enabled for this list.
        if (SettingsStore.isEnabled(settingPrefix, UserDataFlags.FavoritesEnabled)
            || SettingsStore.isEnabled(settingPrefix, UserDataFlags.RatingsEnabled)
            || SettingsStore.isEnabled(settingPrefix, UserDataFlags.VotesEnabled)) {
            CloudSyncTask2 cloudSyncTask2 = new CloudSyncTask2(this);
            // prepare is called before execute, which receives the "CloudDirectory" setting or an
            // empty string.
            cloudSyncTask2.prepare();
            cloudSyncTask2
                    .execute(getSettings().getString("CloudDirectory", ""));
        }
    }
     
     @Override
     public void onFilterDismissed()
     {
         // This activity is the FilterController's dismiss listener; the dialog edits listModel in
         // place, so a refresh is enough to apply its changes.
         refreshModel();
     }

     public void applyQuery(String query)
     {
         // Needs listModel to exist, which holds after a preset in onCreate or after the first
         // refreshModel in onResume.
         listModel.setSearchText(query);
         refreshModel();
     }

     private void refreshModel()
     {
         if (listModel == null) {
             // If the filter object hasn't been initialized yet, create it
             // and do an initial filter.
             listModel = new EventFilter(getSettings(), listName);
         }

         // The favourites-only state is reapplied on every refresh.
         listModel.setResetting(favoritesOnly);

         // Initialize the fragment with the current model state.
         if (getCurrentFragment() instanceof DataListFragment) {
             ((DataListFragment) getCurrentFragment())
                     .onFilterChanged(listModel);
         }

         // Disable the back navigation unless the list is filtered by a
         // search text.
         setBackNavigationEnabled(!StringUtils.isEmpty(listModel.getSearchText()));
     }

     public void clearFilters()
     {
         // A preset filter is kept; only user-made filters are reset, and the search text is
         // cleared in both cases.
         if (!filtersApplied) {
             listModel.reset();
         }
         applyQuery("");
     }

     public void showFilterDialog()
     {
         if (SettingsStore.isEnabled(listName,
                 ModuleFlags.FilterEnabled)) {
             // The dialog works on the shared listModel itself, not on a separate filter.
             new FilterController(this, getListType(),
                     getGenericListNumber(), getSettings(), getSkinName(),
                     listModel).show();
         }
     }

     @Override
     public EventFilter getFilterState()
     {
         return listModel;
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
