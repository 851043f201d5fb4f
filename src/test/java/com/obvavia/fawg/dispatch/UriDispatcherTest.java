/*
 * Checks that menu-row links and dispatch calls open the right screen, and that each screen finds
 * its extras under the name and type they were put. Each getNextStartedActivity call takes one
 * queued start, so successive calls read successive launches.
 */
package com.obvavia.fawg.dispatch;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.SettingsStore;
import com.obvavia.fawg.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class UriDispatcherTest {

	@Test
	public void aMenuRowsContentLinkOpensItsList() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		assertTrue(AppDriver.tap(main.findViewById(android.R.id.content), "FAQ"));
		// The FAQ link opens the list activity, which shows its title and questions.
		Activity list = AppDriver.follow(main);
		assertEquals("com.obvavia.fawg.activities.DataListActivity", list.getClass().getName());
		View window = list.getWindow().getDecorView();
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(window).containsAll(
				Arrays.asList("FAQ", "When do the gates open?", "Is parking free?"))));
	}

	@Test
	public void screensReadTheExtrasUnderTheNameAndTypeTheyArePut() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		SettingsStore settings = SettingsStore.getSelectedSettings(main);
		// The JSON values are strings; filter.sorttype comes out as the int 1, and
		// filter.isfavorite as a boolean under favoritesonly.
		UriDispatcher.dispatch(main, main, settings, null, "Most liked",
				"content://com.obvavia.fawg/1?json={\"datatype\":2,\"datatypeindex\":1,\"filter.sorttype\":\"1\",\"filter.isfavorite\":\"1\"}");
		Bundle list = shadowOf(main).getNextStartedActivity().getExtras();
		assertEquals(1, list.getInt("com.dradetia.filter.sorttype"));
		assertTrue(list.getBoolean("com.dradetia.filter.favoritesonly"));

		// The last argument, 3, is the parent id, read back as a long.
		ActivityLauncher.launchScreenWithParent(main, settings, null, 2, 1, "Venue", "favoritesonly", 3);
		list = shadowOf(main).getNextStartedActivity().getExtras();
		assertEquals(3L, list.getLong("com.dradetia.parentId"));
		assertTrue(list.getBoolean("com.dradetia.filter.favoritesonly"));

		// The id given as the string "2" is put as a long.
		ActivityLauncher.launchScreen(main, settings, null, 116, 1, "Parking", "2");
		assertEquals(2L, shadowOf(main).getNextStartedActivity().getLongExtra("com.dradetia.id", 0));

		// annotationId arrives as the locationName string extra.
		UriDispatcher.dispatch(main, main, settings, null, "Map",
				"content://com.obvavia.fawg/14?json={\"filename\":\"venue_map\",\"annotationId\":\"Main Stadium\"}");
		assertEquals("Main Stadium", shadowOf(main).getNextStartedActivity().getStringExtra("com.dradetia.locationName"));
	}
}
