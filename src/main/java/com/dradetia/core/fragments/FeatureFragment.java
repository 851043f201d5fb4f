/*
 * Shows one featured image and turns a tap on it into navigation. newInstance packs the row's id,
 * parent id and type, name, custom value and image file name into the arguments. onActivityCreated
 * copies most of them into a FeaturedViewHolder stored as the root view's tag, loads the image
 * through the shared ImageLoader, and installs a click listener that reads the holder back. The
 * listener hands a content URI to UriDispatcher, calls launchDetail to build a DataDetailActivity
 * intent with a type-specific URI, projection and where clause, or falls back to ActivityLauncher.
 * onDestroy unbinds drawables and drops the root view and loader references.
 */
package com.dradetia.core.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradetia.core.ResourceIds;
import com.obvavia.fawg.dispatch.UriDispatcher;
import com.dradetia.core.holders.FeaturedViewHolder;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.ProjectionUtils;
import com.dradetia.core.util.SettingsStore;

/**
 * Feature fragment, displays the featured image and handles the click on it.
 *
 */
public class FeatureFragment extends BaseFragment {

	/**
	 * Set in onActivityCreated from the library's shared instance and cleared in onDestroy; the
	 * fragment holds only a reference to it.
	 */
	private ImageLoader			imageLoader;

