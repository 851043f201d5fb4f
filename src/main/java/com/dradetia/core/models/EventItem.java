/*
 * Builds a display model for a single event-style row. fromCursor copies columns from the first
 * cursor row, then applies per-prefix settings to decide which user data (favorites, votes,
 * ratings, totals), share captions, reminder or calendar times and detail lines are filled in.
 * Static SettingsStore.isEnabled checks turn each optional part on or off, while the settings
 * instance supplies caption templates, detail-line masks and alert preferences. getCustomAttribute
 * then looks up one of the ten custom attribute fields by its column name.
 */
package com.dradetia.core.models;

import android.database.Cursor;

import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

public class EventItem {
	public long id;
	public String name;
	public String description;
	public long startTime;
	public long endTime;
	public long position;
	public String detailLine1;
	public String detailLine2;
	public String detailLine3;
	public String detailLine4;
	public String detailLine5;
	public long slideshowFeedId;

	public int totalFavorites;
	public int totalVotes;
	public boolean vote;
	public boolean favorite;

	public String customAtt1;
	public String customAtt2;
	public String customAtt3;
	public String customAtt4;
	public String customAtt5;
	public String customAtt6;
	public String customAtt7;
	public String customAtt8;
	public String customAtt9;
	public String customAtt10;
	public String notes;
	
	public String websiteUrl;
	public String ticketUrl;
	public String phoneNumber;
	public String directionsUrl;

	public String mapName;
	public String mapLocation;
	
	public String socialCaption;
	public String photoCaption;
	public String location;

	public String image;
	public int rating;
	public double averageRating;

	public String embeddedPageUrl;

	/**
	 * Column names must match "CustomAtt1" to "CustomAtt10" exactly and case-sensitively; a null
	 * or unknown name returns null, the same as an unset attribute.
	 */
	public String getCustomAttribute(String column) {

		String value = null;
		if (column != null) {
			if (column.equals("CustomAtt1")) {
				value = customAtt1;
			} else if (column.equals("CustomAtt2")) {
				value = customAtt2;
			} else if (column.equals("CustomAtt3")) {
				value = customAtt3;
			} else if (column.equals("CustomAtt4")) {
				value = customAtt4;
			} else if (column.equals("CustomAtt5")) {
				value = customAtt5;
			} else if (column.equals("CustomAtt6")) {
				value = customAtt6;
			} else if (column.equals("CustomAtt7")) {
				value = customAtt7;
			} else if (column.equals("CustomAtt8")) {
				value = customAtt8;
			} else if (column.equals("CustomAtt9")) {
				value = customAtt9;
			} else if (column.equals("CustomAtt10")) {
				value = customAtt10;
			}
		}
		return value;
	}
	
