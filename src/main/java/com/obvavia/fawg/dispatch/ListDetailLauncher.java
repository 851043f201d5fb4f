/*
 * Turns parsed URI parameters into an Intent that opens either a list screen or a detail screen
 * for one data type, then starts it. The constructor does all the work: a List target goes to
 * launchList, a Detail target goes to launchDetail, and any other target launches nothing. Both
 * paths read keys from UriParams and check per-type feature switches through
 * SettingsStore.isEnabled. From those switches they build extra SQL column projections, add
 * resource-backed URIs, sort orders and base projections for each DataType, and start the activity
 * with FLAG_ACTIVITY_NEW_TASK. A missing or unknown datatype is logged and the launch is
 * abandoned.
 */
package com.obvavia.fawg.dispatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.obvavia.fawg.R;
import com.dradetia.core.dispatch.UriParams;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.util.ProjectionUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import org.json.JSONException;

/**
 * Has no fields; an instance exists only so that construction triggers the launch, and the boolean
 * results of the two launch methods are not kept.
 */
public class ListDetailLauncher {

	public ListDetailLauncher(Context context, SettingsStore settingsStore,
			String pageName, NavigationTarget navTarget, UriParams params) {
		if (navTarget == NavigationTarget.List) {
			launchList(context, settingsStore, pageName, params);
		} else if (navTarget == NavigationTarget.Detail) {
			launchDetail(context, settingsStore, pageName, params);
		}
	}

