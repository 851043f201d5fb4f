/*
 * Maps a numeric launch type from a menu entry to a screen: it builds an explicit Intent for an
 * activity in the app's own package, fills extras keyed by "com.dradetia.*" strings and starts it,
 * or hands off to a URL opener, a chooser or a phone dialog. The free-form parameters string is
 * read differently per launch type: as a URL, a map name, a folder, a number or a '|'-separated
 * list. Data-list launch types go through startDataListDefaultSort and then startDataList. These
 * read per-type feature flags from SettingsStore and append optional SQL column expressions to
 * base projections taken from string-array resources. The detail launch types 127 to 130 do the
 * same inline for a single record, and every method is static with no shared fields.
 */
package com.dradetia.core.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.fragments.dialogs.PhoneDialogFragment;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataFlags;

import java.util.Iterator;

/**
 * Utility class to launch activities generically based on launch type and
 * parameters
 */
public class ActivityLauncher {

	/**
	 * Entry point when the screen has no parent record. It delegates with parentId -1, which
	 * startDataList treats as absent because it adds parent extras only when parentId >= 0.
	 */
	@SuppressLint("InlinedApi")
	public static void launchScreen(Context context, SettingsStore settingStore, FragmentManager fragmentManager, int launchType, long id, String pageTitle,
			String parameters) {
		launchScreenWithParent(context, settingStore, fragmentManager, launchType, id, pageTitle, parameters, -1);
	}