	/**
	 * Only the first row is read. The cursor stays open: a loader's cursor belongs to its loader,
	 * which may deliver it again. An empty cursor gives an item with default field values.
	 */
	public static EventItem fromCursor(SettingsStore settings,String prefix, DataType dataType,int id, Cursor cursor) {
		
		EventItem item = new EventItem();
		
		if (cursor.moveToFirst()) {
			// Columns read without a getColumnIndex check must be in the cursor; only Notes,
			// Location, MapName, MapLocation and TimeZone are treated as optional.
			item.id = cursor.getLong(cursor.getColumnIndex("_id"));
			item.name = cursor.getString(cursor.getColumnIndex("Name"));
			item.description = cursor
					.getString(cursor.getColumnIndex("Description"));
			if (!StringUtils.isEmpty(item.description)) {
				// Removes <p> and </p> in lower or upper case, <br> and carriage returns, with no
				// replacement text: "<p>Hi<br>there</p>\r" becomes "Hithere".
				item.description = item.description.replace("<p>", "")
						.replace("</p>", "").replace("<P>", "")
						.replace("</P>", "").replace("<br>", "")
						.replace("\r", "");
			}
			
			if (cursor.getColumnIndex("Notes") != -1) {
				item.notes = cursor.getString(cursor.getColumnIndex("Notes"));
			}

			item.id = cursor.getLong(cursor.getColumnIndex("_id"));
			item.phoneNumber = cursor.getString(cursor
					.getColumnIndex("PhoneNumber"));
			item.ticketUrl = cursor.getString(cursor
					.getColumnIndex("TicketUrl"));
			item.websiteUrl = cursor.getString(cursor
					.getColumnIndex("WebsiteUrl"));
			item.directionsUrl = cursor.getString(cursor
					.getColumnIndex("DirectionsUrl"));
			item.customAtt1 = cursor
					.getString(cursor.getColumnIndex("CustomAtt1"));
			item.customAtt2 = cursor
					.getString(cursor.getColumnIndex("CustomAtt2"));
			item.customAtt3 = cursor
					.getString(cursor.getColumnIndex("CustomAtt3"));
			item.customAtt4 = cursor
					.getString(cursor.getColumnIndex("CustomAtt4"));
			item.customAtt5 = cursor
					.getString(cursor.getColumnIndex("CustomAtt5"));
			item.customAtt6 = cursor
					.getString(cursor.getColumnIndex("CustomAtt6"));
			item.customAtt7 = cursor
					.getString(cursor.getColumnIndex("CustomAtt7"));
			item.customAtt8 = cursor
					.getString(cursor.getColumnIndex("CustomAtt8"));
			item.customAtt9 = cursor
					.getString(cursor.getColumnIndex("CustomAtt9"));
			item.customAtt10 = cursor.getString(cursor
					.getColumnIndex("CustomAtt10"));

			item.slideshowFeedId = cursor.getLong(cursor.getColumnIndex("SlideshowFeedId"));

			// No position column is read, so this method always sets -1.
			item.position = -1;

			// Favorite and Vote are read only when the prefix enables them. Otherwise they stay
			// false, which also stops the total counts further down from being incremented.
			if (SettingsStore.isEnabled(
					prefix,
					UserDataFlags.FavoritesEnabled)) {
				item.favorite = (cursor.getInt(cursor.getColumnIndex("Favorite")) == 1);
			}

			if (SettingsStore.isEnabled(
					prefix,
					UserDataFlags.VotesEnabled)) {
				item.vote = (cursor.getInt(cursor.getColumnIndex("Vote")) == 1);
			}

			// The event name comes from the global "EventName" setting, not from the row, and
			// fills CLIENTEVENTNAME in both captions.
			String eventName = settings.getString("EventName", "");
			item.location = cursor.getColumnIndex("Location") != -1 ? cursor
					.getString(cursor.getColumnIndex("Location")) : "";
			String itemName = item.name != null ? item.name : "";
			String locationName = item.location != null ? item.location : "";

			if (SettingsStore.isEnabled(  prefix, ItemAction.ShareStatus)) {
				// The template is read from settings key prefix + "SocialCaption"; a missing
				// template leaves the caption empty.
				item.socialCaption = settings.getString(String.format("%1$sSocialCaption", prefix), "");
				// A null item.name or item.location is replaced by an empty string, because
				// String.replace throws on a null replacement.
				if (!StringUtils.isEmpty(item.socialCaption)) {
					// CLIENTEVENTNAME must be replaced before EVENTNAME, which is a substring of
					// it. With event "Expo" and item "Keynote", "At CLIENTEVENTNAME: EVENTNAME"
					// gives "At Expo: Keynote", whereas the reverse order would give "At
					// CLIENTKeynote: Keynote".
					item.socialCaption = item.socialCaption.replace("CLIENTEVENTNAME", eventName);
					item.socialCaption = item.socialCaption.replace("EVENTNAME", itemName);
					item.socialCaption = item.socialCaption.replace("ITEMNAME", itemName);
					item.socialCaption = item.socialCaption.replace("VENDORNAME", itemName);
					item.socialCaption = item.socialCaption.replace("SPONSORNAME", itemName);
					item.socialCaption = item.socialCaption.replace("LOCATIONNAME", locationName);
				}
			}
			if (SettingsStore.isEnabled( prefix, ItemAction.SharePhoto)) {
				item.photoCaption = settings.getString(String.format("%1$sPhotoCaption",prefix), "");
				if (!StringUtils.isEmpty(item.photoCaption)) {
					// Same tokens as the social caption, with LOCATIONNAME replaced earlier;
					// CLIENTEVENTNAME still comes before EVENTNAME for the same substring reason.
					item.photoCaption = item.photoCaption.replace("CLIENTEVENTNAME", eventName);
					item.photoCaption = item.photoCaption.replace("LOCATIONNAME", locationName);
					item.photoCaption = item.photoCaption.replace("EVENTNAME", itemName);
					item.photoCaption = item.photoCaption.replace("ITEMNAME", itemName);
					item.photoCaption = item.photoCaption.replace("VENDORNAME", itemName);
					item.photoCaption = item.photoCaption.replace("SPONSORNAME", itemName);
				}
			}

			if (cursor.getColumnIndex("MapName") != -1) {
				item.mapName = cursor.getString(cursor.getColumnIndex("MapName"));
				// MapLocation is checked only when MapName exists, so a cursor with MapLocation
				// but no MapName leaves both null.
				if (cursor.getColumnIndex("MapLocation") != -1) {
					item.mapLocation = cursor.getString(cursor.getColumnIndex("MapLocation"));
				}
			}

			item.embeddedPageUrl = cursor.getString(cursor.getColumnIndex("EmbeddedPageUrl"));

			String timeZone = null;
			// Stays null without a TimeZone column; all five buildDetail calls below get the same
			// value.
			int columnIndex = cursor.getColumnIndex("TimeZone");
			if (columnIndex != -1) {
				timeZone = cursor.getString(columnIndex);
			}

			// Only Event data gets times, and reminders win over calendar items: with both on,
			// only startTime is set and endTime stays 0. The alert preferences count as on when
			// never stored. Stored values are seconds scaled to milliseconds, so 90 becomes 90000.
			if (dataType == DataType.Event) {
				if (SettingsStore.isEnabled( DataType.Event, id,ModuleFlags.RemindersEnabled)
						&& settings.getBoolean("alerts_reminders", true)) {
					item.startTime = cursor.getLong(cursor.getColumnIndex("StartDate")) * 1000L;
				} else if (SettingsStore.isEnabled( DataType.Event, id,ModuleFlags.CalendarItemsEnabled)
						&& settings.getBoolean("alerts_calendar", true)) {
					item.startTime = cursor.getLong(cursor.getColumnIndex("StartDate")) * 1000L;
					item.endTime = cursor.getLong(cursor.getColumnIndex("EndDate")) * 1000L;
				}
			}

			// Each detail line has its own int mask under prefix + "DetailLineN". A missing
			// setting reads as 0 and leaves that line null; any non-zero mask is passed with the
			// time zone and cursor to buildDetail.
			int detailLine1Mask = settings.getInt(String.format("%1$sDetailLine1",prefix), 0);
			if (detailLine1Mask != 0) {
				
				item.detailLine1 = StringUtils.buildDetail(detailLine1Mask, timeZone, cursor);
			}

			int detailLine2Mask = settings.getInt(String.format("%1$sDetailLine2",prefix), 0);
			if (detailLine2Mask != 0) {
				item.detailLine2 = StringUtils.buildDetail(detailLine2Mask, timeZone, cursor);
			}

			int detailLine3Mask = settings.getInt(String.format("%1$sDetailLine3",prefix), 0);
			if (detailLine3Mask != 0) {
				item.detailLine3 = StringUtils.buildDetail(detailLine3Mask,timeZone, cursor);
			}

			int detailLine4Mask = settings.getInt(String.format("%1$sDetailLine4",prefix), 0);
			if (detailLine4Mask != 0) {
				item.detailLine4 = StringUtils.buildDetail(detailLine4Mask, timeZone,cursor);
			}

			int detailLine5Mask = settings.getInt(String.format("%1$sDetailLine5",prefix), 0);
			if (detailLine5Mask != 0) {
				item.detailLine5 = StringUtils.buildDetail(detailLine5Mask, timeZone,cursor);
			}

			if (SettingsStore.isEnabled( prefix, UserDataFlags.TotalFavoritesEnabled)) {
				item.totalFavorites = 0;
				// The total is stored as text: an empty value gives 0, "12" gives 12, and
				// non-numeric text makes Integer.parseInt throw NumberFormatException. The user's
				// own favorite then adds one, so "12" with favorite set gives 13; this depends on
				// favorite having been read above.
				if (!StringUtils.isEmpty(cursor.getString(cursor.getColumnIndex("TotalFavorites")))) {
					item.totalFavorites = Integer.parseInt(cursor.getString(cursor.getColumnIndex("TotalFavorites")));
				}
				if (item.favorite) {
					item.totalFavorites++;
				}
			}

			if (SettingsStore.isEnabled(prefix,UserDataFlags.TotalVotesEnabled)) {
				item.totalVotes = 0;
				// Same scheme as favorites: the stored total, plus one when this user's vote was
				// read as set.
				if (!StringUtils.isEmpty(cursor.getString(cursor.getColumnIndex("TotalVotes")))) {
					item.totalVotes = Integer.parseInt(cursor.getString(cursor.getColumnIndex("TotalVotes")));
				}
				if (item.vote) {
					item.totalVotes++;
				}
			}

			item.image = cursor.getString(cursor.getColumnIndex("Image"));

			if (SettingsStore.isEnabled(prefix,UserDataFlags.RatingsEnabled)) {

				// rating needs RatingsEnabled, and averageRating also needs AvgRatingEnabled;
				// otherwise both keep their default of 0.
				item.rating = cursor.getInt(cursor.getColumnIndex("Rating"));

				if (SettingsStore.isEnabled(prefix,UserDataFlags.AvgRatingEnabled)) {
					item.averageRating = cursor.getDouble(cursor.getColumnIndex("AverageRating"));
				}
			}

		}

		return item;
	}
}
