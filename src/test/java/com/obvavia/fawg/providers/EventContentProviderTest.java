/*
 * Tests the event content provider by querying it with the URIs, projections and sort orders the
 * list screen would use, built from string resources formatted with the package name. Each test
 * stores a settings flag, then taps Schedule, so the started intent reflects that flag. rows turns
 * that intent back into a list query and reads each row as Name:column.
 */
package com.obvavia.fawg.providers;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.dradetia.core.util.SettingsStore;
import com.obvavia.fawg.AppDriver;
import com.obvavia.fawg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class EventContentProviderTest {

	@Test
	public void scheduleListDetailAndFavoritesComeFromTheBundledData() throws Exception {
		// With this flag the schedule list carries a Favorite column, and only Opening Ceremony
		// starts as a favourite.
		Activity main = startWith("EventUserDataFlags", "1");
		Intent list = openSchedule(main);
		assertEquals(Arrays.asList("Opening Ceremony:1", "100m Heats:0", "Swimming Relays:0", "Basketball Semifinal:0",
				"Closing Ceremony:0"), rows(main, list, "Favorite"));

		// The detail URI pattern takes the package name and item 3; the projection comes from the
		// list intent.
		Cursor detail = main.getContentResolver().query(Uri.parse(String.format(list.getStringExtra("com.dradetia.detail_uri"),
				main.getPackageName(), 3)), list.getStringArrayExtra("com.dradetia.detail_projection"), null, null, null);
		detail.moveToFirst();
		assertEquals("Aquatic Center event_relays.jpg", detail.getString(detail.getColumnIndex("Location")) + " "
				+ detail.getString(detail.getColumnIndex("Image")));

		// The favourite is saved as the list cells save it: update the item's row, else add one.
		Uri userData = Uri.parse(String.format(main.getString(R.string.userdata_uri), main.getPackageName(), 4, 2));
		ContentValues values = new ContentValues();
		values.put("Favorite", 1);
		// Item 4 has no user-data row yet, so the update changes nothing and returns 0; the insert
		// then needs ParentID and ParentType to tie the new row to the item.
		assertEquals(0, main.getContentResolver().update(userData, values, null, null));
		values.put("ParentID", 4);
		values.put("ParentType", 2);
		main.getContentResolver().insert(userData, values);
		values = new ContentValues();
		values.put("Favorite", 0);
		// Item 1 already has a row, so this update changes exactly one and clears its favourite.
		assertEquals(1, main.getContentResolver().update(Uri.parse(String.format(main.getString(R.string.userdata_uri),
				main.getPackageName(), 1, 2)), values, null, null));
		assertEquals(Arrays.asList("Opening Ceremony:0", "100m Heats:0", "Swimming Relays:0", "Basketball Semifinal:1",
				"Closing Ceremony:0"), rows(main, list, "Favorite"));
	}

	@Test
	public void itemInfoListsJoinTheTeamsAndAMapLayerCanBeShown() throws Exception {
		// With this flag Schedule lists teams, each row's Location being its venue.
		Activity main = startWith("EventModuleFlags", "4");
		Intent list = openSchedule(main);
		assertEquals(Arrays.asList("North Track Club:Main Stadium", "Riverside Swim Team:Aquatic Center", "City Hoops:Field House"),
				rows(main, list, "Location"));

		// The events of one team, as its detail page lists them.
		Resources res = main.getResources();
		Cursor events = main.getContentResolver().query(Uri.parse(String.format(res.getString(R.string.data_type_list_for_parent_uri),
				main.getPackageName(), 1, 2, 0, 3, 2)), res.getStringArray(R.array.events_projection), null, null, null);
		events.moveToFirst();
		assertEquals("Swimming Relays", events.getString(events.getColumnIndex("Name")));

		ContentValues shown = new ContentValues();
		shown.put("Hidden", 0);
		// Showing map layer 2 updates exactly one row.
		assertEquals(1, main.getContentResolver().update(Uri.parse(String.format(res.getString(R.string.tiled_map_layer_uri),
				main.getPackageName(), 2)), shown, null, null));
	}

	private static Activity startWith(String key, String value) throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		// commit writes at once, so the flag is in place before the next tap.
		SettingsStore.getSelectedSettings(main).edit().putString(key, value).commit();
		return main;
	}

	private static Intent openSchedule(Activity main) {
		AppDriver.tap(main.findViewById(android.R.id.content), "Schedule");
		// The tap's result is not checked; without a Schedule row this returns null.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The list's rows as the list screen asks for them: "Name:column". */
	private static List<String> rows(Activity main, Intent list, String column) {
		// Missing list extras default to 0.
		Uri uri = Uri.parse(String.format(main.getString(R.string.data_type_list_uri), main.getPackageName(), 1,
				list.getIntExtra("com.dradetia.list_type", 0), list.getIntExtra("com.dradetia.generic_list_number", 0)));
		Cursor cursor = main.getContentResolver().query(uri, list.getStringArrayExtra("com.dradetia.projection"), null, null,
				list.getStringExtra("com.dradetia.sort"));
		List<String> rows = new ArrayList<String>();
		// Each value is read as a string, so a Favorite of 1 reads "1"; an empty cursor gives an
		// empty list.
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(cursor.getColumnIndex("Name")) + ":" + cursor.getString(cursor.getColumnIndex(column)));
		}
		cursor.close();
		return rows;
	}
}
