/*
 * Shows one feed group. The group's FilterType is read through a raw SQL query on the content
 * resolver, and the result decides whether FeedinatorFragment lists the group or a single feed
 * opens directly. For FilterType 1 with at most one feed, the feed's feed.json path is handed to
 * ActivityLauncher as screen 1001 and this activity finishes. Skinning, ad requests, ad placement
 * and the optional sliding menu follow the same lifecycle as the featured list screen. Home moves
 * back from an open feed to the feed list before finishing.
 */
package com.dradetia.core.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.ads.AdBanner;
import com.dradetia.core.ads.AdManager;
import com.dradetia.core.ads.AdPosition;
import com.dradetia.core.fragments.FeedinatorFragment;
import com.dradetia.core.fragments.MenuListFragment;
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

/**
 * 
 * <p>
 * Activity that shows the feeds of a Feedinator group
 * </p>
 * 
 */
public class FeedinatorActivity extends BaseFragmentActivity implements AdManager.AdListener {

    /**
     * Exists only when "MenuType" is 2; the Home handler uses it only under that same check.
     */
    private SlidingMenu slidingMenu;
    /**
     * Gates the interstitial request in onResume and is set to true after every resume.
     */
    private boolean resumedOnce = true;
    /**
     * The ad delivered to onAdLoaded, kept until onPause releases it.
     */
    private AdBanner activeAd;

    /**
     * Looked up from the inflated layout and told which source to show once the group's FilterType
     * is known.
     */
    protected FeedinatorFragment feedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Besides the layout, callers must pass "com.dradetia.group_id", and also
        // "com.dradetia.pagetitle" unless titles are hidden.
        Bundle bundle = getIntent().getExtras();
        super.onCreate(savedInstanceState);

        // The layout comes from the intent extras, so callers must pass
        // com.dradetia.activity_layout as well as group_id.
        this.setContentView(bundle.getInt("com.dradetia.activity_layout"));

        Resources res = getResources();

        View rootView = findViewById(ResourceIds.Id.layout_root);
        rootView.setBackgroundDrawable(new BitmapDrawable(res,
                String.format(getSkinPathPattern(), "back_list.png")));
        this.setRootView(rootView);

