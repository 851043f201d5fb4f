/*
 * Serves the app's SQLite content through Android content URIs: a UriMatcher maps each path to a
 * DataKind, and query builds a table-and-join string plus a where clause for that kind from URI
 * path segments and per-type feature flags read from SettingsStore. insert, delete and update each
 * handle only a few kinds, throw IllegalArgumentException for the rest, and notify the content
 * resolver so cursors registered by query can reload. Every entry point first compares the
 * helper's file name with the database name currently held in SettingsStore and reopens the helper
 * if they differ, under this object's monitor. applyBatch runs a list of operations in one
 * database transaction, with each operation calling back into these methods.
 */
package com.obvavia.fawg.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obvavia.fawg.R;
import com.dradetia.core.db.DatabaseHelper;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.DataKind;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.util.LogUtils;
import com.dradetia.core.util.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class EventContentProvider extends ContentProvider {

	private static final String logTag = LogUtils.makeLogTag(EventContentProvider.class);
	/**
	 * Built once in onCreate and only read afterwards; its match codes are DataKind ordinals.
	 */
	private UriMatcher uriMatcher;
	/**
	 * Replaced whenever the configured database name changes; every swap happens while holding
	 * this object's monitor, either in a synchronized method or in query's synchronized block.
	 */
	private DatabaseHelper dbHelper;

	/**
	 * Registers each resource-defined path under one authority, so the paths can change in string
	 * resources without touching this class; the same resource strings must be used when callers
	 * build URIs.
	 */
	private UriMatcher buildUriMatcher(Resources res) {
		final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		final String authority = "com.obvavia.fawg";

		// The code passed to the matcher is the DataKind ordinal, which every entry point turns
		// back into a DataKind through fromIndex, so adding a path here needs a matching DataKind
		// constant and a case in the method that should serve it.
		matcher.addURI(authority, res.getString(R.string.ads_path), DataKind.Ads.ordinal());
		matcher.addURI(authority, res.getString(R.string.assets_path), DataKind.Assets.ordinal());
		matcher.addURI(authority, res.getString(R.string.asset_path), DataKind.Asset.ordinal());
		matcher.addURI(authority, res.getString(R.string.detail_content_controls_path), DataKind.DetailContentControls.ordinal());
		matcher.addURI(authority, res.getString(R.string.event_info_path), DataKind.EventInfo.ordinal());
		matcher.addURI(authority, res.getString(R.string.event_path), DataKind.Event.ordinal());
		matcher.addURI(authority, res.getString(R.string.event_w_item_info_path), DataKind.EventWithItemInfo.ordinal());
		matcher.addURI(authority, res.getString(R.string.featured_path), DataKind.Featured.ordinal());
		matcher.addURI(authority, res.getString(R.string.feedinator_path), DataKind.Feedinator.ordinal());
		matcher.addURI(authority, res.getString(R.string.feeds_path), DataKind.Feeds.ordinal());
		matcher.addURI(authority, res.getString(R.string.feed_type_path), DataKind.FeedType.ordinal());
		matcher.addURI(authority, res.getString(R.string.generic_list_item_path), DataKind.GenericListItem.ordinal());
		matcher.addURI(authority, res.getString(R.string.instances_path), DataKind.Instances.ordinal());
		matcher.addURI(authority, res.getString(R.string.instance_path), DataKind.Instance.ordinal());
		matcher.addURI(authority, res.getString(R.string.data_type_list_path), DataKind.DataTypeList.ordinal());
		matcher.addURI(authority, res.getString(R.string.data_type_list_for_parent_path), DataKind.DataTypeListForParent.ordinal());
		matcher.addURI(authority, res.getString(R.string.item_path), DataKind.Item.ordinal());
		matcher.addURI(authority, res.getString(R.string.links_path), DataKind.Links.ordinal());
		matcher.addURI(authority, res.getString(R.string.locations_path), DataKind.Locations.ordinal());
		matcher.addURI(authority, res.getString(R.string.menuitems_path), DataKind.MenuItems.ordinal());
		matcher.addURI(authority, res.getString(R.string.menuitems_submenu_path), DataKind.MenuItemsSubMenu.ordinal());
		matcher.addURI(authority, res.getString(R.string.menuitems_sliding_path), DataKind.MenuItemsSliding.ordinal());
		matcher.addURI(authority, res.getString(R.string.note_path), DataKind.Note.ordinal());
		matcher.addURI(authority, res.getString(R.string.scavenger_list_path), DataKind.ScavengerList.ordinal());
		matcher.addURI(authority, res.getString(R.string.scavenger_item_path), DataKind.ScavengerItem.ordinal());
		matcher.addURI(authority, res.getString(R.string.settings_path), DataKind.Settings.ordinal());
		matcher.addURI(authority, res.getString(R.string.sponsor_path), DataKind.Sponsor.ordinal());
		matcher.addURI(authority, res.getString(R.string.sql_path), DataKind.Sql.ordinal());
		matcher.addURI(authority, res.getString(R.string.stories_path), DataKind.Stories.ordinal());
		matcher.addURI(authority, res.getString(R.string.story_path), DataKind.Story.ordinal());
		matcher.addURI(authority, res.getString(R.string.subitem_path), DataKind.SubItem.ordinal());
		matcher.addURI(authority, res.getString(R.string.ticker_path), DataKind.Ticker.ordinal());
		matcher.addURI(authority, res.getString(R.string.tiled_map_path), DataKind.TiledMap.ordinal());
		matcher.addURI(authority, res.getString(R.string.tiled_map_annotations_path), DataKind.TiledMapAnnotations.ordinal());
		matcher.addURI(authority, res.getString(R.string.tiled_map_flags_path), DataKind.TiledMapFlags.ordinal());
		matcher.addURI(authority, res.getString(R.string.tiled_map_layers_path), DataKind.TiledMapLayers.ordinal());
		matcher.addURI(authority, res.getString(R.string.tiled_map_layer_path), DataKind.TiledMapLayer.ordinal());
		matcher.addURI(authority, res.getString(R.string.tiled_map_search_path), DataKind.TiledMapSearch.ordinal());
		matcher.addURI(authority, res.getString(R.string.time_intervals_path), DataKind.TimeIntervals.ordinal());
		matcher.addURI(authority, res.getString(R.string.timespan_path), DataKind.Timespan.ordinal());
		matcher.addURI(authority, res.getString(R.string.userdata_path), DataKind.UserData.ordinal());
		matcher.addURI(authority, res.getString(R.string.userdata_totals_path), DataKind.UserDataTotals.ordinal());
		matcher.addURI(authority, res.getString(R.string.vendor_path), DataKind.Vendor.ordinal());
		matcher.addURI(authority, res.getString(R.string.vendor_item_path), DataKind.VendorItem.ordinal());
		matcher.addURI(authority, res.getString(R.string.weather_path), DataKind.Weather.ordinal());
		return matcher;
	}

	@Override
	public boolean onCreate() {
		uriMatcher = buildUriMatcher(getContext().getResources());
		// This only opens the helper for the name current at creation; each later call checks the
		// name again, so a database switch made later in settings still takes effect.
		dbHelper = new DatabaseHelper(getContext(), SettingsStore.getDatabaseName(getContext()));
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] proj, String selection, String[] selectionArgs, String sortOrder) {
		// Logs only the URI and projection; selection and its arguments are left out of the log
		// line.
		Log.v(logTag, "query(uri=" + uri + ", proj=" + Arrays.toString(proj) + ")");
		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Stays null for every kind except Timespan, which groups its joined rows by interval
		// name.
		String groupBy = null;
		final DataKind kind = DataKind.fromIndex(uriMatcher.match(uri));
		Cursor cursor = null;
		final String dbName = SettingsStore.getDatabaseName(getContext());
		final SettingsStore settings = SettingsStore.getSettings(getContext(), dbName);
		// The helper's file name is expected to be the database name plus ".sqlite"; for a name
		// "show" the comparison below is against "show.sqlite", ignoring case.
		String userDefinedDatabaseName = String.format("%1$s.sqlite", dbName);

		final SQLiteDatabase db;
		// query itself is not synchronized, so this block uses the same monitor as the
		// synchronized write methods to keep the close-and-replace of dbHelper from running while
		// another thread is using or replacing it.
		synchronized (this) {
			if (!dbHelper.getDbFileName().equalsIgnoreCase(userDefinedDatabaseName)) {
				dbHelper.close();
				dbHelper = new DatabaseHelper(getContext(), dbName);
			}

			db = dbHelper.getReadableDatabase();
		}
		StringBuilder sb = new StringBuilder();
		// For the Sql kind the caller's selection text is run as a whole SQL statement; a failure
		// is logged and leaves cursor null, so the caller gets null instead of an exception.
		if (kind == DataKind.Sql) {
			try {
				cursor = db.rawQuery(selection, null);
			}
			catch (Exception e) {
				LogUtils.logError(logTag, e.getMessage());
			}
		}
		else {
			// These three values are filled from the URI by the kinds that need them and feed the
			// SettingsStore flag lookups below.
			int instanceID = 0;
			int dataTypeIndex = 0;
			DataType dataType = DataType.None;
			switch (kind) {
				case DataTypeList:
				case DataTypeListForParent: {
					// The list kinds read their values only from odd path-segment indexes:
					// instance at 1, data type at 3 and type index at 5, with parent type at 7 and
					// parent id at 9 for the parent form; a non-numeric segment throws
					// NumberFormatException from Integer.valueOf.
					instanceID = Integer.valueOf(uri.getPathSegments().get(1));
					dataType = DataType.fromValue(Integer.valueOf(uri.getPathSegments().get(3)));
					dataTypeIndex = Integer.valueOf(uri.getPathSegments().get(5));
					String tableName = DisplayUtils.getTableName(dataType);
					DataType imageParentType = dataType;
					String imageParentTable = tableName;
					// When events use item info, the image join and its ParentType switch to
					// Items, and the Participants and Items joins are written first so they follow
					// the Events table once it is inserted at the front.
					if (dataType == DataType.Event && SettingsStore.isEnabled(dataType, dataTypeIndex, ModuleFlags.UseItemInfo)) {
						imageParentType = DataType.Item;
						imageParentTable = DisplayUtils.getTableName(imageParentType);
						sb.append(" JOIN Participants ON Events._id = Participants.EventID JOIN Items ON Participants.ItemID = Items._id");
					}
					DataType parentDataType = DataType.None;
					int parentID = 0;
					if (kind == DataKind.DataTypeListForParent) {
						parentDataType = DataType.fromValue(Integer.valueOf(uri.getPathSegments().get(7)));
						parentID = Integer.valueOf(uri.getPathSegments().get(9));
					}
					// Inserting the table name at position 0 puts it ahead of any item-info join
					// already in the builder, giving for example "Events JOIN Participants ...
					// JOIN Items ..."; for other types the builder was empty and this simply
					// starts the FROM text.
					sb.insert(0, tableName);
					sb.append(" LEFT JOIN ImageAssociations ON ");
					sb.append(imageParentTable);
					sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
					// Appending a DataType writes its toString() form into the SQL, so each
					// ParentType comparison that does this depends on that string form.
					sb.append(imageParentType);
					sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
					// The instance join is added for plain lists of any type, and for events even
					// when listed under a parent, because the plain-list where clause below
					// filters on Instances columns.
					if (kind == DataKind.DataTypeList || dataType == DataType.Event)
						sb.append(DisplayUtils.getInstanceJoin(dataType));
					// The UserData join is added only when favorites, ratings or votes are on for
					// this type and index; the UserDataTotals join is nested inside, so totals are
					// never joined without per-user data.
					Boolean favEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.FavoritesEnabled);
					Boolean ratEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.RatingsEnabled);
					Boolean votEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.VotesEnabled);

					if (favEnabled || ratEnabled || votEnabled) {
						sb.append(" LEFT JOIN UserData ON ");
						sb.append(tableName);
						sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
						sb.append(dataType);
						Boolean favsEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.TotalFavoritesEnabled);
						Boolean avgRatEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.AvgRatingEnabled);
						Boolean votsEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.TotalVotesEnabled);

						if (favsEnabled || avgRatEnabled || votsEnabled) {
							sb.append(" LEFT JOIN UserDataTotals ON ");
							sb.append(tableName);
							sb.append("._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
							sb.append(dataType);
						}
					}

					// Only sponsor lists pull in their tags, through TagAssociations filtered to
					// the sponsor ParentType.
					if (dataType == DataType.Sponsor) {
						sb.append(" LEFT JOIN TagAssociations ON Sponsors._id = TagAssociations.ParentID AND TagAssociations.ParentType = ");
						sb.append(dataType);
						sb.append(" LEFT JOIN Tags ON TagAssociations.TagID = Tags._id");
					}

					// The item-info join above already brings in Participants.
					if (kind == DataKind.DataTypeListForParent && imageParentType == dataType) {
						sb.append(DisplayUtils.getParentJoin(dataType, parentDataType));
					}

					// From here sb is reused for the where clause, so it is replaced with a fresh
					// builder after the join text has been handed to the query builder.
					qb.setTables(sb.toString());

					sb = new StringBuilder();
					// Parent lists take their filter from DisplayUtils; plain lists keep rows that
					// have no instance or belong to the requested active instance, e.g. instanceID
					// 3 gives "(Instances._id IS NULL OR (Instances.Active=1 AND Instances._id =
					// 3))".
					if (kind == DataKind.DataTypeListForParent)
						sb.append(DisplayUtils.getParentWhere(dataType, parentDataType, parentID));
					else
						sb.append("(Instances._id IS NULL OR ").append("(Instances.Active=1 AND Instances._id = ").append(instanceID).append("))");

					// An index of 0 adds no filter, so all indexes of the type are returned; for
					// Events with index 2 this appends "(Events.DataTypeIndex = 2)", while List
					// tables are filtered on ListNumber instead.
					if (dataTypeIndex > 0) {
						// The plain-list clause is never empty, but the parent clause comes from
						// DisplayUtils, so the joiner is only added when something precedes it.
						if (sb.length() != 0) {
							sb.append(" AND ");
						}
						sb.append(String.format("(%1$s.%2$s = ", tableName, dataType == DataType.List ? "ListNumber" : "DataTypeIndex"));
						sb.append(dataTypeIndex);
						sb.append(")");
					}
					// The past-event filter only applies when HidePastEvents is exactly 1; a
					// missing setting reads as -1 and leaves all events in.
					if (dataType == DataType.Event && settings.getInt("HidePastEvents", -1) == 1) {
						Date d = new Date();
						if (sb.length() > 0)
							sb.append(" AND ");
						sb.append("Events.StartDate > ");
						// The cutoff is the current time in epoch seconds minus the interval,
						// which defaults to 0x15180 (86400) seconds; at 1,000,000 seconds now this
						// gives 913,600, so only events starting after that remain; the cast to
						// int keeps the low 32 bits of the long result.
						int timeMinusHours = (int)(d.getTime() / 1000 - settings.getInt("HidePastEventsInterval", 0x15180));
						sb.append("" + Integer.toString(timeMinusHours));
					}

					qb.appendWhere(sb.toString());
				}
					break;
				case Assets:
					qb.setTables("Assets");
					break;
				case Note:
					qb.setTables("Notes");
					// Notes are addressed by parent type at segment 1 and parent id at segment 3;
					// the type is run through parseInt, so a non-numeric type throws
					// NumberFormatException, while the id is appended as written.
					String parentType = uri.getPathSegments().get(1);
					String parentID = uri.getPathSegments().get(3);
					qb.appendWhere(sb.append("ParentType = ").append(Integer.parseInt(parentType)).append(" AND ParentID = ").append(parentID).toString());
					break;
				case EventInfo:
					qb.setTables("EventInfo");
					// Segment 1 is the instance and segment 3 the parent EventInfo id; rows with
					// InstanceID 0 match every instance.
					final String parentEventInfoID = uri.getPathSegments().get(3);
					sb.append("(EventInfo.InstanceID=0 OR EventInfo.InstanceID=").append(uri.getPathSegments().get(1))
						.append(") AND ").append("EventInfo.ParentEventInfoID");
					// A parent id below 1 selects top-level rows with "<1", so both 0 and negative
					// stored values count as top level; an id of 5 gives "=5" and returns its
					// children.
					if (Integer.valueOf(parentEventInfoID) < 1)
						sb.append("<1");
					else
						sb.append("=" + parentEventInfoID);
					qb.appendWhere(sb.toString());
					break;
				case Event:
				case EventWithItemInfo: {
					// A single event, optionally shown through its participating items; with item
					// info the image, user data lookup type and table name all refer to Items
					// while ratings joins still key on Events._id.
					dataType = DataType.Event;
					String tblName = "Events";
					DataType ratingType = dataType;
					if (kind == DataKind.EventWithItemInfo) {
						tblName = "Items";
						ratingType = DataType.Item;
						sb.append("Events JOIN Participants ON Events._id = Participants.EventID JOIN Items ON Participants.ItemID = Items._id");
					}
					else {
						sb.append("Events");
					}
					sb.append(" LEFT JOIN ImageAssociations ON ");
					sb.append(tblName);
					sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
					sb.append(ratingType);
					sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
					// These are inner joins, so an event whose location or instance row is missing
					// returns no row at all.
					sb.append(" JOIN Locations ON Events.LocationID = Locations._id JOIN Instances on Locations.InstanceID = Instances._id");
					
					Boolean favEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.FavoritesEnabled);
					Boolean ratEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.RatingsEnabled);
					Boolean votEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.VotesEnabled);

					if (favEnabled || ratEnabled || votEnabled) {
						sb.append(" LEFT JOIN UserData ON Events._id = UserData.ParentId AND UserData.ParentType = ");
						sb.append(dataType);
						Boolean favsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalFavoritesEnabled);
						Boolean avgRatEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.AvgRatingEnabled);
						Boolean votsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalVotesEnabled);

						if (favsEnabled || avgRatEnabled || votsEnabled) {
							sb.append(" LEFT JOIN UserDataTotals ON Events._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
							sb.append(dataType);
						}
					}

					Boolean useNotes = SettingsStore.isEnabled(dataType, 0, ItemAction.UseNotes);
					if (useNotes) {
						sb.append(" LEFT JOIN Notes ON Events._id = Notes.ParentID AND Notes.ParentType = ");
						sb.append(dataType);
					}

					// Map annotations for an event hang off its location, so the ParentType here
					// is the numeric Location value rather than the event type.
					sb.append(" LEFT JOIN MapAnnotations ON ")
						.append("Locations._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ")
						.append(DataType.Location.getValue())
						.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

					qb.setTables(sb.toString());
					// Segment 1 carries the event id and is appended unquoted into the where
					// clause.
					qb.appendWhere("Events._id=" + uri.getPathSegments().get(1));
					break;
				}
				case Feeds:
					qb.setTables("Feeds JOIN FeedTypes ON Feeds.FeedTypeID = FeedTypes._id");
					// Segment 3 holds the feed type number matched against FeedTypes.Type.
					qb.appendWhere(sb.append("FeedTypes.Type = ").append(uri.getPathSegments().get(3)).toString());
					break;
				case FeedType:
					qb.setTables("FeedTypes");
					qb.appendWhere(sb.append("Type = ").append(uri.getPathSegments().get(1)).toString());
					break;
				case GenericListItem: {
					dataType = DataType.List;
					// Segment 1 is read as instanceID and used as the index in the flag lookups
					// for this kind, while segment 3 holds the list row id.
					instanceID = Integer.valueOf(uri.getPathSegments().get(1));
					sb.append("Lists");
					sb.append(" LEFT JOIN ImageAssociations ON Lists._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
					sb.append(dataType);
					sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
					Boolean favEnabled = SettingsStore.isEnabled(dataType, instanceID, UserDataFlags.FavoritesEnabled);
					Boolean ratEnabled = SettingsStore.isEnabled(dataType, instanceID, UserDataFlags.RatingsEnabled);
					Boolean votEnabled = SettingsStore.isEnabled(dataType, instanceID, UserDataFlags.VotesEnabled);

					if (favEnabled || ratEnabled || votEnabled) {
						sb.append(" LEFT JOIN UserData ON Lists._id = UserData.ParentId AND UserData.ParentType = ");
						sb.append(dataType);
						Boolean favsEnabled = SettingsStore.isEnabled(dataType, instanceID, UserDataFlags.TotalFavoritesEnabled);
						Boolean avgRatEnabled = SettingsStore.isEnabled(dataType, instanceID, UserDataFlags.AvgRatingEnabled);
						Boolean votsEnabled = SettingsStore.isEnabled(dataType, instanceID, UserDataFlags.TotalVotesEnabled);

						if (favsEnabled || avgRatEnabled || votsEnabled) {
							sb.append(" LEFT JOIN UserDataTotals ON Lists._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
							sb.append(dataType);
						}
					}
					Boolean useNotes = SettingsStore.isEnabled(dataType, instanceID, ItemAction.UseNotes);
					if (useNotes) {
						sb.append(" LEFT JOIN Notes ON Lists._id = Notes.ParentID AND Notes.ParentType = ");
						sb.append(dataType);
					}

					sb.append(" LEFT JOIN MapAnnotations ON ")
						.append("Lists._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ")
						.append(dataType)
						.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

					qb.setTables(sb.toString());
					qb.appendWhere("Lists._id = " + uri.getPathSegments().get(3));
					break;
				}
				case Instance:
					qb.setTables("Instances");
					// Inactive instances are filtered out here too, so asking for an inactive id
					// returns an empty cursor rather than an error.
					qb.appendWhere(sb.append("Active=1 AND _id=").append(uri.getPathSegments().get(1)).toString());
					break;
				case Instances:
					qb.setTables("Instances");
					qb.appendWhere("Active=1");
					break;
				// Single-row detail queries for Item, Vendor, VendorItem, Sponsor and SubItem
				// repeat one pattern: default image, flag-driven user data and totals, notes when
				// UseNotes is on, then map annotations, layers and maps, filtered by the id at
				// segment 1.
				case Item: {
					dataType = DataType.Item;
					sb.append("Items");
					sb.append(" LEFT JOIN ImageAssociations ON Items._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
					sb.append(dataType);
					sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
					// Single-row kinds check flags at index 0, while the list kinds above use the
					// index from the URI.
					Boolean favEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.FavoritesEnabled);
					Boolean ratEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.RatingsEnabled);
					Boolean votEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.VotesEnabled);

					if (favEnabled || ratEnabled || votEnabled) {
						sb.append(" LEFT JOIN UserData ON Items._id = UserData.ParentId AND UserData.ParentType = ");
						sb.append(dataType);
						Boolean favsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalFavoritesEnabled);
						Boolean avgRatEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.AvgRatingEnabled);
						Boolean votsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalVotesEnabled);

						if (favsEnabled || avgRatEnabled || votsEnabled) {
							sb.append(" LEFT JOIN UserDataTotals ON Items._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
							sb.append(dataType);
						}
					}

					Boolean useNotes = SettingsStore.isEnabled(dataType, 0, ItemAction.UseNotes);
					if (useNotes) {
						sb.append(" LEFT JOIN Notes ON Items._id = Notes.ParentID AND Notes.ParentType = ");
						sb.append(dataType);
					}

					sb.append(" LEFT JOIN MapAnnotations ON ")
						.append("Items._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ")
						.append(dataType)
						.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

					qb.setTables(sb.toString());
					qb.appendWhere("Items._id = " + uri.getPathSegments().get(1));
					break;
				}
				case Links: {
					// Segment 1 is the parent id and segment 3 the parent type value.
					int linkParentID = Integer.valueOf(uri.getPathSegments().get(1));
					DataType linkParentType = DataType.fromValue(Integer.valueOf(uri.getPathSegments().get(3)));
					boolean isEvent = linkParentType == DataType.Event;
					boolean useItemInfo = SettingsStore.isEnabled(DataType.Event, 0, ModuleFlags.UseItemInfo);
					sb.append("Links");
					// Event links are stored on the participating items
					if (isEvent && useItemInfo) {
						sb.append(" JOIN Items ON Links.ParentID = Items._id");
						sb.append(" JOIN Participants ON Items._id = Participants.ItemID");
						sb.append(" JOIN Events ON Participants.EventID = Events._id");
						linkParentType = DataType.Item;
					}
					qb.setTables(sb.toString());

					// Join text has been set, so a fresh builder holds the where clause; e.g.
					// event 7 with item info gives "Events._id = 7 AND ParentType = " followed by
					// the Item type.
					sb = new StringBuilder();
					if (isEvent && useItemInfo)
						sb.append("Events._id = ");
					else
						sb.append("ParentID = ");
					qb.appendWhere(sb.append(linkParentID).append(" AND ParentType = ").append(linkParentType).toString());
					break;
				}
				case Locations:
					qb.setTables("Locations JOIN Instances ON Locations.InstanceID = Instances._id");
					qb.appendWhere(sb.append("Instances.Active = 1 AND Instances._id = ").append(uri.getPathSegments().get(1)).toString());
					break;
				case MenuItems:
				case MenuItemsSubMenu:
				case MenuItemsSliding:
					qb.setTables("MenuItems");
					// Menu rows with InstanceID 0 show in every instance.
					sb.append("Active = 1 AND (InstanceID = 0 OR InstanceID = ").append(uri.getPathSegments().get(1)).append(")");
					// Submenus filter on the parent id at segment 3, top-level menus accept a
					// parent of 0 or the empty string, and the sliding menu adds no parent filter.
					if (kind == DataKind.MenuItemsSubMenu)
						sb.append(" AND ParentMenuItemID = ").append(uri.getPathSegments().get(3));
					else if (kind == DataKind.MenuItems) {
						sb.append(" AND (ParentMenuItemID = 0 OR ParentMenuItemID = '')");
					}
					qb.appendWhere(sb.toString());
					break;
				case Vendor: {
					dataType = DataType.Vendor;
					sb.append("Vendors");
					sb.append(" LEFT JOIN ImageAssociations ON Vendors._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
					sb.append(dataType);
					sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
					Boolean favEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.FavoritesEnabled);
					Boolean ratEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.RatingsEnabled);
					Boolean votEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.VotesEnabled);

					if (favEnabled || ratEnabled || votEnabled) {
						sb.append(" LEFT JOIN UserData ON Vendors._id = UserData.ParentId AND UserData.ParentType = ");
						sb.append(dataType);
						Boolean favsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalFavoritesEnabled);
						Boolean avgRatEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.AvgRatingEnabled);
						Boolean votsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalVotesEnabled);

						if (favsEnabled || avgRatEnabled || votsEnabled) {
							sb.append(" LEFT JOIN UserDataTotals ON Vendors._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
							sb.append(dataType);
						}
					}

					Boolean useNotes = SettingsStore.isEnabled(dataType, 0, ItemAction.UseNotes);
					if (useNotes) {
						sb.append(" LEFT JOIN Notes ON Vendors._id = Notes.ParentID AND Notes.ParentType = ");
						sb.append(dataType);
					}

					sb.append(" LEFT JOIN MapAnnotations ON ")
						.append("Vendors._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ")
						.append(dataType)
						.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

					qb.setTables(sb.toString());
					qb.appendWhere("Vendors._id = " + uri.getPathSegments().get(1));
					break;
				}
				case VendorItem: {
					dataType = DataType.VendorItem;
					sb.append("VendorItems");
					sb.append(" LEFT JOIN ImageAssociations ON VendorItems._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
					sb.append(dataType);
					sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
					Boolean favEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.FavoritesEnabled);
					Boolean ratEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.RatingsEnabled);
					Boolean votEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.VotesEnabled);

					if (favEnabled || ratEnabled || votEnabled) {
						sb.append(" LEFT JOIN UserData ON VendorItems._id = UserData.ParentId AND UserData.ParentType = ");
						sb.append(dataType);
						Boolean favsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalFavoritesEnabled);
						Boolean avgRatEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.AvgRatingEnabled);
						Boolean votsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalVotesEnabled);

						if (favsEnabled || avgRatEnabled || votsEnabled) {
							sb.append(" LEFT JOIN UserDataTotals ON VendorItems._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
							sb.append(dataType);
						}
					}

					Boolean useNotes = SettingsStore.isEnabled(dataType, 0, ItemAction.UseNotes);
					if (useNotes) {
						sb.append(" LEFT JOIN Notes ON VendorItems._id = Notes.ParentID AND Notes.ParentType = ");
						sb.append(dataType);
					}

					sb.append(" LEFT JOIN MapAnnotations ON ")
						.append("VendorItems._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ")
						.append(dataType)
						.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

					qb.setTables(sb.toString());
					qb.appendWhere("VendorItems._id = " + uri.getPathSegments().get(1));
					break;
				}
				case Ads:
					qb.setTables("Ads");
					// The query builder wraps appended where text in parentheses before ANDing the
					// caller's selection, so this OR does not mix with that selection.
					qb.appendWhere("Ads.InstanceID = " + uri.getPathSegments().get(1) + " OR Ads.InstanceID = 0");
					break;
				case Sponsor: {
					dataType = DataType.Sponsor;
					sb.append("Sponsors");
					sb.append(" LEFT JOIN ImageAssociations ON Sponsors._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
					sb.append(dataType);
					sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
					Boolean favEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.FavoritesEnabled);
					Boolean ratEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.RatingsEnabled);
					Boolean votEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.VotesEnabled);

					if (favEnabled || ratEnabled || votEnabled) {
						sb.append(" LEFT JOIN UserData ON Sponsors._id = UserData.ParentId AND UserData.ParentType = ");
						sb.append(dataType);
						Boolean favsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalFavoritesEnabled);
						Boolean avgRatEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.AvgRatingEnabled);
						Boolean votsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalVotesEnabled);

						if (favsEnabled || avgRatEnabled || votsEnabled) {
							sb.append(" LEFT JOIN UserDataTotals ON Sponsors._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
							sb.append(dataType);
						}
					}

					Boolean useNotes = SettingsStore.isEnabled(dataType, 0, ItemAction.UseNotes);
					if (useNotes) {
						sb.append(" LEFT JOIN Notes ON Sponsors._id = Notes.ParentID AND Notes.ParentType = ");
						sb.append(dataType);
					}

					sb.append(" LEFT JOIN MapAnnotations ON ")
						.append("Sponsors._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ")
						.append(dataType)
						.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

					qb.setTables(sb.toString());
					qb.appendWhere("Sponsors._id = " + uri.getPathSegments().get(1));
					break;
				}
				case Ticker:
					qb.setTables("StoryCache");
					// The ticker reads stories of one fixed feed id rather than one taken from the
					// URI.
					qb.appendWhere(sb.append("StoryCache.FeedID = ").append(25261).toString());
					break;
				// Both scavenger kinds return every scavenger item with any completion rows joined
				// on; narrowing is left to the caller's selection.
				case ScavengerItem:
					qb.setTables("ScavengerItems LEFT JOIN ScavCompletes ON ScavengerItems._id = ScavCompletes.ParentID");
					break;
				case ScavengerList:
					qb.setTables("ScavengerItems LEFT JOIN ScavCompletes ON ScavengerItems._id = ScavCompletes.ParentID");
					break;
				case SubItem: {
					dataType = DataType.SubItem;
					sb.append("SubItems");
					sb.append(" LEFT JOIN ImageAssociations ON SubItems._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
					sb.append(dataType);
					sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
					Boolean favEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.FavoritesEnabled);
					Boolean ratEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.RatingsEnabled);
					Boolean votEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.VotesEnabled);

					if (favEnabled || ratEnabled || votEnabled) {
						sb.append(" LEFT JOIN UserData ON SubItems._id = UserData.ParentId AND UserData.ParentType = ");
						sb.append(dataType);
						Boolean favsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalFavoritesEnabled);
						Boolean avgRatEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.AvgRatingEnabled);
						Boolean votsEnabled = SettingsStore.isEnabled(dataType, 0, UserDataFlags.TotalVotesEnabled);

						if (favsEnabled || avgRatEnabled || votsEnabled) {
							sb.append(" LEFT JOIN UserDataTotals ON SubItems._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
							sb.append(dataType);
						}
					}

					Boolean useNotes = SettingsStore.isEnabled(dataType, 0, ItemAction.UseNotes);
					if (useNotes) {
						sb.append(" LEFT JOIN Notes ON SubItems._id = Notes.ParentID AND Notes.ParentType = ");
						sb.append(dataType);
					}

					sb.append(" LEFT JOIN MapAnnotations ON ")
						.append("SubItems._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ")
						.append(dataType)
						.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

					qb.setTables(sb.toString());
					qb.appendWhere("SubItems._id = " + uri.getPathSegments().get(1));
					break;
				}
				case Featured: {
					dataType = DataType.FeaturedContent;
					sb.append("Featured");
					sb.append(" LEFT JOIN ImageAssociations ON Featured._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
					sb.append(dataType.getValue());
					sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

					qb.setTables(sb.toString());
					// Rows with InstanceID 0 are shown for every instance.
					qb.appendWhere("(Featured.InstanceID = " + uri.getPathSegments().get(1) + " OR Featured.InstanceID = 0)");
					break;
				}
				case Stories:
					qb.setTables("StoryCache JOIN Feeds ON StoryCache.FeedID = Feeds._id JOIN FeedTypes ON Feeds.FeedTypeID = FeedTypes._id");
					break;
				case Story:
					qb.setTables("StoryCache JOIN Feeds ON StoryCache.FeedID = Feeds._id JOIN FeedTypes ON Feeds.FeedTypeID = FeedTypes._id");
					qb.appendWhere(sb.append("StoryCache._id=").append(uri.getPathSegments().get(1)).toString());
					break;
				case TiledMap:
					qb.setTables("Maps");
					// sqlEscapeString quotes the file name, so the comparison works for names
					// containing single quotes.
					qb.appendWhere(sb.append("FileName = ").append(DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1))).toString());
					break;
				case TiledMapAnnotations:
					qb.setTables("MapAnnotations");
					qb.appendWhere(sb.append("LayerID = ").append(uri.getPathSegments().get(1)).toString());
					break;
				case TiledMapFlags:
					qb.setTables("MapPins");
					qb.appendWhere(sb.append("MapID = ").append(uri.getPathSegments().get(1)).toString());
					break;
				case TiledMapLayers:
					qb.setTables("MapLayers");
					qb.appendWhere(sb.append("MapID = ").append(uri.getPathSegments().get(1)).toString());
					break;
				case TiledMapSearch: {
					sb.append("MapAnnotations").append(" JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id")
							.append(" JOIN Maps ON MapLayers.MapID = Maps._id");
					qb.setTables(sb.toString());
					// Segment 1 is the map id and segment 3 the search text, trimmed before
					// escaping.
					String searchWithin = uri.getPathSegments().get(3).trim();
					String queryValue = DatabaseUtils.sqlEscapeString(searchWithin);
					// Strip the surrounding quotes added by sqlEscapeString
					queryValue = (String) queryValue.subSequence(1, queryValue.length() - 1);
					qb.appendWhere("Maps._id = " + uri.getPathSegments().get(1) + " AND MapAnnotations.Name LIKE '%" + queryValue + "%'");
					break;
				}
				case UserData:
					qb.setTables("UserData");
					// UserData URIs carry the parent id at segment 2 and the parent type at
					// segment 4, unlike the odd-index layout used by most other kinds.
					qb.appendWhere("ParentID = " + uri.getPathSegments().get(2) + " AND ParentType = " + uri.getPathSegments().get(4));
					break;
				case TimeIntervals:
					qb.setTables("TimeIntervals");
					qb.appendWhere(sb.append("TimeIntervals.InstanceId = ").append(uri.getPathSegments().get(1)).toString());
					break;
				case Feedinator:
					qb.setTables("FeedinatorFeeds");
					qb.appendWhere(sb.toString());
					break;
				case Settings:
					qb.setTables("Settings");
					break;
				case Timespan:
					// Each event is joined to every interval that fully contains its start and end
					// times, and the group-by below folds the result to one row per interval name.
					qb.setTables("TimeIntervals JOIN Events ON Events.StartDate >= TimeIntervals.StartDate AND Events.EndDate <= TimeIntervals.EndDate");
					qb.appendWhere(sb.append("TimeIntervals._id = ").append(uri.getPathSegments().get(1)).toString());
					groupBy = "TimeIntervals.Name";
					break;
				case DetailContentControls:
					qb.setTables("DetailContentControls");
					qb.appendWhere(sb.append("DataType = ").append(uri.getPathSegments().get(1)).append(" AND ").append("DataTypeIndex = ").append(uri.getPathSegments().get(3)).toString());
					break;
				case Weather:
					qb.setTables("WeatherItems");
					qb.appendWhere(sb.append("WeatherItems.InstanceID = ").append(uri.getPathSegments().get(1)).toString());
					break;

				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}

			// The having argument is null, and the caller's selection is ANDed with the where text
			// appended above.
			cursor = qb.query(db, proj, selection, selectionArgs, groupBy, null, sortOrder);
		}

		// Registering the URI lets the cursor hear notifyChange calls made by the write methods
		// for the same URI; a failed Sql query skips this and returns null.
		if (cursor != null)
			cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// The MIME type follows the Android cursor convention: "dir" for kinds that return many
		// rows and "item" for single-row kinds.
		switch (DataKind.fromIndex(uriMatcher.match(uri))) {
			case Ads:
				return "vnd.android.cursor.dir/vnd.dradetia.ad";

			case Instances:
				return "vnd.android.cursor.dir/vnd.dradetia.instance";

			case Feeds:
				return "vnd.android.cursor.dir/vnd.dradetia.feed";

			case Stories:
				return "vnd.android.cursor.dir/vnd.dradetia.story";

			case Story:
				return "vnd.android.cursor.item/vnd.dradetia.story";

			case Event:
				return "vnd.android.cursor.item/vnd.dradetia.event";

			case Item:
				return "vnd.android.cursor.item/vnd.dradetia.item";

			case SubItem:
				return "vnd.android.cursor.item/vnd.dradetia.subitem";

			case ScavengerList:
				return "vnd.android.cursor.item/vnd.dradetia.scavenger";

			case Vendor:
				return "vnd.android.cursor.item/vnd.dradetia.vendor";

			case VendorItem:
				return "vnd.android.cursor.item/vnd.dradetia.vendoritem";

			case Locations:
				return "vnd.android.cursor.dir/vnd.dradetia.location";

			case Sponsor:
				return "vnd.android.cursor.item/vnd.dradetia.sponsor";

			case MenuItems:
			case MenuItemsSubMenu:
			case MenuItemsSliding:
				return "vnd.android.cursor.dir/vnd.dradetia.menuitem";

			case DataTypeList:
			case DataTypeListForParent: {
				// List kinds decide their MIME type from the data type at segment 3; types not
				// listed below get the ad list type.
				DataType dataType = DataType.fromValue(Integer.valueOf(uri.getPathSegments().get(3)));
				switch (dataType) {
					case Event:
						return "vnd.android.cursor.dir/vnd.dradetia.event";

					case Item:
						return "vnd.android.cursor.dir/vnd.dradetia.item";

					case SubItem:
						return "vnd.android.cursor.dir/vnd.dradetia.subitem";

					case Vendor:
						return "vnd.android.cursor.dir/vnd.dradetia.vendor";

					case VendorItem:
						return "vnd.android.cursor.dir/vnd.dradetia.vendoritem";

					case Sponsor:
						return "vnd.android.cursor.dir/vnd.dradetia.sponsor";

					case List:
						return "vnd.android.cursor.dir/vnd.dradetia.list";

					default:
						return "vnd.android.cursor.dir/vnd.dradetia.ad";
				}
			}

			// Kinds that query serves but that are not named here, such as Note or TiledMap, throw
			// from getType.
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		LogUtils.log(logTag, "insert(uri=" + uri + ", values=" + values.toString() + ")");
		final DataKind kind = DataKind.fromIndex(uriMatcher.match(uri));
		final String dbName = SettingsStore.getDatabaseName(getContext());
		String userDefinedDatabaseName = String.format("%1$s.sqlite", dbName);
		// Same name check as in query; this method is synchronized, so it needs no inner block.
		if (!dbHelper.getDbFileName().equalsIgnoreCase(userDefinedDatabaseName)) {
			dbHelper.close();
			dbHelper = new DatabaseHelper(getContext(), dbName);
		}
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stays 0 only if a case below is skipped; db.insert returns -1 when SQLite rejects the
		// row, which also fails the check further down.
		long rowId = 0;
		switch (kind) {
			// Each writable kind maps to one table; Story writes into the story cache,
			// ScavengerList into ScavengerItems and ScavengerItem into ScavCompletes.
			case Story:
				rowId = db.insert("StoryCache", null, values);
				break;
			case ScavengerList:
				rowId = db.insert("ScavengerItems", null, values);
				break;
			case ScavengerItem:
				rowId = db.insert("ScavCompletes", null, values);
				break;
			case Note:
				rowId = db.insert("Notes", null, values);
				break;
			case UserData:
				rowId = db.insert("UserData", null, values);
				break;
			case UserDataTotals:
				rowId = db.insert("UserDataTotals", null, values);
				break;
			case TiledMapFlags:
				rowId = db.insert("MapPins", null, values);
				break;
			case Weather:
				rowId = db.insert("WeatherItems", null, values);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// On success the new row id is appended to the request URI, e.g. a Note URI with row 12
		// becomes that URI ending in /12, and observers of that URI are notified.
		if (rowId > 0) {
			Uri returnUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(returnUri, null);
			return returnUri;
		}
		// Any result of 0 or below is reported as an SQLException instead of a null URI.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		LogUtils.log(logTag, "delete(uri=" + uri + ")");
		final DataKind kind = DataKind.fromIndex(uriMatcher.match(uri));
		final String dbName = SettingsStore.getDatabaseName(getContext());
		String userDefinedDatabaseName = String.format("%1$s.sqlite", dbName);
		if (!dbHelper.getDbFileName().equalsIgnoreCase(userDefinedDatabaseName)) {
			dbHelper.close();
			dbHelper = new DatabaseHelper(getContext(), dbName);
		}
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		int result = 0;
		switch (kind) {
			case Story:
				result = db.delete("StoryCache", selection, selectionArgs);
				break;
			case ScavengerList:
				result = db.delete("ScavengerItems", selection, selectionArgs);
				break;
			case Note:
				result = db.delete("Notes", selection, selectionArgs);
				break;
			// The parent filter from segments 2 and 4 is always applied; a caller selection is
			// wrapped in parentheses and ANDed in front so an OR inside it cannot widen the delete
			// beyond that parent.
			case UserData: {
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(selection)) {
					sb.append("(");
					sb.append(selection);
					sb.append(") AND ");
				}
				sb.append("(")
					.append("ParentID = ").append(uri.getPathSegments().get(2))
					.append(" AND ParentType = ").append(uri.getPathSegments().get(4))
					.append(")");
				result = db.delete("UserData", sb.toString(), selectionArgs);
				break;
			}
			case UserDataTotals:
				result = db.delete("UserDataTotals", selection, selectionArgs);
				break;
			case TiledMapFlags:
				result = db.delete("MapPins", selection, selectionArgs);
				break;
			case Weather:
				result = db.delete("WeatherItems", selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified even when no rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		LogUtils.log(logTag, "update(uri=" + uri + ", values=" + values.toString() + ")");
		final DataKind kind = DataKind.fromIndex(uriMatcher.match(uri));
		final String dbName = SettingsStore.getDatabaseName(getContext());
		String userDefinedDatabaseName = String.format("%1$s.sqlite", dbName);
		if (!dbHelper.getDbFileName().equalsIgnoreCase(userDefinedDatabaseName)) {
			dbHelper.close();
			dbHelper = new DatabaseHelper(getContext(), dbName);
		}
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Cleared only for raw SQL, whose affected tables are not known from the URI.
		boolean shouldNotifyChanged = true;
		int result = 0;
		switch (kind) {
			case Note:
				result = db.update("Notes", values, selection, selectionArgs);
				break;
			case TiledMapFlags:
				result = db.update("MapPins", values, selection, selectionArgs);
				break;
			// Same guard as delete: the caller's selection is parenthesized and combined with the
			// parent id and type from segments 2 and 4.
			case UserData: {
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(selection)) {
					sb.append("(");
					sb.append(selection);
					sb.append(") AND ");
				}
				sb.append("(")
					.append("ParentID = ").append(uri.getPathSegments().get(2))
					.append(" AND ParentType = ").append(uri.getPathSegments().get(4))
					.append(")");
				result = db.update("UserData", values, sb.toString(), selectionArgs);
				break;
			}
			case UserDataTotals:
				result = db.update("UserDataTotals", values, selection, selectionArgs);
				break;
			// The statement text is taken from the "sql" value; result is 1 if execSQL returns
			// normally and stays 0 when it throws, the exception being logged instead of passed
			// on.
			case Sql:
				shouldNotifyChanged = false;
				try {
					db.execSQL(values.getAsString("sql"));
					result = 1;
				}
				catch (Exception e) {
					Log.w("Database", e);
				}
				break;
			// Asset and map-layer updates are pinned to the row id at segment 1, with an optional
			// caller selection added in parentheses.
			case Asset:
				result = db.update("Assets", values, "_id = " + uri.getPathSegments().get(1) + (!StringUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
					selectionArgs);
				break;
			case TiledMapLayer:
				result = db.update("MapLayers", values, "_id = " + uri.getPathSegments().get(1) + (!StringUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
					selectionArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers hear only the request URI, not any URI for individual rows.
		if (shouldNotifyChanged)
			getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

	/**
	 * All operations run in one transaction; if any throws, setTransactionSuccessful is never
	 * reached and endTransaction rolls back every change in the batch.
	 */
	@Override
	public synchronized ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
		final String dbName = SettingsStore.getDatabaseName(getContext());
		String userDefinedDatabaseName = String.format("%1$s.sqlite", dbName);
		if (!dbHelper.getDbFileName().equalsIgnoreCase(userDefinedDatabaseName)) {
			dbHelper.close();
			dbHelper = new DatabaseHelper(getContext(), dbName);
		}

		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Each operation calls back into this provider's insert, update or delete; those are
		// synchronized on this object, which the current thread already holds, so the nested calls
		// proceed on the same thread.
		db.beginTransaction();
		try {
			final int size = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[size];
			for (int i = 0; i < size; i++) {
				try {
					// The results array and index are passed so later operations can use
					// back-references to ids produced by earlier ones in the same batch.
					results[i] = operations.get(i).apply(this, results, i);
				}
				catch (RuntimeException e) {
					// Runtime exceptions propagate unchanged while checked ones are wrapped in
					// IllegalStateException; both leave the transaction unmarked so it is rolled
					// back.
					throw e;
				}
				catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
			db.setTransactionSuccessful();
			return results;
		}
		finally {
			db.endTransaction();
		}
	}

}