	/**
	 * Dispatches on launchType to start one screen. id is the record id for the detail and
	 * child-app screens, and pageTitle becomes the title extra on most intents. parameters is read
	 * differently in each case, and parentId matters only for the data-list cases, which forward
	 * it.
	 */
	@SuppressLint("InlinedApi")
	public static void launchScreenWithParent(Context context, SettingsStore settingStore, FragmentManager fragmentManager, int launchType, long id, String pageTitle,
			String parameters, int parentId) {
		// Resources are read only by cases 127 to 130, which use them for string-array base
		// projections and data URIs.
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		// Format pattern for in-app activity class names: for package name P and "FeedsActivity",
		// String.format gives "P.activities.FeedsActivity".
		String activityPath = packageName + ".activities.%1$s";
		// Parameters are numeric for several cases, so they are parsed up front. "5" gives 5,
		// while null, "" or "favoritesonly" throw NumberFormatException and leave 0. The flag
		// lookups and case 116 use this number.
		int genericListNumber = 0;
		try {
			genericListNumber = Integer.parseInt(parameters);
		} catch (NumberFormatException e) {

		}
		// The launch type is read as a DataType for the data-list cases. Any exception from
		// fromValue leaves DataType.None, and with that value startDataList skips all feature-flag
		// lookups.
		DataType defaultDataType = DataType.None;
		try {
			defaultDataType = DataType.fromValue(launchType);
		} catch (Exception e) {

		}
		String[] projection;
		// These flags are filled in only by the detail cases 127 to 130, and each decides whether
		// one group of optional columns joins the projection.
		Boolean favoritesEnabled = false;
		Boolean useNotes = false;
		Boolean useItemInfo = false;
		Boolean showOnMap = false;

		Boolean ratingsEnabled = false;
		Boolean votesEnabled = false;
		Boolean totalFavoritesEnabled = false;
		Boolean avgRatingEnabled = false;
		Boolean totalVotesEnabled = false;

		switch (launchType) {
		// These launch types open a list whose DataType comes from the launch type itself, through
		// defaultDataType, with the default sort order.
		case 2:
		case 3:
		case 6:
		case 20:
		case 80:
			startDataListDefaultSort(context, settingStore, defaultDataType, genericListNumber, pageTitle, parameters, parentId);
			break;
		// Cases 8 to 11 start the same feed screen and differ only in the feed_type extra, which
		// equals the launch type.
		case 8:
			Intent feed = new Intent();
			feed.setClassName(packageName, String.format(activityPath, "FeedsActivity"));
			feed.putExtra("com.dradetia.pagetitle", pageTitle);
			feed.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.feeds);
			feed.putExtra("com.dradetia.feed_type", 8);
			context.startActivity(feed);
			break;
		case 9:
			Intent exh = new Intent();
			exh.setClassName(packageName, String.format(activityPath, "FeedsActivity"));
			exh.putExtra("com.dradetia.pagetitle", pageTitle);
			exh.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.feeds);
			exh.putExtra("com.dradetia.feed_type", 9);
			context.startActivity(exh);
			break;
		case 10:
			Intent link = new Intent();
			link.setClassName(packageName, String.format(activityPath, "FeedsActivity"));
			link.putExtra("com.dradetia.pagetitle", pageTitle);
			link.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.feeds);
			link.putExtra("com.dradetia.feed_type", 10);
			context.startActivity(link);
			break;
		case 11:
			Intent irma = new Intent();
			irma.setClassName(packageName, String.format(activityPath, "FeedsActivity"));
			irma.putExtra("com.dradetia.pagetitle", pageTitle);
			irma.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.feeds);
			irma.putExtra("com.dradetia.feed_type", 11);
			context.startActivity(irma);
			break;
		// Opens the event info screen with a title only; case 116 opens the same screen and also
		// passes an id.
		case 12:
			Intent find = new Intent();
			find.setClassName(packageName, String.format(activityPath, "EventInfoActivity"));
			find.putExtra("com.dradetia.pagetitle", pageTitle);
			context.startActivity(find);
			break;
		// Map screens need a map name in parameters. When StringUtils.isEmpty reports the
		// parameters empty, nothing is started.
		case 101:
		case 115:
			if (!StringUtils.isEmpty(parameters)) {
				Intent mapIntent = new Intent();
				mapIntent.setClassName(packageName, String.format(activityPath, "MapActivity"));
				mapIntent.putExtra("com.dradetia.map", parameters);
				context.startActivity(mapIntent);
			}
			break;
		case 102:
			Intent settingsIntent = new Intent();
			settingsIntent.setClassName(packageName, String.format(activityPath, "SettingsActivity"));
			// The title is fixed to "Settings", so pageTitle is ignored here.
			settingsIntent.putExtra("com.dradetia.pagetitle", "Settings");
			context.startActivity(settingsIntent);
			break;
		case 103:
		case 117:
			// Parameters go straight to DisplayUtils.openUrl as a URL; cases 111 and 113 use the
			// same opener.
			DisplayUtils.openUrl(context, parameters);
			break;
		case 104:
			Intent ad = new Intent();
			ad.setClassName(packageName, String.format(activityPath, "HTMLViewerActivity"));
			ad.putExtra("com.dradetia.pagetitle", pageTitle);
			// The HTML viewer gets the raw parameters in the url extra and pageTitle as its title.
			ad.putExtra("com.dradetia.url", parameters);
			context.startActivity(ad);
			break;
		case 105:
			Intent slideshow = new Intent();
			slideshow.setClassName(packageName, String.format(activityPath, "SlideshowActivity"));
			// The slideshow uses the "link" and "title" keys, not the "url" and "pagetitle" keys
			// that the other screens receive.
			slideshow.putExtra("com.dradetia.link", parameters);
			slideshow.putExtra("com.dradetia.title", pageTitle);
			context.startActivity(slideshow);
			break;
		case 106:
			Intent photoShareIntent = new Intent();
			photoShareIntent.setClassName(packageName, String.format(activityPath, "PhotoShareActivity"));
			context.startActivity(photoShareIntent);
			break;
		case 107:
			Intent socialShareIntent = new Intent();
			socialShareIntent.setClassName(packageName, String.format(activityPath, "SocialShareActivity"));
			// The caption comes from the static SettingsStore lookup by key, not from the
			// settingStore instance passed in, and is sent as the default message.
			String defaultMessage = SettingsStore.getString("GeneralSocialCaption");
			socialShareIntent.putExtra("com.dradetia.message", defaultMessage);
			context.startActivity(socialShareIntent);
			break;
		case 108:
			// The station id comes from parameters first and from the stored "SlackerId" setting
			// second. If both are empty, nothing starts.
			String stationId = parameters;
			if (StringUtils.isEmpty(stationId)) {
				stationId = settingStore.getString("SlackerId", "");
			}

			if (!StringUtils.isEmpty(stationId)) {
				Intent slackerIntent = new Intent();
				// The class name is resolved inside this app's package, so this component has to
				// be part of the app itself.
				slackerIntent.setClassName(packageName, "com.slacker.gui.SlackerRadioAndroidPlugin");
				slackerIntent.putExtra("com.dradetia.slacker.stationid", stationId);
				context.startActivity(slackerIntent);
			}
			break;

		case 109:
			// Strips the literal "saddr=Current%20Location&", so
			// "…?saddr=Current%20Location&daddr=X" becomes "…?daddr=X". Parameters must be
			// non-null here, because replace is called on them directly.
			String navUrl = parameters.replace("saddr=Current%20Location&", "");
			Intent goog = new Intent(Intent.ACTION_VIEW, Uri.parse(navUrl));
			// The explicit component pins the view intent to the named maps activity instead of
			// letting the system pick a handler.
			goog.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
			context.startActivity(goog);
			break;
		case 111:
			DisplayUtils.openUrl(context, parameters);
			break;
		case 112:
			Intent myBrum = new Intent();
			myBrum.setClassName(packageName, String.format(activityPath, "RawMediaPlayerActivity"));
			context.startActivity(myBrum);
			break;
		case 113:
			// Use the last '|'-separated value
			TextUtils.SimpleStringSplitter stringSplitter = new TextUtils.SimpleStringSplitter('|');

			stringSplitter.setString(parameters);
			String tabNabUrl = null;
			// The loop keeps overwriting tabNabUrl, so for "a|b|c" the URL opened is "c". A value
			// with no '|' is used as it is.
			Iterator<String> splitterIter = stringSplitter.iterator();
			while (splitterIter.hasNext()) {
				tabNabUrl = splitterIter.next();
			}
			DisplayUtils.openUrl(context, tabNabUrl);
			break;
		case 114:
			Intent light = new Intent();
			light.setClassName(packageName, "com.dradetia.lighter.lighter");
			context.startActivity(light);
			break;
		case 116:
			// The id extra is the parsed parameters number, so non-numeric parameters send id 0.
			Intent event = new Intent();
			event.setClassName(packageName, String.format(activityPath, "EventInfoActivity"));
			event.putExtra("com.dradetia.pagetitle", pageTitle);
			// The parameters hold the EventInfo id; the screen reads it as a long.
			event.putExtra("com.dradetia.id", (long) genericListNumber);
			context.startActivity(event);
			break;
		case 118:
			Intent scavenger = new Intent();
			scavenger.setClassName(packageName, String.format(activityPath, "ScavengerIntroActivity"));
			scavenger.putExtra("com.dradetia.pagetitle", pageTitle);
			// This screen gets the same title and url extras as the HTML viewer case.
			scavenger.putExtra("com.dradetia.url", parameters);
			context.startActivity(scavenger);
			break;
		case 120:
			TextUtils.SimpleStringSplitter emailSplitter = new TextUtils.SimpleStringSplitter('|');
			emailSplitter.setString(parameters);
			// Parameters are read as "address|subject". For "A|B" the mailto data is built from A
			// and the subject extra is B, and any pieces after the second are ignored.
			String emailAddress = emailSplitter.next();
			String subject = emailSplitter.next();
			Intent eMailIntent = new Intent(Intent.ACTION_SENDTO);
			eMailIntent.setType("text/plain");
			eMailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			eMailIntent.setData(Uri.parse("mailto:" + emailAddress));
			eMailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Wrapping the intent in a chooser makes the user pick the handling app each time
			// instead of a default one.
			context.startActivity(Intent.createChooser(eMailIntent, "Email using..."));

			break;
		case 121:
			TextUtils.SimpleStringSplitter smsSplitter = new TextUtils.SimpleStringSplitter('|');
			smsSplitter.setString(parameters);

			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			// Uses the same "first|second" layout as email: the first next() call gives the
			// address extra and the second gives the sms_body extra.
			smsIntent.putExtra("address", smsSplitter.next());

			smsIntent.putExtra("sms_body", smsSplitter.next());
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(smsIntent, "Text using..."));
			break;
		case 122:
			// This is the only case that uses fragmentManager, so callers must pass a usable
			// FragmentManager for this launch type. The dialog receives the raw parameters.
			PhoneDialogFragment.newInstance(parameters).show(fragmentManager, "dialog");
			break;
		case 123:
			Intent childApps = new Intent();
			childApps.setClassName(packageName, String.format(activityPath, "ChildAppListActivity"));
			// The child app list is keyed by the id argument, not by parameters.
			childApps.putExtra("com.dradetia.id", id);
			context.startActivity(childApps);
			break;
		case 124:
			Intent featured = new Intent();
			featured.setClassName(packageName, String.format(activityPath, "FeaturedListActivity"));
			featured.putExtra("com.dradetia.pagetitle", pageTitle);
			context.startActivity(featured);
			break;
		case 125:
			Intent browsePhotos = new Intent();
			browsePhotos.setClassName(packageName, String.format(activityPath, "ImageViewerActivity"));
			browsePhotos.putExtra("com.dradetia.folder_name", parameters);
			context.startActivity(browsePhotos);
			break;
		case 126:
			Intent photoFlair = new Intent();
			photoFlair.setClassName(packageName, "com.dradetia.photoflair.PhotoEditActivity");
			context.startActivity(photoFlair);
			break;
		case 127:
			// Cases 127 to 130 open the detail screen for one record of a fixed DataType (Event,
			// Item, Vendor or Sponsor) using id. The flags are looked up with genericListNumber,
			// so numeric parameters select which module's settings apply.
			favoritesEnabled = SettingsStore.isEnabled(DataType.Event, genericListNumber, UserDataFlags.FavoritesEnabled);
			useNotes = SettingsStore.isEnabled(DataType.Event, genericListNumber, ItemAction.UseNotes);
			useItemInfo = SettingsStore.isEnabled(DataType.Event, genericListNumber, ModuleFlags.UseItemInfo);
			showOnMap = SettingsStore.isEnabled(DataType.Event, genericListNumber, ItemAction.ShowOnMap);

			ratingsEnabled = SettingsStore.isEnabled(DataType.Event, genericListNumber, UserDataFlags.RatingsEnabled);
			votesEnabled = SettingsStore.isEnabled(DataType.Event, genericListNumber, UserDataFlags.VotesEnabled);
			totalFavoritesEnabled = SettingsStore.isEnabled(DataType.Event, genericListNumber, UserDataFlags.TotalFavoritesEnabled);
			avgRatingEnabled = SettingsStore.isEnabled(DataType.Event, genericListNumber, UserDataFlags.AvgRatingEnabled);
			totalVotesEnabled = SettingsStore.isEnabled(DataType.Event, genericListNumber, UserDataFlags.TotalVotesEnabled);

			// Events
			Intent intent127 = new Intent();
			intent127.setClassName(packageName, String.format(activityPath, "DataDetailActivity"));
			intent127.putExtra("com.dradetia.id", id);
			intent127.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_detail);
			intent127.putExtra("com.dradetia.detail_type", DataType.Event.getValue());
			// Optional columns are appended in a fixed order: Favorite, Notes, the map name pair,
			// Vote, Rating, then the totals block. For example, favorites and ratings enabled give
			// [Favorite, Rating]. With no flag set, projection stays null.
			projection = null;
			if (favoritesEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Favorite > 0, 0) AS Favorite" });
			}
			if (useNotes) {
				projection = ProjectionUtils.concat(projection, new String[] { "Notes.Note AS Notes" });
			}

			if (showOnMap) {
				projection = ProjectionUtils.concat(projection, new String[] { "MapAnnotations.Name AS MapLocation", "Maps.FileName AS MapName", });
			}

			if (votesEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });
			}

			if (ratingsEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });
			}
			// Any one of the three totals flags brings in all five totals columns, so enabling
			// only the average rating still adds TotalFavorites and TotalVotes.
			if (totalFavoritesEnabled || avgRatingEnabled || totalVotesEnabled) {
				projection = ProjectionUtils
						.concat(projection, new String[] { "UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType",
								"UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes",
								"UserDataTotals.AverageRating AS AverageRating" });
			}

			// In this event case, both the base projection and the data URI switch to their
			// item-info variants together. The optional columns follow the base columns either
			// way.
			if (useItemInfo) {

				intent127.putExtra("com.dradetia.projection", ProjectionUtils.concat(
						resources.getStringArray(ResourceIds.Projection.event_w_item_info_projection), projection));
				intent127.putExtra("com.dradetia.data_uri", resources.getString(ResourceIds.String.event_w_item_info_uri));
			} else {
				intent127.putExtra("com.dradetia.projection",
						ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.event_projection), projection));
				intent127.putExtra("com.dradetia.data_uri", resources.getString(ResourceIds.String.event_uri));
			}
			intent127.putExtra("com.dradetia.detail_fragment_layout", ResourceIds.Layout.data_detail_fragment);
			context.startActivity(intent127);
			break;
		case 128:
			favoritesEnabled = SettingsStore.isEnabled(DataType.Item, genericListNumber, UserDataFlags.FavoritesEnabled);
			useNotes = SettingsStore.isEnabled(DataType.Item, genericListNumber, ItemAction.UseNotes);
			useItemInfo = SettingsStore.isEnabled(DataType.Item, genericListNumber, ModuleFlags.UseItemInfo);
			showOnMap = SettingsStore.isEnabled(DataType.Item, genericListNumber, ItemAction.ShowOnMap);

			ratingsEnabled = SettingsStore.isEnabled(DataType.Item, genericListNumber, UserDataFlags.RatingsEnabled);
			votesEnabled = SettingsStore.isEnabled(DataType.Item, genericListNumber, UserDataFlags.VotesEnabled);
			totalFavoritesEnabled = SettingsStore.isEnabled(DataType.Item, genericListNumber, UserDataFlags.TotalFavoritesEnabled);
			avgRatingEnabled = SettingsStore.isEnabled(DataType.Item, genericListNumber, UserDataFlags.AvgRatingEnabled);
			totalVotesEnabled = SettingsStore.isEnabled(DataType.Item, genericListNumber, UserDataFlags.TotalVotesEnabled);

			// Items
			Intent intent128 = new Intent();
			intent128.setClassName(packageName, String.format(activityPath, "DataDetailActivity"));
			intent128.putExtra("com.dradetia.id", id);
			intent128.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_detail);
			intent128.putExtra("com.dradetia.detail_type", DataType.Item.getValue());
			// The data URI is fixed for items, and the projection below is built the same way as
			// for events.
			intent128.putExtra("com.dradetia.data_uri", resources.getString(ResourceIds.String.item_uri));
			projection = null;
			if (favoritesEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Favorite > 0, 0) AS Favorite" });
			}
			if (useNotes) {
				projection = ProjectionUtils.concat(projection, new String[] { "Notes.Note AS Notes" });
			}

			if (showOnMap) {
				projection = ProjectionUtils.concat(projection, new String[] { "MapAnnotations.Name AS MapLocation", "Maps.FileName AS MapName", });
			}

			if (votesEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });
			}

			if (ratingsEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });
			}
			if (totalFavoritesEnabled || avgRatingEnabled || totalVotesEnabled) {
				projection = ProjectionUtils
						.concat(projection, new String[] { "UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType",
								"UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes",
								"UserDataTotals.AverageRating AS AverageRating" });
			}
			// The final projection is the item base columns from resources followed by the
			// optional columns, which are null when no flag is set.
			intent128.putExtra("com.dradetia.projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.item_projection), projection));

			intent128.putExtra("com.dradetia.detail_fragment_layout", ResourceIds.Layout.data_detail_fragment);
			context.startActivity(intent128);

			break;
		case 129:
			favoritesEnabled = SettingsStore.isEnabled(DataType.Vendor, genericListNumber, UserDataFlags.FavoritesEnabled);
			useNotes = SettingsStore.isEnabled(DataType.Vendor, genericListNumber, ItemAction.UseNotes);
			useItemInfo = SettingsStore.isEnabled(DataType.Vendor, genericListNumber, ModuleFlags.UseItemInfo);
			showOnMap = SettingsStore.isEnabled(DataType.Vendor, genericListNumber, ItemAction.ShowOnMap);

			ratingsEnabled = SettingsStore.isEnabled(DataType.Vendor, genericListNumber, UserDataFlags.RatingsEnabled);
			votesEnabled = SettingsStore.isEnabled(DataType.Vendor, genericListNumber, UserDataFlags.VotesEnabled);
			totalFavoritesEnabled = SettingsStore.isEnabled(DataType.Vendor, genericListNumber, UserDataFlags.TotalFavoritesEnabled);
			avgRatingEnabled = SettingsStore.isEnabled(DataType.Vendor, genericListNumber, UserDataFlags.AvgRatingEnabled);
			totalVotesEnabled = SettingsStore.isEnabled(DataType.Vendor, genericListNumber, UserDataFlags.TotalVotesEnabled);

			// vendors
			Intent intent129 = new Intent();
			// This is the same detail launch as case 128, with the vendor detail type, URI and
			// base projection.
			intent129.setClassName(packageName, String.format(activityPath, "DataDetailActivity"));
			intent129.putExtra("com.dradetia.id", id);
			intent129.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_detail);
			intent129.putExtra("com.dradetia.detail_type", DataType.Vendor.getValue());
			intent129.putExtra("com.dradetia.data_uri", resources.getString(ResourceIds.String.vendor_uri));
			projection = null;
			if (favoritesEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Favorite > 0, 0) AS Favorite" });
			}
			if (useNotes) {
				projection = ProjectionUtils.concat(projection, new String[] { "Notes.Note AS Notes" });
			}

			if (showOnMap) {
				projection = ProjectionUtils.concat(projection, new String[] { "MapAnnotations.Name AS MapLocation", "Maps.FileName AS MapName", });
			}

			if (votesEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });
			}

			if (ratingsEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });
			}
			if (totalFavoritesEnabled || avgRatingEnabled || totalVotesEnabled) {
				projection = ProjectionUtils
						.concat(projection, new String[] { "UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType",
								"UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes",
								"UserDataTotals.AverageRating AS AverageRating" });
			}
			intent129.putExtra("com.dradetia.projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.vendor_projection), projection));

			intent129.putExtra("com.dradetia.detail_fragment_layout", ResourceIds.Layout.data_detail_fragment);
			context.startActivity(intent129);

			break;
		case 130:
			favoritesEnabled = SettingsStore.isEnabled(DataType.Sponsor, genericListNumber, UserDataFlags.FavoritesEnabled);
			useNotes = SettingsStore.isEnabled(DataType.Sponsor, genericListNumber, ItemAction.UseNotes);
			useItemInfo = SettingsStore.isEnabled(DataType.Sponsor, genericListNumber, ModuleFlags.UseItemInfo);
			showOnMap = SettingsStore.isEnabled(DataType.Sponsor, genericListNumber, ItemAction.ShowOnMap);

			ratingsEnabled = SettingsStore.isEnabled(DataType.Sponsor, genericListNumber, UserDataFlags.RatingsEnabled);
			votesEnabled = SettingsStore.isEnabled(DataType.Sponsor, genericListNumber, UserDataFlags.VotesEnabled);
			totalFavoritesEnabled = SettingsStore.isEnabled(DataType.Sponsor, genericListNumber, UserDataFlags.TotalFavoritesEnabled);
			avgRatingEnabled = SettingsStore.isEnabled(DataType.Sponsor, genericListNumber, UserDataFlags.AvgRatingEnabled);
			totalVotesEnabled = SettingsStore.isEnabled(DataType.Sponsor, genericListNumber, UserDataFlags.TotalVotesEnabled);

			// Sponsors
			Intent intent130 = new Intent();
			// This is the same detail launch as case 128, with the sponsor detail type, URI and
			// base projection.
			intent130.setClassName(packageName, String.format(activityPath, "DataDetailActivity"));
			intent130.putExtra("com.dradetia.id", id);
			intent130.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_detail);
			intent130.putExtra("com.dradetia.detail_type", DataType.Sponsor.getValue());
			intent130.putExtra("com.dradetia.data_uri", resources.getString(ResourceIds.String.sponsor_uri));
			projection = null;
			if (favoritesEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Favorite > 0, 0) AS Favorite" });
			}
			if (useNotes) {
				projection = ProjectionUtils.concat(projection, new String[] { "Notes.Note AS Notes" });
			}

			if (showOnMap) {
				projection = ProjectionUtils.concat(projection, new String[] { "MapAnnotations.Name AS MapLocation", "Maps.FileName AS MapName", });
			}

			if (votesEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });
			}

			if (ratingsEnabled) {
				projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });
			}
			if (totalFavoritesEnabled || avgRatingEnabled || totalVotesEnabled) {
				projection = ProjectionUtils
						.concat(projection, new String[] { "UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType",
								"UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes",
								"UserDataTotals.AverageRating AS AverageRating" });
			}
			intent130.putExtra("com.dradetia.projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.sponsor_projection), projection));

			intent130.putExtra("com.dradetia.detail_fragment_layout", ResourceIds.Layout.data_detail_fragment);
			context.startActivity(intent130);

			break;

		case 131:
			// Parameters: dataType|customSortOrder
			TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter('|');
			splitter.setString(parameters);
			DataType dataType = defaultDataType;
			// custom stays 0 when the second piece is missing, unlike the -1 sent by
			// startDataListDefaultSort. With empty parameters, dataType also keeps
			// defaultDataType.
			int custom = 0;
			if (splitter.hasNext()) {
				// A non-numeric piece throws NumberFormatException here, and this case does not
				// catch it.
				dataType = DataType.fromValue(Integer.parseInt(splitter.next()));
			}
			if (splitter.hasNext()) {
				custom = Integer.parseInt(splitter.next());
			}
			// genericListNumber was parsed from the whole string, so for "3|2" it is 0, and the
			// unsplit parameters are passed on whole, where they match neither favorites mode.
			startDataList(context, settingStore, dataType, genericListNumber, pageTitle, parameters, parentId, custom);
			break;
		case 132:
			Intent feedinatorList = new Intent();
			feedinatorList.setClassName(packageName, String.format(activityPath, "FeedinatorActivity"));
			feedinatorList.putExtra("com.dradetia.pagetitle", pageTitle);
			feedinatorList.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.feedinator_list);
			// The group id is passed on as the raw parameters string, unparsed.
			feedinatorList.putExtra("com.dradetia.group_id", parameters);
			context.startActivity(feedinatorList);
			break;
		case 1001:
			Intent feedinatorSlideShow = new Intent();
			feedinatorSlideShow.setClassName(packageName, String.format(activityPath, "FeedinatorSlideShowActivity"));
			// The slideshow file is given by the URI in parameters, and pageTitle is sent under
			// the "title" key.
			feedinatorSlideShow.putExtra("com.dradetia.fileuri", parameters);
			feedinatorSlideShow.putExtra("com.dradetia.title", pageTitle);
			context.startActivity(feedinatorSlideShow);
			break;
		// Unrecognised launch types start nothing and report nothing.
		default:
			break;
		}

	}

	/**
	 * Start data list activity with the default sort order
	 */
	private static void startDataListDefaultSort(Context context, SettingsStore settingStore, DataType dataType, int genericListNumber, String pageTitle, String parameters,
			int parentId) {
		// Passes -1 as the custom sort order; case 131 calls startDataList directly with its own
		// value.
		startDataList(context, settingStore, dataType, genericListNumber, pageTitle, parameters, parentId, -1);
	}

	/**
	 * Start data list activity
	 */
	private static void startDataList(Context context, SettingsStore settingStore, DataType dataType, int genericListNumber, String pageTitle, String parameters, int parentId,
			int customSortOrder) {
		// Builds one DataListActivity intent. List-wide extras come first, then two projections
		// (one for list rows, one for the detail screen), then the type-specific sort, URI and
		// projections chosen by the DataType switch.
		Intent intent = new Intent();
		String[] projection;
		String[] detailProjection;
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		String activityPath = packageName + ".activities.%1$s";
		Boolean favoritesEnabled = false;
		Boolean useNotes = false;
		Boolean useItemInfo = false;
		Boolean showOnMap = false;

		Boolean ratingsEnabled = false;
		Boolean votesEnabled = false;
		Boolean totalFavoritesEnabled = false;
		Boolean avgRatingEnabled = false;
		Boolean totalVotesEnabled = false;
		// Flags are looked up only for a real type. With DataType.None they all stay false, and no
		// optional columns are added.
		if (dataType != DataType.None) {
			favoritesEnabled = SettingsStore.isEnabled(dataType, genericListNumber, UserDataFlags.FavoritesEnabled);
			useNotes = SettingsStore.isEnabled(dataType, genericListNumber, ItemAction.UseNotes);
			useItemInfo = SettingsStore.isEnabled(dataType, genericListNumber, ModuleFlags.UseItemInfo);
			showOnMap = SettingsStore.isEnabled(dataType, genericListNumber, ItemAction.ShowOnMap);

			ratingsEnabled = SettingsStore.isEnabled(dataType, genericListNumber, UserDataFlags.RatingsEnabled);
			votesEnabled = SettingsStore.isEnabled(dataType, genericListNumber, UserDataFlags.VotesEnabled);
			totalFavoritesEnabled = SettingsStore.isEnabled(dataType, genericListNumber, UserDataFlags.TotalFavoritesEnabled);
			avgRatingEnabled = SettingsStore.isEnabled(dataType, genericListNumber, UserDataFlags.AvgRatingEnabled);
			totalVotesEnabled = SettingsStore.isEnabled(dataType, genericListNumber, UserDataFlags.TotalVotesEnabled);
		}
		intent.setClassName(packageName, String.format(activityPath, "DataListActivity"));
		intent.putExtra("com.dradetia.pagetitle", pageTitle);
		intent.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_list);
		// Always sent: -1 for the default sort, otherwise the value parsed in case 131.
		intent.putExtra("com.dradetia.customSort", customSortOrder);
		// -1 from launchScreen means no parent. Any value >= 0, including 0, adds the parent
		// extras, with the id widened to long.
		if (parentId >= 0) {
			intent.putExtra("com.dradetia.parentId", (long) parentId);
			// The parent data type is always Location, whatever dataType is.
			intent.putExtra("com.dradetia.parentDataType", DataType.Location.getValue());
		}
		// Start datalist in favorites only / my schedule mode
		if (!StringUtils.isEmpty(parameters)) {
			// Matching ignores case, so "FavoritesOnly" also works. A number or any other string
			// sets neither flag, and one string can never set both.
			if (parameters.equalsIgnoreCase("favoritesonly")) {
				intent.putExtra("com.dradetia.filter.favoritesonly", true);
			}
			if (parameters.equalsIgnoreCase("showMySchedule")) {
				intent.putExtra("com.dradetia.show_myschedule", true);
			}

		}

		// Two projections are built side by side. The list gets Favorite, Vote, Rating and totals,
		// while the detail also gets Notes and the map columns. For example, favorites, notes and
		// ratings enabled give list [Favorite, Rating] and detail [Favorite, Notes, Rating].
		projection = null;
		detailProjection = null;
		if (favoritesEnabled) {
			detailProjection = new String[] { "IFNULL(UserData.Favorite > 0, 0) AS Favorite" };
			// Both variables start from the same one-element array; later steps reassign each one
			// separately.
			projection = detailProjection;
		}
		if (useNotes) {
			detailProjection = ProjectionUtils.concat(detailProjection, new String[] { "Notes.Note AS Notes" });
		}

		if (showOnMap) {
			detailProjection = ProjectionUtils.concat(detailProjection, new String[] { "MapAnnotations.Name AS MapLocation", "Maps.FileName AS MapName", });
		}

		if (votesEnabled) {
			projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });

			detailProjection = ProjectionUtils.concat(detailProjection, new String[] { "IFNULL(UserData.Vote > 0, 0) AS Vote" });
		}

		if (ratingsEnabled) {
			projection = ProjectionUtils.concat(projection, new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });

			detailProjection = ProjectionUtils.concat(detailProjection, new String[] { "IFNULL(UserData.Rating, 0) AS Rating" });

		}
		if (totalFavoritesEnabled || avgRatingEnabled || totalVotesEnabled) {
			// Any of the three totals flags adds all five UserDataTotals columns to both
			// projections.
			projection = ProjectionUtils.concat(projection, new String[] { "UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType",
					"UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes", "UserDataTotals.AverageRating AS AverageRating" });

			detailProjection = ProjectionUtils.concat(detailProjection, new String[] { "UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType",
					"UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes", "UserDataTotals.AverageRating AS AverageRating" });
		}
		// Sent for every type, including DataType.None, along with the number parsed from
		// parameters.
		intent.putExtra("com.dradetia.list_type", dataType.getValue());
		intent.putExtra("com.dradetia.generic_list_number", genericListNumber);
		// Each type takes its sort string, detail URI and both base projections from resources,
		// and the optional columns always follow the base columns.
		switch (dataType) {

		case Event:
			intent.putExtra("com.dradetia.sort", resources.getString(ResourceIds.String.events_sort));
			// Only events honour useItemInfo here; it switches the list projection, the detail
			// projection and the detail URI together.
			if (useItemInfo) {
				intent.putExtra("com.dradetia.projection",
						ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.events_w_item_info_projection), projection));
				intent.putExtra("com.dradetia.detail_projection",
						ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.event_w_item_info_projection), detailProjection));
				intent.putExtra("com.dradetia.detail_uri", resources.getString(ResourceIds.String.event_w_item_info_uri));
			} else {
				intent.putExtra("com.dradetia.projection",
						ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.events_projection), projection));
				intent.putExtra("com.dradetia.detail_projection",
						ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.event_projection), detailProjection));
				intent.putExtra("com.dradetia.detail_uri", resources.getString(ResourceIds.String.event_uri));
			}
			break;
		case Vendor:

			intent.putExtra("com.dradetia.sort", resources.getString(ResourceIds.String.vendors_sort));

			intent.putExtra("com.dradetia.detail_uri", resources.getString(ResourceIds.String.vendor_uri));
			intent.putExtra("com.dradetia.projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.vendors_projection), projection));
			intent.putExtra("com.dradetia.detail_projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.vendor_projection), detailProjection));
			break;
		case Item:
			intent.putExtra("com.dradetia.sort", resources.getString(ResourceIds.String.items_sort));

			intent.putExtra("com.dradetia.detail_uri", resources.getString(ResourceIds.String.item_uri));
			intent.putExtra("com.dradetia.projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.items_projection), projection));
			intent.putExtra("com.dradetia.detail_projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.item_projection), detailProjection));

			break;
		case Sponsor:

			intent.putExtra("com.dradetia.sort", resources.getString(ResourceIds.String.sponsors_sort));

			intent.putExtra("com.dradetia.detail_uri", resources.getString(ResourceIds.String.sponsor_uri));
			intent.putExtra("com.dradetia.projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.sponsors_projection), projection));
			intent.putExtra("com.dradetia.detail_projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.sponsor_projection), detailProjection));

			break;
		case List:
			// The List type uses the generic list resources for the sort, the detail URI and both
			// projections.
			intent.putExtra("com.dradetia.sort", resources.getString(ResourceIds.String.generic_list_sort));
			intent.putExtra("com.dradetia.detail_uri", resources.getString(ResourceIds.String.generic_list_item_uri));
			intent.putExtra("com.dradetia.projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.generic_list_projection), projection));
			intent.putExtra("com.dradetia.detail_projection",
					ProjectionUtils.concat(resources.getStringArray(ResourceIds.Projection.generic_list_item_projection), detailProjection));
			break;
		// For DataType.None or any type not listed, no sort, URI or projection extras are added,
		// but the activity is still started below.
		default:
			break;
		}
		context.startActivity(intent);
	}
}
