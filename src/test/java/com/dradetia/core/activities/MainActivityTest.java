/*
 * Tests the main menu screen. The first test waits for the menu rows, then checks that a plain row
 * starts DataListActivity, that "More" opens a submenu window whose rows also start
 * DataListActivity, and that "Change Event" opens a picker with two entries. The second test
 * recreates the activity while the weather dialog and then the submenu are showing, and checks
 * that each is dismissed, that no "submenu_fragment" survives, and that the submenu can be opened
 * again. openSubmenu opens the submenu directly through UriDispatcher with a content link.
 */
package com.dradetia.core.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.SettingsStore;
import com.obvavia.fawg.dispatch.UriDispatcher;
import com.obvavia.fawg.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuRowsOpenTheirScreenASubmenuAndTheInstancePicker() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		View content = main.findViewById(android.R.id.content);
		// containsAll, so extra rows and their order do not matter.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.rows(content).containsAll(
				Arrays.asList("Schedule", "Food and Drink", "More", "Visitor Info", "Settings", "Change Event"))));

		assertTrue(AppDriver.tap(content, "Schedule"));
		assertEquals("com.obvavia.fawg.activities.DataListActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		assertTrue(AppDriver.tap(content, "More"));
		// The submenu is the newest window, so it is the last in the list.
		List<View> windows = AppDriver.windows();
		assertEquals(Arrays.asList("Teams", "Sponsors"), AppDriver.visibleText(windows.get(windows.size() - 1)));

		assertTrue(AppDriver.tap(windows.get(windows.size() - 1), "Sponsors"));
		assertEquals("com.obvavia.fawg.activities.DataListActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		assertTrue(AppDriver.tap(content, "Change Event"));
		AlertDialog picker = (AlertDialog) AppDriver.waitForDialog(null);
		// The picker's list fills later, so the test waits for its two entries.
		assertTrue(AppDriver.waitUntil(() -> picker.getListView().getCount() == 2));
	}

	@Test
	public void aRestartWhileTheWeatherOrASubmenuShowsClosesIt() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(main.findViewById(ResourceIds.Id.weather_overlay_layout), "Springfield")));
		Dialog weather = AppDriver.waitForDialog(null);
		assertTrue(AppDriver.visibleText(weather.getWindow().getDecorView()).contains("84/66"));
		// recreate returns the new activity, and the dialog shown by the old one must be closed.
		Activity restarted = AppDriver.recreate(main);
		assertFalse(weather.isShowing());

		Dialog submenu = openSubmenu(restarted, weather);
		Activity again = AppDriver.recreate(restarted);
		assertFalse(submenu.isShowing());
		// The submenu fragment must not come back after the restart.
		assertNull(((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("submenu_fragment"));
		openSubmenu(again, submenu);
	}

	/** The submenu of "More" (menu item 3), as a menu row's content link opens it. */
	private static Dialog openSubmenu(Activity main, Dialog previous) {
		UriDispatcher.dispatch(main, main, SettingsStore.getSelectedSettings(main),
				((FragmentActivity) main).getSupportFragmentManager(), "More", "content://com.obvavia.fawg/32?json={\"id\":3}");
		// The earlier dialog is passed so that the wait looks for a dialog other than it.
		Dialog submenu = AppDriver.waitForDialog(previous);
		assertEquals(Arrays.asList("Teams", "Sponsors"), AppDriver.visibleText(submenu.getWindow().getDecorView()));
		return submenu;
	}
}