        getSupportActionBar().setBackgroundDrawable(
                new BitmapDrawable(res, String.format(getSkinPathPattern(),
                        "back_title.png")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!SettingsStore.isFlagSet(AppFlags.HideTitles)) {
            getSupportActionBar().setTitle(
                    bundle.getString("com.dradetia.pagetitle"));
            getSupportActionBar().setTitleTextColor(
                    ColorUtils.parseColor(getSettings().getString("TitleColor",
                            "FF40FF00")));
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setSupportProgressBarIndeterminateVisibility(true);

        // fragments
        feedFragment = (FeedinatorFragment) getSupportFragmentManager()
                .findFragmentById( ResourceIds.Id.fragment_container );

        // DatabaseUtils.sqlEscapeString quotes the id as an SQL string literal; for example, 7
        // becomes '7'.
        String groupId = bundle.getString("com.dradetia.group_id");

        // The whole SELECT statement is passed as the selection argument to the URI built from
        // sql_uri and the package name, with a null projection.
        Cursor groupCursor = this.getContentResolver().query(
                Uri.parse(String.format(getResources().getString(
                        ResourceIds.String.sql_uri), getPackageName())), 
                null, 
                "SELECT * FROM FeedinatorGroups WHERE FeedinatorGroups._id = "
                        + DatabaseUtils.sqlEscapeString(groupId), 
                null, 
                null);
        // The group row is expected to exist, because FilterType is read from the first row
        // without checking moveToFirst.
        groupCursor.moveToFirst();
        
        // The cursor is closed right after FilterType is read, before the code branches on it.
        int filterType = groupCursor.getInt(groupCursor
                .getColumnIndex("FilterType"));
        groupCursor.close();

        // FilterType 1 looks at the group's feeds; any other value gives the whole group to the
        // fragment.
        if (filterType == 1) {
            // find the feeds of the group
            Cursor feedCursor = this.getContentResolver().query(
                    Uri.parse(String.format(getResources().getString(
                            ResourceIds.String.sql_uri), getPackageName())),
                    null,
                    "SELECT * FROM FeedinatorFeeds WHERE FeedinatorFeeds.FeedinatorGroupId = " 
                    + DatabaseUtils.sqlEscapeString(groupId),
                    null,
                    null);
            feedCursor.moveToFirst();

            // With more than one feed the list is shown; with one feed, or none, the else branch
            // opens a feed directly.
            if (feedCursor.getCount() > 1) {
                // several feeds: show the list
                feedCursor.close();
                // The cursor is closed before the fragment is given the group, because the
                // fragment does its own loading from the group id.
                feedFragment.setFeedSource(filterType, groupId);
            } else {
                // locate the file location
                File subDir = FileUtils.getDirectory(EventApplication.getInstance(),
                        "feeds", "Feedinator/"
                                + feedCursor.getInt(feedCursor
                                        .getColumnIndex("FeedinatorGroupId"))
                                + "/"
                                + feedCursor.getInt(feedCursor
                                        .getColumnIndex("_id"))
                                + "/", true, true);
                feedCursor.close();
                // The feed's content is expected in a file named feed.json inside that directory.
                File feed = new File(subDir,
                        "feed.json");

                // Screen type 1001 is launched with no id (-1), the title "Slide Show" and the
                // feed file's path as its custom argument.
                ActivityLauncher.launchScreen(this,
                        this.getSettings(),
                        this.getSupportFragmentManager(),
                        1001,
                        -1L,
                        "Slide Show",
                        feed.getPath());

                // Finishing removes this activity, so Back from the launched screen does not
                // return to an empty group page.
                finish();
            }
        } else {
            feedFragment.setFeedSource(filterType, groupId);
        }

        // menu
        if (this.getSettings().getInt("MenuType", 1) == 2) {
            setupSlidingMenu(); 
            if (this.getSettings().getBoolean( "isFirstTimeRunning", true )) {
                this.slidingMenu.a(true);
                this.getSettings().editor()
                        .putBoolean("isFirstTimeRunning", false).commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An ad is requested only when ads are enabled for list pages. AdPosition.ANY is requested
        // only while resumedOnce is false and interstitials are enabled; otherwise a bottom banner
        // is requested.
        if (SettingsStore.isEnabledFor( "AdsEnabledFor", ScreenType.ListPages)) {
            if (this.resumedOnce == false
                    && SettingsStore.isEnabledFor( "InterstitialsEnabledFor",
                            ScreenType.ListPages)) {
                AdManager.requestAd(this, this.getSettings(), 
                        FeedinatorActivity.this,
                                            AdPosition.ANY);
            } else {
                AdManager.requestAd(this, this.getSettings(), FeedinatorActivity.this,
                          AdPosition.BANNER_BOTTOM);
            }
        }

        this.resumedOnce = true;
    }

    @Override
    public void onPause() {
        // The ad is released before super.onPause and the field cleared, so a later resume starts
        // without a stale ad.
        if (this.activeAd != null) {
            this.activeAd.release(false);
            this.activeAd = null;
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The root view is cleaned and its reference dropped before the superclass tears the
        // activity down.
        DisplayUtils.cleanupView(this.getRootView());
        this.setRootView(null);
        super.onDestroy();

        // Asks SQLite to free memory it does not need, after the content resolver queries made in
        // onCreate.
        SQLiteDatabase.releaseMemory();
    }

    /**
     * Shows a loaded ad in the container that matches its position
     * 
     * @param context
     * @param adBanner
     * 
     */
    @Override
    public void onAdLoaded(Context context, AdBanner adBanner) {
        // A null banner is ignored, and the previously held ad stays in the field.
        if (adBanner == null) {
            return;
        } else {
            this.activeAd = adBanner;
        }

        ViewGroup adContainer = null;

        // Only INTERSTITIAL and BANNER_BOTTOM get a container; any other position is stored for
        // release but not shown.
        switch (adBanner.getPosition()) {
        case INTERSTITIAL:
            adContainer = (ViewGroup) this.findViewById(ResourceIds.Id.layout_root);
            break;
        case BANNER_BOTTOM:
            adContainer = (ViewGroup) this.findViewById(ResourceIds.Id.list_banner_ad_container);
            break;
        default:
            break;
        }

        // show the ads
        if (adContainer != null) {
            // A final copy is needed so the animation listener can report the display once the
            // show animation ends.
            final AdBanner banner = adBanner;
            adBanner.show( context, adContainer, true,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AdManager.onAdDisplayed(banner,
                                                    FeedinatorActivity.this
                                                            .getSettings());
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Home checks the top entry of up to 10 running tasks; in sliding-menu mode with only this
        // activity in its task, d(true) is called on the menu.
        if (item.getItemId() == android.R.id.home) {
            ActivityManager manager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(10);

            if (this.getSettings().getInt("MenuType", -1) == 2
                    && tasks.get(0).numActivities <= 1) {
                this.slidingMenu.d(true);
            } else {
                // Otherwise the fragment's getFeedActive result decides: when it is false, the
                // feed list is shown and the activity stays; when it is true, the activity
                // finishes.
                if (!feedFragment.getFeedActive()) {
                    feedFragment.showFeedList();
                } else {
                    finish();
                }
            }
            handled = true;
        } else if (item.getItemId() == ResourceIds.Id.search_action_item) {
            onSearchRequested();
            handled = true;
        }

        return handled;
    }

    /**
     * Constructs and configures the sliding menu
     */
    protected void setupSlidingMenu() {
        // setMenu inflates the layout holding the sliding_menu container, and the fragment
        // transaction that fills it must come after.
        this.slidingMenu = new SlidingMenu(this);
        this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        this.slidingMenu.setShadowWidthRes(ResourceIds.Dimen.slidingmenu_shadow_width);
        this.slidingMenu.setShadowDrawable(ResourceIds.Drawable2.shadow);
        this.slidingMenu.setBehindOffsetRes(ResourceIds.Dimen.slidingmenu_offset);
        this.slidingMenu.setFadeDegree(0.35f);
        this.slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        this.slidingMenu.setMenu(ResourceIds.Layout.sliding_menu_fragment);
        this.getSupportFragmentManager().beginTransaction()
                .replace(ResourceIds.Id.sliding_menu, new MenuListFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes, without the feed-list or sliding-menu handling that Home does.
        finish();
    }
}
