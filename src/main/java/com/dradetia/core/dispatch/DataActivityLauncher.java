/*
 * Opens the app's list or detail screen for a data type named in UriParams, packing into an Intent
 * everything that screen needs to query its rows. Both paths read settings flags keyed by data
 * type and list number. They use those flags to extend resource-defined SQL column lists with
 * user-data columns: favorites, notes, map names, votes, ratings and totals. They then pick the
 * content URI, sort order and where clause for the data type. The list path also turns URI filter
 * keys into intent extras. Each path returns false and starts nothing when a required key is
 * missing or the data type needs a list number it did not get.
 */
package com.dradetia.core.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.util.ProjectionUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import org.json.JSONException;

public class DataActivityLauncher {
	
	/**
	 * Only the List and Detail targets do anything here. The boolean results of both launch
	 * methods are discarded, so failures show only in the log.
	 */
	public DataActivityLauncher(Context context, SettingsStore settings, String menuTitle, NavigationTarget action, UriParams paramJson) {
		if(action == NavigationTarget.List) {
			launchList(context, settings, menuTitle, paramJson);
		}
		else if(action == NavigationTarget.Detail) {
			launchDetail(context, settings, menuTitle, paramJson);
		}
	}
	
	/*************************** LIST DATA ***************************/
	
	
	private static boolean launchList(Context context, SettingsStore settings, String menuTitle, UriParams paramJson) {
		
		int listType;
		
		// "datatype" is the one required key. Without it no intent is built.
		try {
			listType = paramJson.getInt("datatype");
		} catch (JSONException e) {
			Log.e("Dispatch","Missing necessary information in URI: datatype");
			return false;
		}
		
		DataType dataType = DataType.fromValue(listType);
		
		// -1 marks "no list number given". Every data type handled in the switch below rejects
		// that value. This includes the case where UriParams has no JSON at all, since getInt then
		// returns -1.
		int listNumber = -1;
		try {
			listNumber = paramJson.getInt("datatypeindex");
		} catch (JSONException e) {
			//do nothing
		}
		
		String custom = "";
		try {
			custom = paramJson.getString("custom");
		} catch (JSONException e) {
			//do nothing
		}
		
		// Missing filters become empty arrays, so the length checks further down skip the extra
		// instead of testing for null.
		int[] filterTags;
		try {
			filterTags = paramJson.getIntArray("filter.tags");
		} catch (JSONException e) {
			filterTags = new int[0];
		}
		
		int[] filterLocations;
		try {
			filterLocations = paramJson.getIntArray("filter.locations");
		} catch (JSONException e) {
			filterLocations = new int[0];
		}
		
		String sortType = "";
		try {
			sortType = paramJson.getString("filter.sorttype");
		} catch (JSONException e) {
			//do nothing
		}
		
		String favoritesOnly = "";
		try {
			favoritesOnly = paramJson.getString("filter.isfavorite");
		} catch (JSONException e) {
			//do nothing
		}
		
		Intent intent = new Intent();
		Resources res = context.getResources();
		String packageName = context.getPackageName();
		String activityNameFormat = packageName + ".activities.%1$s";
		// Each flag is looked up for this exact data type and list number, so two lists of the
		// same type can enable different columns.
		Boolean isFavEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.FavoritesEnabled);
		Boolean useNotes = SettingsStore.isEnabled(dataType, listNumber, ItemAction.UseNotes);
		Boolean useItemInfo = SettingsStore.isEnabled(dataType, listNumber, ModuleFlags.UseItemInfo);
		Boolean isRatingEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.RatingsEnabled);
		Boolean isTotalFavEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.TotalFavoritesEnabled);
		Boolean isTotalVoteEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.TotalVotesEnabled);
		Boolean isAvgRatingEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.AvgRatingEnabled);
		Boolean isVoteEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.VotesEnabled);
		
		// projection collects the columns for the detail screen that the list opens.
		// listProjection collects the columns for the list rows themselves. Both start null and
		// grow only as flags add columns.
		String[] projection = null;
		String[] listProjection = null;
		
		/*************************** USER DATA ***************************/
		
		// Add user data to the projection
		if (isFavEnabled) {
			projection = new String[] {"IFNULL(UserData.Favorite > 0, 0) AS Favorite"};
			// Favorite is the first column of both arrays. For example, with favorites and votes
			// on and notes off: projection is [Favorite, MapLocation, MapName, Vote] and
			// listProjection is [Favorite, Vote].
			listProjection = projection;
		}
		if (useNotes) {
			// Notes are fetched only for the detail screen and never added to the list rows.
			projection = ProjectionUtils.concat(projection, new String[] {"Notes.Note AS Notes"});
		}
		// On the list path the map columns are added to the detail projection unconditionally,
		// whereas launchDetail adds them only when ShowOnMap is set.
		projection = ProjectionUtils.concat(projection, new String[] {"MapAnnotations.Name AS MapLocation", "Maps.FileName AS MapName"});
		
		// Add vote data to the projection
		if (isVoteEnabled) {
			projection = ProjectionUtils.concat(projection, new String[] {"IFNULL(UserData.Vote > 0, 0) AS Vote"});
			listProjection = ProjectionUtils.concat(listProjection, new String[] {"IFNULL(UserData.Vote > 0, 0) AS Vote"});
		}
		
		// Add rating data to the projection
		if (isRatingEnabled) {
			projection = ProjectionUtils.concat(projection, new String[] {"IFNULL(UserData.Rating, 0) AS Rating"});
			listProjection = ProjectionUtils.concat(listProjection, new String[] {"IFNULL(UserData.Rating, 0) AS Rating"});
		}
		
		// Add totals to the projection
		if (isTotalFavEnabled || isAvgRatingEnabled || isTotalVoteEnabled) {
			// If any one of the three total flags is on, all five UserDataTotals columns are
			// added. The columns do not depend on which flag triggered them.
			projection = ProjectionUtils.concat(projection, new String[] {"UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType", 
					"UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes", 
					"UserDataTotals.AverageRating AS AverageRating"});
			listProjection = ProjectionUtils.concat(listProjection, new String[] {"UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType", 
					"UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes", 
					"UserDataTotals.AverageRating AS AverageRating"});
		}		
	
		// Each case prepends the type's resource-defined base columns to the extra columns and
		// supplies a sort order and a detail URI. Every case except the default needs a real list
		// number.
		switch (dataType) {
		case Event:
			if(listNumber == -1) {
				Log.e("Dispatch", "Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort", res.getString(ResourceIds.String.events_sort));
			
			// With UseItemInfo on, events are queried through the item-info variants of the
			// projections and detail URI.
			if(useItemInfo) {
				intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.events_w_item_info_projection), listProjection));
				intent.putExtra("com.dradetia.detail_projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.event_w_item_info_projection), projection));
				intent.putExtra("com.dradetia.detail_uri", res.getString(ResourceIds.String.event_w_item_info_uri));
			}
			else {
				intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.events_projection), listProjection));
				intent.putExtra("com.dradetia.detail_projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.event_projection), projection));
				intent.putExtra("com.dradetia.detail_uri", res.getString(ResourceIds.String.event_uri));
			}
			break;
		case Item:
			if(listNumber == -1) {
				Log.e("Dispatch", "Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort", res.getString(ResourceIds.String.items_sort));
			intent.putExtra("com.dradetia.detail_uri", res.getString(ResourceIds.String.item_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.items_projection), listProjection));
			intent.putExtra("com.dradetia.detail_projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.item_projection), projection));
			break;
		case Vendor:
			if(listNumber == -1) {
				Log.e("Dispatch", "Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort", res.getString(ResourceIds.String.vendors_sort));
			intent.putExtra("com.dradetia.detail_uri", res.getString(ResourceIds.String.vendor_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.vendors_projection), listProjection));
			intent.putExtra("com.dradetia.detail_projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.vendor_projection), projection));
			break;
		case Sponsor:
			if(listNumber == -1) {
				Log.e("Dispatch", "Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort", res.getString(ResourceIds.String.sponsors_sort));
			intent.putExtra("com.dradetia.detail_uri", res.getString(ResourceIds.String.sponsor_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.sponsors_projection), listProjection));
			intent.putExtra("com.dradetia.detail_projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.sponsor_projection), projection));
			break;
		case List:
			if(listNumber == -1) {
				Log.e("Dispatch", "Unable to list activity: datatypeindex not correctly specified");
				return false;
			}
			intent.putExtra("com.dradetia.sort", res.getString(ResourceIds.String.generic_list_sort));
			intent.putExtra("com.dradetia.detail_uri", res.getString(ResourceIds.String.generic_list_item_uri));
			// Generic lists are told which list to show, and the same number is written again
			// after the switch.
			intent.putExtra("com.dradetia.generic_list_number", listNumber);
			intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.generic_list_projection), listProjection));
			intent.putExtra("com.dradetia.detail_projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.generic_list_item_projection), projection));
			break;
		default:
			// Unknown data types get no projection, sort or URI extras but still fall through to
			// launch DataListActivity.
			break;
		}

		// Filter by favorites
		if (!StringUtils.isEmpty(favoritesOnly) && favoritesOnly.equals("1")) intent.putExtra("com.dradetia.filter.favoritesonly", true);
		
		// Filter by tag
		if (filterTags.length > 0) intent.putExtra("com.dradetia.filter.tags", filterTags);
		
		// Filter by sort
		if (!StringUtils.isEmpty(sortType)) intent.putExtra("com.dradetia.filter.sorttype", sortType);
		
		// Filter by locations
		if (filterLocations.length > 0) intent.putExtra("com.dradetia.filter.locations", filterLocations);
		
		// Filter by schedule
		if (!StringUtils.isEmpty(custom)) {
			// This is the only recognised "custom" value, matched case-insensitively. Other values
			// are dropped.
			if (custom.equalsIgnoreCase("showMySchedule")) intent.putExtra("com.dradetia.show_myschedule", true);
		}
		
		// Starts DataListActivity inside this package by explicit class name, with the title,
		// layout, type value and list number the list screen reads.
		intent.setClassName(packageName, String.format(activityNameFormat, "DataListActivity"));
		intent.putExtra("com.dradetia.pagetitle", menuTitle);
		intent.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_list);
		intent.putExtra("com.dradetia.list_type", dataType.getValue());
		intent.putExtra("com.dradetia.generic_list_number", listNumber);
		// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a plain Context
		// rather than on an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
	
	
	/*************************** DETAIL DATA ***************************/
	
	public boolean launchDetail(Context context, SettingsStore settings, String menuTitle, UriParams paramJson) {
		
		// "datatype" and "id" are read in one try, so missing either one aborts the launch with a
		// single log line.
		int listType;
		long id;
		
		try {
			listType = paramJson.getInt("datatype");
			id = paramJson.getLong("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "Missing necessary information in URI: datatype or id");
			return false;
		}
		
		DataType dataType = DataType.fromValue(listType);
		
		// Unlike the list path, this defaults to 0, so a missing "datatypeindex" is accepted here.
		// The List check below fails only when the value read is -1.
		int listNumber = 0;
		try {
			listNumber = paramJson.getInt("datatypeindex");
		} catch (JSONException e) {
			//do nothing
		}
		
		Intent intent = new Intent();
		String[] projection = null;
		Resources res = context.getResources();
		String packageName = context.getPackageName();
		String activityNameFormat = packageName + ".activities.%1$s";
		// The ShowOnMap flag is read here too. It decides whether the map columns are added, which
		// the list path does not check.
		Boolean isFavEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.FavoritesEnabled);
		Boolean useNotes = SettingsStore.isEnabled(dataType, listNumber, ItemAction.UseNotes);
		Boolean useItemInfo = SettingsStore.isEnabled(dataType, listNumber, ModuleFlags.UseItemInfo);
		Boolean showOnMap = SettingsStore.isEnabled(dataType, listNumber, ItemAction.ShowOnMap);
		Boolean isRatingEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.RatingsEnabled);
		Boolean isVoteEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.VotesEnabled);
		Boolean isTotalFavEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.TotalFavoritesEnabled);
		Boolean isTotalVoteEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.TotalVotesEnabled);
		Boolean isAvgRatingEnabled = SettingsStore.isEnabled(dataType, listNumber, UserDataFlags.AvgRatingEnabled);
		
		/*************************** USER DATA ***************************/
		
		// Add user data to the projection
		if (isFavEnabled) {
			projection = ProjectionUtils.concat(projection, new String[] {"IFNULL(UserData.Favorite > 0, 0) AS Favorite"});
		}
		if (useNotes) {
			projection = ProjectionUtils.concat(projection, new String[] {"Notes.Note AS Notes"});
		}
		if(showOnMap) {
			projection = ProjectionUtils.concat(projection, new String[] {"MapAnnotations.Name AS MapLocation", "Maps.FileName AS MapName"});
		}
		
		// Add vote data to the projection
		if (isVoteEnabled) {
			projection = ProjectionUtils.concat(projection, new String[] {"IFNULL(UserData.Vote > 0, 0) AS Vote"});
		}
		
		// Add rating data to the projection
		if (isRatingEnabled) {
			projection = ProjectionUtils.concat(projection, new String[] {"IFNULL(UserData.Rating, 0) AS Rating"});
		}
		
		// Add totals to the projection
		if (isTotalFavEnabled || isAvgRatingEnabled || isTotalVoteEnabled) {
			projection = ProjectionUtils.concat(projection, new String[] {"UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType", 
					"UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes", 
					"UserDataTotals.AverageRating AS AverageRating"});
		}
		
		// Each case picks the content URI and builds the row filter from the id. For example, id
		// 42 of an Event gives "Events._id = 42".
		switch (dataType) {
		case Event:
			// For events with item info, the extra columns are appended to both the detail
			// projection and the list projection. Without item info, the list projection is the
			// plain resource array.
			if(useItemInfo) {
				intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.event_w_item_info_projection), projection));
				intent.putExtra("com.dradetia.data_list_projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.events_w_item_info_projection), projection));
				intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.event_w_item_info_uri));
			}
			else {
				intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.event_projection), projection));
				intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.events_projection));
				intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.event_uri));
			}
			intent.putExtra("com.dradetia.where", "Events._id = " + id);
			break;
		case Item:
			intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.item_uri));
			intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.items_projection));
			intent.putExtra("com.dradetia.where", "Items._id = " + id);
			break;
		case Vendor:
			intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.vendor_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.vendor_projection), projection));
			intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.vendors_projection));
			intent.putExtra("com.dradetia.where", "Vendors._id = " + id);
			break;
		case Sponsor:
			intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.sponsor_uri));
			intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.sponsor_projection), projection));
			intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.sponsors_projection));
			intent.putExtra("com.dradetia.where", "Sponsors._id = " + id);
			break;
		case List:
			// This check only returns false when listNumber is -1. Any other list number reaches
			// the else block, which breaks out of the switch before the default case.
			if(listNumber == -1) {
				Log.e("Dispatch", "Unable to launch list detail activity: listNumber not specified correctly");
				return false;
			}
			else {
				intent.putExtra("com.dradetia.data_uri", res.getString(ResourceIds.String.generic_list_item_uri));
				intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(res.getStringArray(ResourceIds.Projection.generic_list_item_projection), projection));
				intent.putExtra("com.dradetia.data_list_projection", res.getStringArray(ResourceIds.Projection.generic_list_projection));
				intent.putExtra("com.dradetia.where", "Lists._id = " + id);
				break;
			}
		default:
			// Unknown data types start nothing and return false.
			Log.e("Dispatch", "The list number for this URI is invalid.");
			return false;
		}
		
		intent.putExtra("com.dradetia.generic_list_number", listNumber);
		
		// Starts DataDetailActivity inside this package by explicit class name, passing the id,
		// type value, list number and both layout resources.
		intent.setClassName(packageName, String.format(activityNameFormat, "DataDetailActivity"));
		intent.putExtra("com.dradetia.id", id);
		intent.putExtra("com.dradetia.pagetitle", menuTitle);
		intent.putExtra("com.dradetia.detail_type", dataType.getValue());
		intent.putExtra("com.dradetia.generic_list_number", listNumber);
		intent.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_detail);
		intent.putExtra("com.dradetia.detail_fragment_layout", ResourceIds.Layout.data_detail_fragment);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		return true;
	}
	
}