	/**
	 * Create a new feature fragment, providing its data as arguments.
	 * 
	 * @param id			database identification
	 * @param parentID		identification of parent table
	 * @param parentType	nominal value of parent table
	 * @param name			data name
	 * @param custom		data custom value (parsable into integer)
	 * @param image			filename of the image
	 * @return				feature fragment
	 */
	public static FeatureFragment newInstance(long id, long parentID, int parentType, String name, String custom, String image) {
		final FeatureFragment f = new FeatureFragment();

		// Supply the data as arguments.
		final Bundle args = new Bundle();
		// These keys must match the getArguments reads in onActivityCreated; the id is stored but
		// never read back in this class.
		args.putLong("com.dradetia.id", id);
		args.putLong("com.dradetia.parentID", parentID);
		args.putInt("com.dradetia.parentType", parentType);
		args.putString("com.dradetia.name", name);
		args.putString("com.dradetia.custom", custom);
		args.putString("com.dradetia.image", image);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout id is set here, at view creation, so getLayoutId returns it for the inflate
		// below; attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		setLayoutId(ResourceIds.Layout.feature);
		final View view = inflater.inflate(getLayoutId(), container, false /* attachToRoot */);
		setRootView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		final FeaturedViewHolder vh = new FeaturedViewHolder();
		// The -1 defaults apply when an argument is missing; a parent type of -1 matches none of
		// the cases in the click handler's detailType switch.
		vh.parentId = getArguments().getLong("com.dradetia.parentID", -1);
		vh.parentType = getArguments().getInt("com.dradetia.parentType", -1);
		vh.custom = getArguments().getString("com.dradetia.custom");
		vh.name = getArguments().getString("com.dradetia.name");

		// Get the image loader
		imageLoader = ImageLoader.getInstance();

		// Load the image into the featured header
		final ImageView image = (ImageView) getView().findViewById(ResourceIds.Id.feature_image);

		// Get the Cloud Directory
		final String cloudDirectory = getSettings().getString("CloudDirectory", "");
		final String imageNm = getArguments().getString("com.dradetia.image");
		// With a CloudDirectory of "D/" and an image of "a.png" the request is
		// "D/Images/Large/a.png", so the stored directory has to end with a separator.
		imageLoader.displayImage(cloudDirectory + "Images/Large/" + imageNm, image);

		// Handle clicks on the content view.
		getRootView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the holder from the clicked view's tag, which is the root view's tag set
				// at the end of onActivityCreated, not the outer local of the same name.
				final FeaturedViewHolder vh = (FeaturedViewHolder) v.getTag();
				// Custom can contain a parsable integer for the list number.
				int listNumber = -1;
				try {
					// A custom value of "12" yields list number 12; text that does not parse
					// leaves -1, and the list branch below requires a value other than -1.
					listNumber = Integer.parseInt(vh.custom);
				} catch (final NumberFormatException e) {
					// Not a list number
				}

				int detailType = -1;
				// Only parent types 2, 3, 6 and 20 get a detail type, each mapped to the same
				// number; all four are types that launchDetail switches on.
				switch (vh.parentType) {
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
				}

				// Branch order sets priority: a custom value containing "content:" is dispatched
				// as a URI even for types that have a detail screen, lists need a parsable number,
				// the four detail types go to launchDetail, and everything else goes to
				// ActivityLauncher with the raw custom value.
				if (vh.custom.contains("content:")) {
					UriDispatcher.dispatch(getActivity(), getActivity(), getSettings(),
						getFragmentManager(), vh.name, vh.custom);
				} else if (vh.parentType == DataType.List.getValue() && listNumber != -1) {
					launchDetail(getSettings(), vh.name, vh.parentType, vh.parentId, listNumber);
				} else if (detailType != -1) {
					// The boolean result of launchDetail is ignored here, so a refused launch only
					// writes a log entry.
					launchDetail(getSettings(), vh.name, vh.parentType, vh.parentId, listNumber);
				} else {
					ActivityLauncher.launchScreen(getActivity(), getSettings(), getFragmentManager(), vh.parentType,
						vh.parentId, vh.name, vh.custom);
				}
			}
		});
		// Set the view holder for the content view
		getRootView().setTag(vh);
	}

	@Override
	public void onDestroy() {
		// Clean up
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		// Release the imageLoader
		if (null != imageLoader) {
			// Only the field is cleared; the loader obtained from getInstance is not shut down
			// here.
			imageLoader = null;
		}
		super.onDestroy();
	}

	/**
	 * Launch the data detail activity for the given row.
	 * 
	 * @param settings		settings store
	 * @param title			title of the page/activity
	 * @param parentType	row type of parent data
	 * @param id			identification number
	 * @param listNumber	number of the list (required for lists)
	 * @return				true when successful, false otherwise
	 */
	public boolean launchDetail(SettingsStore settings, String title, int parentType, long id, int listNumber) {

		// Builds the intent in three steps: look up the feature flags for this type and list,
		// append SQL column expressions for each enabled flag to an extra projection, then pick
		// the type's URI, base projections and where clause. For package name P the class name
		// becomes P.activities.DataDetailActivity. It returns false without starting anything for
		// an unknown type, or for type 80 without a list number.
		final Intent intent = new Intent();
		String[] combinedProjection = null;
		final Resources res = getActivity().getResources();
		final String PACKAGE = getActivity().getPackageName();
		final String activityFormat = new StringBuilder(PACKAGE).append(".activities.%1$s").toString();

		// Get the flags
		final DataType dataType = DataType.fromValue(parentType);
		// Each flag is looked up for this data type and list number; the values are Boolean
		// objects and are unboxed by the if tests below.
		final Boolean favoritesEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.FavoritesEnabled);
		final Boolean useNotes = SettingsStore.isEnabled(dataType, listNumber, ItemAction.UseNotes);
		final Boolean showIteminfo = SettingsStore.isEnabled(dataType, listNumber, ModuleFlags.UseItemInfo);
		final Boolean showMap = SettingsStore.isEnabled(dataType, listNumber, ItemAction.ShowOnMap);
		final Boolean useRatings = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.RatingsEnabled);
		final Boolean useVotes = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.VotesEnabled);
		final Boolean showTotalFavs = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.TotalFavoritesEnabled);
		final Boolean showTotalVotes = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.TotalVotesEnabled);
		final Boolean showAverageRatings = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.AvgRatingEnabled);

		// Add extended projection columns for any flags
		if (favoritesEnabled) {
			// Columns are appended in a fixed order: favorite, note, map location and name, vote,
			// rating, then the totals group. IFNULL turns a missing user row into 0, so a Favorite
			// of 3 gives 1 and a null Favorite gives 0.
			combinedProjection = ProjectionUtils.concat(combinedProjection, new String[] {
				"IFNULL(UserData.Favorite > 0, 0) AS Favorite"
			});
		}
		if (useNotes) {
			combinedProjection = ProjectionUtils.concat(combinedProjection, new String[] {
				"Notes.Note AS Notes"
			});
		}
		if (showMap) {
			combinedProjection = ProjectionUtils.concat(combinedProjection, new String[] {
					"MapAnnotations.Name AS MapLocation",
					"Maps.FileName AS MapName"
			});
		}
		if (useVotes) {
			combinedProjection = ProjectionUtils.concat(combinedProjection, new String[] {
				"IFNULL(UserData.Vote > 0, 0) AS Vote"
			});
		}
		if (useRatings) {
			combinedProjection = ProjectionUtils.concat(combinedProjection, new String[] {
				"IFNULL(UserData.Rating, 0) AS Rating"
			});
		}
		// The five totals columns are added once if any of the three totals flags is on.
		if (showTotalFavs || showAverageRatings || showTotalVotes) {
			combinedProjection = ProjectionUtils.concat(combinedProjection, new String[] {
					"UserDataTotals.ParentID AS ParentID",
					"UserDataTotals.ParentType AS ParentType",
					"UserDataTotals.TotalFavorites AS TotalFavorites",
					"UserDataTotals.TotalVotes AS TotalVotes",
					"UserDataTotals.AverageRating AS AverageRating"
			});
		}

		switch (parentType) {
			case 2:
				// Item info only affects the event case: it switches to the item-info URI and also
				// extends the list projection with the extra columns, which the plain event branch
				// leaves unextended.
				if (showIteminfo) {
					intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.event_w_item_info_projection), combinedProjection));
					intent.putExtra("com.dradetia.data_list_projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.events_w_item_info_projection), combinedProjection));
					intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.event_w_item_info_uri));
				} else {
					intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.event_projection), combinedProjection));
					intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.events_projection));
					intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.event_uri));
				}
				// The id is a long, so the where clause is a plain numeric comparison such as
				// "Events._id = 42".
				intent.putExtra("com.dradetia.where", "Events._id = " + id);
				break;
			case 3:
				intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.item_uri));
				intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.item_projection), combinedProjection));
				intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.items_projection));
				intent.putExtra("com.dradetia.where", "Items._id = " + id);
				break;
			case 6:
				intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.vendor_uri));
				intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.vendor_projection), combinedProjection));
				intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.vendors_projection));
				intent.putExtra("com.dradetia.where", "Vendors._id = " + id);
				break;
			case 20:
				intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.sponsor_uri));
				intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.sponsor_projection), combinedProjection));
				intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.sponsors_projection));
				intent.putExtra("com.dradetia.where", "Sponsors._id = " + id);
				break;
			case 80:
				// Type 80 rows need a list number; -1 here means the custom value did not parse.
				if (listNumber == -1) {
					Log.e("Dispatch", "Unable to launch list detail activity: listNumber not specified correctly");
					return false;
				}
				intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.generic_list_item_uri));
				intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.generic_list_item_projection), combinedProjection));
				intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.generic_list_projection));
				intent.putExtra("com.dradetia.where", "Lists._id = " + id);
				break;
			default:
				Log.e("Dispatch", "The list number for this URI is invalid.");
				return false;
		}
		// Extras shared by every type are added only after the switch, so a rejected type never
		// reaches startActivity.
		intent.setClassName(PACKAGE, String.format(activityFormat, "DataDetailActivity"));
		intent.putExtra("com.dradetia.id", id);
		intent.putExtra("com.dradetia.detail_type", parentType);
		intent.putExtra("com.dradetia.pagetitle", title);
		intent.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_detail);
		intent.putExtra("com.dradetia.detail_fragment_layout", ResourceIds.Layout.data_detail_fragment);
		// The new-task flag is added to every launch made from this method.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
		return true;
	}
}
