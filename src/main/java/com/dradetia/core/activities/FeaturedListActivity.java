/*
 * Shows a list fragment of featured entries, skinned from image files and optionally wrapped in a
 * sliding menu when the "MenuType" setting is 2. Each resume asks AdManager for an ad. The ad
 * comes back through onAdLoaded, which places it in a container chosen by its position, and
 * onPause releases it again. A tapped row reaches featureSelected, which reads the row's
 * FeaturedViewHolder and either dispatches a "content:" URI, calls buildDetailIntent, or hands off
 * to ActivityLauncher. buildDetailIntent turns per-type feature flags into SQL projection columns
 * and starts DataDetailActivity with them.
 */
package com.dradetia.core.activities;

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
import com.dradetia.core.ResourceIds;
import com.dradetia.core.ads.AdBanner;
import com.dradetia.core.ads.AdManager;
import com.dradetia.core.ads.AdPosition;
import com.obvavia.fawg.dispatch.UriDispatcher;
import com.dradetia.core.holders.FeaturedViewHolder;
import com.dradetia.core.fragments.FeaturedListFragment2;
import com.dradetia.core.fragments.MenuListFragment;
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

/**
 * 
 * <p>
 * The activity that contains the feature list fragment
 * </p>
 * 
 */
public class FeaturedListActivity extends BaseFragmentActivity implements AdManager.AdListener {

	/**
	 * Created only when "MenuType" is 2 and null otherwise; onOptionsItemSelected touches it only
	 * under the same MenuType check.
	 */
	private SlidingMenu slidingMenu;
	/**
	 * onCreate sets this to false and onResume sets it back to true, so only the first resume
	 * after creation can take the interstitial branch.
	 */
	private boolean resumedOnce = true;
	/**
	 * Holds the ad delivered to onAdLoaded until onPause releases it.
	 */
	private AdBanner activeAd;

	protected FeaturedListFragment2 listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate; callers must supply "com.dradetia.pagetitle",
		// which is read only when titles are not hidden.
		Bundle bundle = getIntent().getExtras();
		super.onCreate( savedInstanceState );

		this.setContentView( ResourceIds.Layout.featured_list );

		Resources res = getResources();

		View rootView = findViewById( ResourceIds.Id.layout_root );
		// getSkinPathPattern is a format pattern that takes the file name, so the background is
		// decoded from a file path rather than from packaged resources.
		rootView.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_list.png")) );
		// Stored so that onDestroy can clean up and drop the view tree.
		this.setRootView( rootView );

		getSupportActionBar().setBackgroundDrawable(
				new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_title.png")) );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		if (!SettingsStore.isFlagSet( AppFlags.HideTitles )) {
			getSupportActionBar().setTitle( bundle.getString( "com.dradetia.pagetitle" ) );
			// The colour comes from the "TitleColor" setting as a string, falling back to
			// "FF40FF00", and is parsed by ColorUtils.
			getSupportActionBar().setTitleTextColor( 
				ColorUtils.parseColor( getSettings().getString( "TitleColor", "FF40FF00" ) ) );
		} else {
			getSupportActionBar().setDisplayShowTitleEnabled( false );
		}
		// The indeterminate progress indicator is switched on here; nothing in this class switches
		// it off.
		setSupportProgressBarIndeterminateVisibility( true );

		// fragments
		listFragment = (FeaturedListFragment2) getSupportFragmentManager().findFragmentById( 
                                                          ResourceIds.Id.list_fragment );
        // Marks the next onResume as the first one after creation, which lets it request an
        // interstitial.
        this.resumedOnce = false;