	/**
	 * Reads optional list settings from params, where a JSONException means the key was not given,
	 * and falls back to empty strings, empty arrays or -1. It returns false without starting
	 * anything when datatype is absent or unknown, when an Event results list is blocked by
	 * settings, or when a handled type arrives with datatypeindex -1. DataType values with no case
	 * in the switch still launch, carrying only the shared extras.
	 */
	private static boolean launchList(Context context,
			SettingsStore settingsStore, String pageName, UriParams params) {
		String custom1 = "";
		DataType datatype;
		// -1 stands for no index given; it is also what isEnabled receives in that case, and each
		// handled type in the switch rejects it.
		int datatypeindex = -1;
		String custom = "";
		int[] filterTags, filterLocations;
		String sortType = "";
		String favoritesOnly = "";

		// custom1 equal to "1" marks an Event list as a results list; any other value, including
		// the empty default, gives a normal list.
		try {
			custom1 = params.getString("custom1");
		} catch (JSONException e) {
			// Not specified, do nothing
		}

		// datatype is the one key this method cannot do without.
		try {
			datatype = DataType.fromValue(params.getInt("datatype"));
		} catch (JSONException e) {
			Log.e("Dispatch",
					"Missing necessary information in URI: datatype");
			return false;
		}
		// fromValue can yield null for a number that maps to no DataType; switching on a null enum
		// below would throw NullPointerException.
		if (datatype == null) {
			Log.e("Dispatch", "Missing necessary information in URI: datatype");
			return false;
		}

		try {
			datatypeindex = params.getInt("datatypeindex");
		} catch (JSONException e) {
			// Not specified, do nothing
		}

		try {
			custom = params.getString("custom");
		} catch (JSONException e) {
			// Not specified, do nothing
		}

		// Empty arrays instead of null let the later length checks decide whether the filter
		// extras are added at all.
		try {
			filterTags = params.getIntArray("filter.tags");
		} catch (JSONException e) {
			// Not specified, do nothing
			filterTags = new int[0];
		}

		try {
			filterLocations = params.getIntArray("filter.locations");
		} catch (JSONException e) {
			// Not specified, do nothing
			filterLocations = new int[0];
		}

		try {
			sortType = params.getString("filter.sorttype");
		} catch (JSONException e) {
			// Not specified, do nothing
		}

		// Only the exact string "1" turns the favourites-only filter on; "0" or an absent key
		// leave the extra out.
		try {
			favoritesOnly = params.getString("filter.isfavorite");
		} catch (JSONException e) {
			// Not specified, do nothing
		}

		Intent intent = new Intent();
		Resources resources = context.getResources();

		String packageName = context.getPackageName();
		// %1$s is replaced by an activity's simple class name, so the target becomes
		// <package>.activities.DataListActivity inside this app's own package.
		String packagePrefix = packageName + ".activities.%1$s";

		// settings for the UI
		Boolean favoritesEnabled;
		Boolean notesEnabled;
		Boolean useItemInfo;
		Boolean ratingsEnabled, votesEnabled;
		Boolean totalFavoritesEnabled, totalVotesEnabled, avgRatingEnabled;

		// These switches are looked up by datatype and datatypeindex through the static isEnabled,
		// not the settingsStore argument, and they decide which optional columns join the
		// projections below.
		favoritesEnabled = SettingsStore.isEnabled(datatype,
				datatypeindex, UserDataFlags.FavoritesEnabled);
		notesEnabled = SettingsStore.isEnabled(datatype,
				datatypeindex, ItemAction.UseNotes);
		useItemInfo = SettingsStore.isEnabled(datatype,
				datatypeindex, ModuleFlags.UseItemInfo);

		ratingsEnabled = SettingsStore.isEnabled(datatype,
				datatypeindex, UserDataFlags.RatingsEnabled);
		totalFavoritesEnabled = SettingsStore.isEnabled(
				datatype, datatypeindex, UserDataFlags.TotalFavoritesEnabled);
		totalVotesEnabled = SettingsStore.isEnabled(datatype,
				datatypeindex, UserDataFlags.TotalVotesEnabled);
		avgRatingEnabled = SettingsStore.isEnabled(datatype,
				datatypeindex, UserDataFlags.AvgRatingEnabled);
		votesEnabled = SettingsStore.isEnabled(datatype,
				datatypeindex, UserDataFlags.VotesEnabled);

		// Launch trivia activity
		if (datatypeindex == 3) {
			// An index of exactly 3 sends the list to the trivia intro activity and layout instead
			// of the data list; the choice depends only on the index, not on datatype.
			intent.setClassName(packageName,
					String.format(packagePrefix, "TriviaIntroActivity"));
			intent.putExtra("com.dradetia.activity_layout", R.layout.trivia_intro);
		} else {
			intent.setClassName(packageName,
					String.format(packagePrefix, "DataListActivity"));
			intent.putExtra("com.dradetia.activity_layout", R.layout.data_list);
		}

		// flag whether we are listing event results
		if (datatype == DataType.Event && custom1.equals("1"))
			intent.putExtra("com.dradetia.isresultslist", true);
		else
			intent.putExtra("com.dradetia.isresultslist", false);

		// The title, the datatype's numeric value and the index, possibly -1, are put on every
		// list launch.
		intent.putExtra("com.dradetia.pagetitle", pageName);
		intent.putExtra("com.dradetia.list_type", datatype.getValue());
		intent.putExtra("com.dradetia.generic_list_number", datatypeindex);
		// Starting an activity from a Context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, and context here can be any Context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Setup filters
		if (!StringUtils.isEmpty(favoritesOnly)
				&& favoritesOnly.equals("1"))
			intent.putExtra("com.dradetia.filter.favoritesonly", true);

		if (filterTags.length > 0)
			intent.putExtra("com.dradetia.filter.tags", filterTags);

		// sortType is passed on as an int, so "2" becomes 2, while non-numeric text makes
		// Integer.parseInt throw NumberFormatException out of this method.
		if (!StringUtils.isEmpty(sortType))
			intent.putExtra("com.dradetia.filter.sorttype", Integer.parseInt(sortType));

		if (filterLocations.length > 0)
			intent.putExtra("com.dradetia.filter.locations", filterLocations);

		// setup extras
		if (!StringUtils.isEmpty(custom) && custom.equalsIgnoreCase("showMySchedule"))
			intent.putExtra("com.dradetia.show_myschedule", true);

		// projection collects extra columns for the list query and detail_shortprojection extra
		// columns for the detail query. For example, with favorites and votes on and everything
		// else off, projection receives Favorite and then Vote, while detail_shortprojection
		// receives Favorite, then MapLocation and MapName, then Vote.
		String[] projection = null;
		String[] detail_shortprojection = null;
		if (favoritesEnabled)
			projection = new String[] { "IFNULL(UserData.Favorite > 0, 0) AS Favorite" };
		// Both variables start from the same Favorite column, if any; every later step reassigns
		// each variable on its own.
		detail_shortprojection = projection;
		if (notesEnabled)
			detail_shortprojection = ProjectionUtils
					.concat(detail_shortprojection, new String[] { "Notes.Note AS Notes" });
		// map columns are only needed by the detail view
		detail_shortprojection = ProjectionUtils.concat(detail_shortprojection, new String[] {
				"MapAnnotations.Name AS MapLocation",
				"Maps.FileName AS MapName" });
		// Vote and Rating are added to both lists, so list and detail screens select the same
		// user-data columns.
		if (votesEnabled) {
			projection = ProjectionUtils.concat(projection,
					new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });
			detail_shortprojection = ProjectionUtils
					.concat(detail_shortprojection, new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });
		}
		if (ratingsEnabled) {
			projection = ProjectionUtils.concat(projection,
					new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });
			detail_shortprojection = ProjectionUtils
					.concat(detail_shortprojection, new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });
		}
		// One switch adds all five totals columns, so turning on only average rating still selects
		// TotalFavorites and TotalVotes too.
		if (totalFavoritesEnabled || avgRatingEnabled || totalVotesEnabled) {
			projection = ProjectionUtils.concat(projection, new String[] {
					"UserDataTotals.ParentID AS ParentID",
					"UserDataTotals.ParentType AS ParentType",
					"UserDataTotals.TotalFavorites AS TotalFavorites",
					"UserDataTotals.TotalVotes AS TotalVotes",
					"UserDataTotals.AverageRating AS AverageRating" });
			detail_shortprojection = ProjectionUtils.concat(detail_shortprojection, new String[] {
					"UserDataTotals.ParentID AS ParentID",
					"UserDataTotals.ParentType AS ParentType",
					"UserDataTotals.TotalFavorites AS TotalFavorites",
					"UserDataTotals.TotalVotes AS TotalVotes",
					"UserDataTotals.AverageRating AS AverageRating" });
		}
		
		// Each handled type adds its sort order, detail URI and both full projections, each built
		// from the type's base column array from resources followed by the optional columns above.
		switch (datatype) {
		case Event:
			// If this is the results list and results are not yet available,
			// display an alert and cancel the dispatch
			if (custom1.equals("1")) {
				// A stored AllowResultsPage of 0 blocks the results list; 1 is passed as the
				// default value, so any other value lets it open.
				int allowResultsPage = settingsStore.getInt("AllowResultsPage", 1);

				if (allowResultsPage == 0) {
					// The alert is shown on the passed context and the method returns before
					// startActivity, so no list opens; the message comes from the ResultsAlertText
					// setting, or from the built-in text as its default.
					new AlertDialog.Builder(context)
							.setTitle("Results")
							.setMessage(
									settingsStore.getString(
											"ResultsAlertText",
											"No results are available at this time.  Please try again later."))
							.setPositiveButton("OK", null).show();
					return false;
				}

			}
			// The results check runs first, so a blocked results list shows its alert even when
			// the index is also missing.
			if (datatypeindex == -1) {
				Log.e("Dispatch",
						"Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort",
					resources.getString(R.string.events_sort));

			// useItemInfo switches the list projection, the detail projection and the detail URI
			// together to their item-info variants.
			if (useItemInfo) {
				intent.putExtra("com.dradetia.projection", ProjectionUtils
						.concat(resources
								.getStringArray(R.array.events_w_item_info_projection),
								projection));
				intent.putExtra("com.dradetia.detail_projection", ProjectionUtils
						.concat(resources
								.getStringArray(R.array.event_w_item_info_projection),
								detail_shortprojection));
				intent.putExtra("com.dradetia.detail_uri",
						resources.getString(R.string.event_w_item_info_uri));
			} else {
				intent.putExtra("com.dradetia.projection", ProjectionUtils
						.concat(resources.getStringArray(R.array.events_projection),
								projection));
				intent.putExtra("com.dradetia.detail_projection", ProjectionUtils
						.concat(resources.getStringArray(R.array.event_projection),
								detail_shortprojection));
				intent.putExtra("com.dradetia.detail_uri",
						resources.getString(R.string.event_uri));
			}
			break;
		case Item:
			if (datatypeindex == -1) {
				Log.e("Dispatch",
						"Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort",
					resources.getString(R.string.items_sort));
			intent.putExtra("com.dradetia.detail_uri",
					resources.getString(R.string.item_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils
					.concat(resources.getStringArray(R.array.items_projection),
							projection));
			intent.putExtra("com.dradetia.detail_projection", ProjectionUtils
					.concat(resources.getStringArray(R.array.item_projection),
							detail_shortprojection));

			break;
		case Vendor:
			if (datatypeindex == -1) {
				Log.e("Dispatch",
						"Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort",
					resources.getString(R.string.vendors_sort));
			intent.putExtra("com.dradetia.detail_uri",
					resources.getString(R.string.vendor_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils
					.concat(resources.getStringArray(R.array.vendors_projection),
							projection));
			intent.putExtra("com.dradetia.detail_projection", ProjectionUtils
					.concat(resources.getStringArray(R.array.vendor_projection),
							detail_shortprojection));
			break;
		case Sponsor:
			if (datatypeindex == -1) {
				Log.e("Dispatch",
						"Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort",
					resources.getString(R.string.sponsors_sort));
			intent.putExtra("com.dradetia.detail_uri",
					resources.getString(R.string.sponsor_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils
					.concat(resources.getStringArray(R.array.sponsors_projection),
							projection));
			intent.putExtra("com.dradetia.detail_projection", ProjectionUtils
					.concat(resources.getStringArray(R.array.sponsor_projection),
							detail_shortprojection));
			break;
		case List:
			if (datatypeindex == -1) {
				Log.e("Dispatch",
						"Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort",
					resources.getString(R.string.generic_list_sort));
			intent.putExtra("com.dradetia.detail_uri",
					resources.getString(R.string.generic_list_item_uri));
			intent.putExtra("com.dradetia.generic_list_number", datatypeindex);
			intent.putExtra("com.dradetia.projection", ProjectionUtils
					.concat(resources.getStringArray(R.array.generic_list_projection),
							projection));
			intent.putExtra(
					"com.dradetia.detail_projection",
					ProjectionUtils
							.concat(resources
									.getStringArray(R.array.generic_list_item_projection),
									detail_shortprojection));

			break;
		// DataType values without a case get no sort, projection or detail URI extras and still
		// reach startActivity.
		default:
			break;
		}
		// Reached only when no case returned false; the constructor ignores the returned true.
		context.startActivity(intent);
		return true;
	}

	/**
	 * Builds an Intent for DataDetailActivity showing the row with the given id. Unlike
	 * launchList, datatype and id are both required, datatypeindex defaults to 0 rather than -1,
	 * and a DataType without a case stops the launch.
	 */
	public boolean launchDetail(Context context, SettingsStore settingsStore,
			String pageName, UriParams params) {
		DataType datatype;
		long id;
		// 0 is kept when datatypeindex is absent, so the List case's -1 check only rejects an
		// explicitly given -1.
		int listNumber = 0;
		try {
			datatype = DataType.fromValue(params.getInt("datatype"));
			id = params.getLong("id");
		} catch (JSONException e) {
			Log.e("Dispatch",
					"Missing necessary information in URI: datatype or id");
			return false;
		}
		// A number that maps to no DataType is rejected here before the switch.
		if (datatype == null) {
			Log.e("Dispatch", "Missing necessary information in URI: datatype");
			return false;
		}

		try {
			listNumber = params.getInt("datatypeindex");
		} catch (JSONException e) {
			// Not specified, keep the default
		}

		Intent intent = new Intent();
		String[] projection = null;
		Resources resources = context.getResources();

		String packageName = context.getPackageName();
		String packagePrefix = packageName + ".activities.%1$s";

		Boolean favoritesEnabled;
		Boolean notesEnabled;
		Boolean useItemInfo;
		Boolean mapEnabled;
		Boolean ratingsEnabled, votesEnabled;
		Boolean totalFavoritesEnabled, totalVotesEnabled, avgRatingEnabled;

		favoritesEnabled = SettingsStore.isEnabled(datatype,
				listNumber, UserDataFlags.FavoritesEnabled);
		notesEnabled = SettingsStore.isEnabled(datatype,
				listNumber, ItemAction.UseNotes);
		useItemInfo = SettingsStore.isEnabled(datatype,
				listNumber, ModuleFlags.UseItemInfo);
		// Unlike launchList, the map columns here depend on the ShowOnMap switch rather than being
		// added always.
		mapEnabled = SettingsStore.isEnabled(datatype, listNumber, ItemAction.ShowOnMap);

		ratingsEnabled = SettingsStore.isEnabled(datatype,
				listNumber, UserDataFlags.RatingsEnabled);
		votesEnabled = SettingsStore.isEnabled(datatype,
				listNumber, UserDataFlags.VotesEnabled);
		totalFavoritesEnabled = SettingsStore.isEnabled(
				datatype, listNumber, UserDataFlags.TotalFavoritesEnabled);
		totalVotesEnabled = SettingsStore.isEnabled(datatype,
				listNumber, UserDataFlags.TotalVotesEnabled);
		avgRatingEnabled = SettingsStore.isEnabled(datatype,
				listNumber, UserDataFlags.AvgRatingEnabled);

		// A single projection serves the detail query. For example, with notes and ratings on and
		// the rest off, it receives Notes and then Rating.
		if (favoritesEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Favorite > 0, 0) AS Favorite" });
		if (notesEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "Notes.Note AS Notes" });
		if (mapEnabled)
			projection = ProjectionUtils.concat(projection, new String[] {
					"MapAnnotations.Name AS MapLocation",
					"Maps.FileName AS MapName" });
		if (votesEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });
		if (ratingsEnabled)
			projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });
		if (totalFavoritesEnabled || avgRatingEnabled || totalVotesEnabled)
			projection = ProjectionUtils.concat(projection, new String[] {
					"UserDataTotals.ParentID AS ParentID",
					"UserDataTotals.ParentType AS ParentType",
					"UserDataTotals.TotalFavorites AS TotalFavorites",
					"UserDataTotals.TotalVotes AS TotalVotes",
					"UserDataTotals.AverageRating AS AverageRating" });

		switch (datatype) {
		case Event:
			// The list projection goes along as data_list_projection; with item info it carries
			// the optional columns, without item info it is the bare events_projection.
			if (useItemInfo) {
				intent.putExtra("com.dradetia.projection", ProjectionUtils
						.concat(resources
								.getStringArray(R.array.event_w_item_info_projection),
								projection));
				intent.putExtra("com.dradetia.data_list_projection", ProjectionUtils
						.concat(resources
								.getStringArray(R.array.events_w_item_info_projection),
								projection));
				intent.putExtra("com.dradetia.data_uri",
						resources.getString(R.string.event_w_item_info_uri));
			} else {
				intent.putExtra("com.dradetia.projection", ProjectionUtils
						.concat(resources.getStringArray(R.array.event_projection),
								projection));
				intent.putExtra("com.dradetia.data_list_projection",
						resources.getStringArray(R.array.events_projection));
				intent.putExtra("com.dradetia.data_uri",
						resources.getString(R.string.event_uri));
			}
			// The numeric id is appended to the where clause, so id 42 gives "Events._id = 42";
			// each type uses its own table name.
			intent.putExtra("com.dradetia.where", "Events._id = " + id);
			break;
		case Item:
			intent.putExtra("com.dradetia.data_uri",
					resources.getString(R.string.item_uri));
			intent.putExtra("com.dradetia.data_list_projection",
					resources.getStringArray(R.array.items_projection));
			intent.putExtra("com.dradetia.where", "Items._id = " + id);
			break;
		case Vendor:
			intent.putExtra("com.dradetia.data_uri",
					resources.getString(R.string.vendor_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils
					.concat(resources.getStringArray(R.array.vendor_projection),
							projection));
			intent.putExtra("com.dradetia.data_list_projection",
					resources.getStringArray(R.array.vendors_projection));
			intent.putExtra("com.dradetia.where", "Vendors._id = " + id);
			break;
		case Sponsor:
			intent.putExtra("com.dradetia.data_uri",
					resources.getString(R.string.sponsor_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils
					.concat(resources.getStringArray(R.array.sponsor_projection),
							projection));
			intent.putExtra("com.dradetia.data_list_projection",
					resources.getStringArray(R.array.sponsors_projection));
			intent.putExtra("com.dradetia.where", "Sponsors._id = " + id);
			break;
		case List:
			// Only the List type rejects an index of -1 here; other types accept any index.
			if (listNumber == -1) {
				Log.e("Dispatch",
						"Unable to launch list detail activity: listNumber not specified correctly");
				return false;
			}
			intent.putExtra("com.dradetia.data_uri",
					resources.getString(R.string.generic_list_item_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils
					.concat(resources
							.getStringArray(R.array.generic_list_item_projection),
							projection));
			intent.putExtra("com.dradetia.data_list_projection",
					resources.getStringArray(R.array.generic_list_projection));
			intent.putExtra("com.dradetia.where", "Lists._id = " + id);
			break;
		default:
			// A DataType with no case returns false before the Intent gets a target class.
			Log.e("Dispatch", "The list number for this URI is invalid.");
			return false;
		}
		intent.putExtra("com.dradetia.generic_list_number", listNumber);
		
		// Every detail launch uses DataDetailActivity and the data_detail layouts, whatever the
		// datatype.
		intent.setClassName(packageName,
				String.format(packagePrefix, "DataDetailActivity"));

		intent.putExtra("com.dradetia.id", id);
		intent.putExtra("com.dradetia.pagetitle", pageName);
		intent.putExtra("com.dradetia.detail_type", datatype.getValue());
		intent.putExtra("com.dradetia.generic_list_number", listNumber);
		
		intent.putExtra("com.dradetia.activity_layout", R.layout.data_detail);
		intent.putExtra("com.dradetia.detail_fragment_layout", R.layout.data_detail_fragment);

		// Needed because context may not be an Activity, as in launchList.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		return true;
	}
}