        // The setting defaults to 1, and only the value 2 builds the sliding menu.
        if (this.getSettings().getInt( "MenuType", 1 ) == 2) {
		    setupSlidingMenu();
            // On the first run, a(true) is called on the menu and the flag is committed as false,
            // so this happens once across launches rather than once per activity.
            if (this.getSettings().getBoolean( "isFirstTimeRunning", true )) {
                this.slidingMenu.a( true );
                this.getSettings().editor().putBoolean( "isFirstTimeRunning", false ).commit();
            }
        }
	}

	@Override
	public void onResume() {
		super.onResume();

		// No ad is requested at all unless ads are enabled for list pages.
		if (SettingsStore.isEnabledFor( "AdsEnabledFor", ScreenType.ListPages )) {
			// Example: a fresh onCreate with interstitials enabled requests AdPosition.ANY; every
			// later resume, or any resume with interstitials off, requests BANNER_BOTTOM.
			if (this.resumedOnce == false && 
				SettingsStore.isEnabledFor( "InterstitialsEnabledFor", ScreenType.ListPages )) {
				AdManager.requestAd( this, 
							 this.getSettings(), 
							 FeaturedListActivity.this, 
							 AdPosition.ANY );
			} else {
				AdManager.requestAd( this, 
					 this.getSettings(), 
					 FeaturedListActivity.this, 
					 AdPosition.BANNER_BOTTOM );
			}
		}

		this.resumedOnce = true;
	}

	@Override
	public void onPause() {
		// The ad is released before super.onPause, and the field is cleared so the ad is not
		// released twice and the next resume can store a new one.
		if (this.activeAd != null) {
			this.activeAd.release( false );
			this.activeAd = null;
		}

		super.onPause();
	}

	@Override
      protected void onNewIntent(Intent intent) {
          // setIntent makes later getIntent calls return the new intent rather than the one that
          // first created the activity.
          setIntent(intent);
          handleIntent(intent);
      }

      /**
       * Empty hook that subclasses override to react to intents delivered to an already running
       * instance.
       */
      protected void handleIntent(Intent intent) {
          // Methods that need to be overriden in child activities
      }

	@Override
	protected void onDestroy() {
        // The view tree is cleaned before super.onDestroy, and the reference is dropped so the
        // activity no longer holds its views.
        DisplayUtils.cleanupView( this.getRootView() );
        this.setRootView( null );
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		// For Home, the top entry of up to 10 running tasks is checked. In sliding-menu mode with
		// only this activity in its task, d(true) is called on the menu instead of finishing,
		// because finishing would close the task.
		if (item.getItemId() == android.R.id.home) {
			ActivityManager manager = (ActivityManager) getSystemService( 
                        Context.ACTIVITY_SERVICE );
			List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks( 10 );

	            if (getSettings().getInt( "MenuType", -1 ) == 2 &&
	            	tasks.get( 0 ).numActivities <= 1) {
	            	slidingMenu.d( true );
	            } else {
	            	finish();
	            }
			handled = true;
		} else if (item.getItemId() == ResourceIds.Id.search_action_item) {
			onSearchRequested();
			handled = true;
		}

		// Items other than Home and search return false, so they fall through to other handlers.
		return handled;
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
		// A null banner is ignored, and activeAd keeps whatever it held before.
		if (adBanner == null) {
			return;
		} else {
			this.activeAd = adBanner;
		}

		ViewGroup adContainer = null;

		// INTERSTITIAL goes over the whole root layout and BANNER_BOTTOM goes in the list's banner
		// container. Any other position leaves the container null, so the ad is kept in activeAd
		// for release but never shown.
		switch (adBanner.getPosition()) {
		case INTERSTITIAL:
			adContainer = (ViewGroup) this.findViewById( ResourceIds.Id.layout_root );
			break;
		case BANNER_BOTTOM:
			adContainer = (ViewGroup) this.findViewById( ResourceIds.Id.list_banner_ad_container );
			break;
		default:
			break;
		}

		// show the ads
		if (adContainer != null) {
			// A final copy is needed so the anonymous listener can report this banner when the
			// animation ends.
			final AdBanner banner = adBanner;
			// onAdDisplayed is reported only once the show animation ends, not when show is called.
			adBanner.show( context, adContainer, true, new Animation.AnimationListener() {
				@Override public void onAnimationStart( Animation animation ) { }				
				@Override public void onAnimationRepeat( Animation animation ) { }
				@Override
				public void onAnimationEnd( Animation animation ) {
					AdManager.onAdDisplayed( banner, FeaturedListActivity.this.getSettings() );
				}
			} );
		}
	}

	/**
	 * Constructs and configures the sliding menu
	 */
	protected void setupSlidingMenu() {
        // setMenu inflates the menu layout containing the sliding_menu container before the
        // transaction puts a MenuListFragment into it; reversing the order would leave the
        // fragment with no container.
        this.slidingMenu = new SlidingMenu( this );
        this.slidingMenu.setTouchModeAbove( SlidingMenu.TOUCHMODE_FULLSCREEN );
        this.slidingMenu.setShadowWidthRes( ResourceIds.Dimen.slidingmenu_shadow_width );
        this.slidingMenu.setShadowDrawable( ResourceIds.Drawable2.shadow );
        this.slidingMenu.setBehindOffsetRes( ResourceIds.Dimen.slidingmenu_offset );
        this.slidingMenu.setFadeDegree( 0.35f );
        this.slidingMenu.attachToActivity( this, SlidingMenu.SLIDING_CONTENT );
        this.slidingMenu.setMenu( ResourceIds.Layout.sliding_menu_fragment );
        this.getSupportFragmentManager().beginTransaction().replace( 
        		ResourceIds.Id.sliding_menu, new MenuListFragment() ).commit();
    }
    /**
     * Click handler for a featured row; the clicked view's tag must hold a FeaturedViewHolder.
     */
    public void featureSelected(View view) {
        FeaturedViewHolder holder = (FeaturedViewHolder) view.getTag();
        int listIndex = -1;
        
        // attempt to get the list detail index from the id string
        try {
            // For example, "5" parses to 5, while "content:..." throws and leaves the index at -1,
            // the value that means no list index.
            listIndex = Integer.parseInt( holder.custom );
        } catch (NumberFormatException e) {
        }
        
        // only these types open the detail screen directly
        int detailType;
        // Types 2, 3, 6 and 20 map to themselves and any other type maps to -1. These are the type
        // codes that buildDetailIntent handles alongside its list case.
        switch (holder.parentType) {
            case 2:
                detailType = 2;
                break;
            case 3:
                detailType = 3;
                break;
            case 6:
                detailType = 6;
                break;
            case 20:
                detailType = 20;
                break;
            default:
                detailType = -1;
                break;
        }
        
        // Checked first, so a "content:" value is dispatched as a URI even when parentType is a
        // detail type.
        if (holder.custom.contains("content:")) {
            UriDispatcher.dispatch( 
            	this, 
            	this, 
                getSettings(), 
                getSupportFragmentManager(), 
                holder.name, 
                holder.custom );
        } else if (holder.parentType == DataType.List.getValue() && listIndex != -1) {
            // A row of the list data type with a numeric custom value passes that number as the
            // list index to the detail screen.
            this.buildDetailIntent( getSettings(), holder.name, holder.parentType, holder.parentId, listIndex );
        } else if (detailType != -1) {
            // Detail types 2, 3, 6 and 20 go to the detail screen, where listIndex may still be
            // -1.
            this.buildDetailIntent( getSettings(), holder.name, holder.parentType, holder.parentId, listIndex );
        } else {
            // Every other row goes to the generic launcher along with its raw custom string.
            ActivityLauncher.launchScreen(
                    this,
                    getSettings(),
                    getSupportFragmentManager(),
                    holder.parentType,
                    holder.parentId,
                    holder.name,
                    holder.custom );
        }
    }
	/**
	 * Returns false without starting anything when the type is unsupported, or when type 80 has no
	 * list number; otherwise it starts the detail activity and returns true. featureSelected
	 * ignores the result.
	 */
	public boolean buildDetailIntent(SettingsStore settings, String title, int type, long id, int listNumber) {
		Intent intent = new Intent();
		Boolean favEnabled;
		Boolean noteEnabled;
		Boolean itemInfoEnabled;
		Boolean mapDataEnabled;
		Boolean ratingsEnabled;
		Boolean votingEnabled;
		Boolean totalFavsEnabled;
		Boolean totalVotesEnabled;
		Boolean avgRatingEnabled;
		// Starts as null and grows through ProjectionUtils.concat with one block for each enabled
		// flag.
		String[] projection = null;
		Resources res = this.getResources();
		String packageName = this.getPackageName();
		// For a package "com.example" the pattern is "com.example.activities.%1$s", which is
		// formatted into the detail activity's class name below.
		String fullActivityNamePattern = new StringBuilder( packageName )
			.append( ".activities.%1$s" ).toString();

		// Each flag is looked up for this data type and list number, so the same item type can
		// show different features in different lists.
		favEnabled = SettingsStore.isEnabled(DataType.fromValue(type), listNumber, UserDataFlags.FavoritesEnabled);
		noteEnabled = SettingsStore.isEnabled(DataType.fromValue(type), listNumber, ItemAction.UseNotes);
		itemInfoEnabled = SettingsStore.isEnabled(DataType.fromValue(type), listNumber, ModuleFlags.UseItemInfo);
		mapDataEnabled = SettingsStore.isEnabled(DataType.fromValue(type), listNumber, ItemAction.ShowOnMap);
		ratingsEnabled = SettingsStore.isEnabled(DataType.fromValue(type), listNumber, UserDataFlags.RatingsEnabled);
		votingEnabled = SettingsStore.isEnabled(DataType.fromValue(type), listNumber, UserDataFlags.VotesEnabled);
		totalFavsEnabled = SettingsStore.isEnabled(DataType.fromValue(type), listNumber, UserDataFlags.TotalFavoritesEnabled);
		totalVotesEnabled = SettingsStore.isEnabled(DataType.fromValue(type), listNumber, UserDataFlags.TotalVotesEnabled);
		avgRatingEnabled = SettingsStore.isEnabled(DataType.fromValue(type), listNumber, UserDataFlags.AvgRatingEnabled);

		// Column order follows the blocks below: favourite, notes, map, vote, rating, totals. With
		// only favourites and ratings enabled, the result is the Favorite column followed by the
		// Rating column.
		if (favEnabled) {
			String[] favoritesProjection = new String[] {
				"IFNULL(UserData.Favorite > 0, 0) AS Favorite" };

			projection = ProjectionUtils.concat( projection, favoritesProjection );
		}

		if (noteEnabled) {
			String[] notesProjection = new String[] {
					"Notes.Note AS Notes" };

				projection = ProjectionUtils.concat( projection, notesProjection );
		}

		if (mapDataEnabled) {
			String[] mapsProjection = new String[] {
					"MapAnnotations.Name AS MapLocation",
					"Maps.FileName AS MapName" };

				projection = ProjectionUtils.concat( projection, mapsProjection );
		}

		if (votingEnabled) {
			String[] votingProjection = new String[] {
				"IFNULL(UserData.Vote > 0, 0) AS Vote" };

			projection = ProjectionUtils.concat( projection, votingProjection );
		}

		if (ratingsEnabled) {
			String[] ratingsProjection = new String[] {
				"IFNULL(UserData.Rating, 0) AS Rating" };

			projection = ProjectionUtils.concat( projection, ratingsProjection );
		}

		// Any one of the three totals flags adds all five UserDataTotals columns.
		if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled) {
			String[] totalsProjection = new String[] {
				"UserDataTotals.ParentID AS ParentID",
				"UserDataTotals.ParentType AS ParentType",
				"UserDataTotals.TotalFavorites AS TotalFavorites",
				"UserDataTotals.TotalVotes AS TotalVotes",
				"UserDataTotals.AverageRating AS AverageRating"
			};

			projection = ProjectionUtils.concat( projection, totalsProjection );
		}

		// Each type picks its base column array from resources and appends the optional columns
		// after the base ones; only the item-info event case also appends them to the list
		// projection.
		switch (type) {
		case 2:
			// The item-info flag changes only type 2, switching it to the item-info URI and
			// projections.
			if (itemInfoEnabled) {
				intent.putExtra( "com.dradetia.projection",
						ProjectionUtils.concat(res.getStringArray( ResourceIds.Projection.event_w_item_info_projection ), projection));

				intent.putExtra( "com.dradetia.data_list_projection",
						ProjectionUtils.concat(res.getStringArray( ResourceIds.Projection.events_w_item_info_projection ), projection));

				intent.putExtra( "com.dradetia.data_uri",
						res.getString( ResourceIds.String.event_w_item_info_uri ) );
			} else {
				intent.putExtra( "com.dradetia.projection",
						ProjectionUtils.concat(res.getStringArray( ResourceIds.Projection.event_projection ), projection));

				intent.putExtra( "com.dradetia.data_list_projection",
						res.getStringArray( ResourceIds.Projection.events_projection ) );

				intent.putExtra( "com.dradetia.data_uri",
						res.getString( ResourceIds.String.event_uri ) );
			}
			// The id is appended as a number; for example, id 42 gives "Events._id = 42".
			intent.putExtra( "com.dradetia.where", "Events._id = " + id );
			break;
		case 3:
			intent.putExtra( "com.dradetia.data_uri",
					res.getString( ResourceIds.String.item_uri ) );

			intent.putExtra( "com.dradetia.projection",
					ProjectionUtils.concat(res.getStringArray( ResourceIds.Projection.item_projection ), projection));

			intent.putExtra( "com.dradetia.data_list_projection",
					res.getStringArray( ResourceIds.Projection.items_projection ) );

			intent.putExtra( "com.dradetia.where", "Items._id = " + id );
			break;
		case 6:
			intent.putExtra( "com.dradetia.data_uri",
					res.getString( ResourceIds.String.vendor_uri ) );

			intent.putExtra( "com.dradetia.projection",
					ProjectionUtils.concat(res.getStringArray( ResourceIds.Projection.vendor_projection ), projection));

			intent.putExtra( "com.dradetia.data_list_projection",
					res.getStringArray( ResourceIds.Projection.vendors_projection ) );

			intent.putExtra( "com.dradetia.where", "Vendors._id = " + id );
			break;
		case 20:
			intent.putExtra( "com.dradetia.data_uri",
					res.getString( ResourceIds.String.sponsor_uri ) );

			intent.putExtra( "com.dradetia.projection",
					ProjectionUtils.concat(res.getStringArray( ResourceIds.Projection.sponsor_projection ), projection));

			intent.putExtra( "com.dradetia.data_list_projection",
					res.getStringArray( ResourceIds.Projection.sponsors_projection ) );

			intent.putExtra( "com.dradetia.where", "Sponsors._id = " + id );
			break;
		case 80:
			// Type 80 needs a real list number; -1 means none was parsed, so the method logs and
			// gives up.
			if (listNumber == -1) {
				Log.e("Dispatch", "Unable to launch list detail activity: listNumber not specified correctly");
				return false;
			}
			
			intent.putExtra( "com.dradetia.data_uri",
					res.getString( ResourceIds.String.generic_list_item_uri ) );

			intent.putExtra( "com.dradetia.projection",
					ProjectionUtils.concat(res.getStringArray( ResourceIds.Projection.generic_list_item_projection ), projection));

			intent.putExtra( "com.dradetia.data_list_projection",
					res.getStringArray( ResourceIds.Projection.generic_list_projection ) );

			intent.putExtra( "com.dradetia.where", "Lists._id = " + id );
			break;
		default:
			// Unsupported types are logged, and the method returns false without starting an
			// activity.
			Log.e( "Dispatch", "The list number for this URI is invalid." );
			return false;
		}

		intent.setClassName(
			packageName,
			String.format( fullActivityNamePattern, "DataDetailActivity" ) );

		// These extras are common to every type: id, type, title and the two layouts that the
		// detail screen inflates.
		intent.putExtra( "com.dradetia.id", id );
		intent.putExtra( "com.dradetia.detail_type", type );
		intent.putExtra( "com.dradetia.pagetitle", title );
		intent.putExtra( "com.dradetia.activity_layout", ResourceIds.Layout.data_detail );
		intent.putExtra( "com.dradetia.detail_fragment_layout", ResourceIds.Layout.data_detail_fragment );
		// Starts the detail screen with FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

            startActivity( intent );

            return true;
      }
}
