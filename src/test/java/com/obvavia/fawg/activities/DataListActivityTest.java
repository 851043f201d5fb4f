/*
 * Checks the list screens opened from the main menu: schedule cells and headers, favourites
 * feeding My Schedule, the saved filter and date slider, search, the landscape grid and the
 * sliding menu. openList taps its first label on the main screen's content and each further label
 * in the newest window, since More opens a popup, then follows the started activity into loaded.
 * loaded waits until the ListView both has adapter rows and has laid out child views, so tests can
 * read or tap rows at once. rows finds the ListView by android.R.id.list, and every row assertion
 * goes through it.
 */
package com.obvavia.fawg.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.BlockView;
import com.dradetia.core.views.BlocksLayout;
import com.obvavia.fawg.AppDriver;
import com.obvavia.fawg.views.ListCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class DataListActivityTest {

	/** Taps the menu rows on the main screen (and its popups) and returns the list they open. */
	private static Activity openList(String... menuRows) throws Exception {
		// Starts a fresh main screen; tests that open several lists pass one main screen to the
		// overload below.
		return openList(AppDriver.startMainScreen("Spring Games"), menuRows);
	}

	private static Activity openList(Activity main, String... menuRows) throws Exception {
		View content = main.findViewById(android.R.id.content);
		// The first label is on the main screen itself, tapped once the menu has loaded.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, menuRows[0])));
		for (int i = 1; i < menuRows.length; i++) {
			List<View> windows = AppDriver.windows();
			// Each later label sits in the window the previous tap opened, which is always the
			// last one in the list of windows.
			assertTrue(AppDriver.tap(windows.get(windows.size() - 1), menuRows[i]));
		}
		// The list is the activity started from main, returned only once its rows are in place.
		return loaded(AppDriver.follow(main));
	}

	/** The list once its rows are loaded. */
	private static Activity loaded(Activity list) {
		// Both counts are needed: the adapter may hold rows before the ListView has created any
		// child views to tap.
		assertTrue(AppDriver.waitUntil(() -> rows(list).getCount() > 0 && rows(list).getChildCount() > 0));
		return list;
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(android.R.id.list);
	}

	@Test
	public void listsShowCellsWithGutterAndHeadersAndOpenTheDetail() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		Activity schedule = openList(main, "Schedule");
		// The schedule lists five events in this order.
		assertEquals(Arrays.asList("Opening Ceremony", "100m Heats", "Swimming Relays", "Basketball Semifinal", "Closing Ceremony"),
				AppDriver.rows(rows(schedule)));
		List<String> shown = AppDriver.visibleText(schedule.findViewById(android.R.id.content));
		// Day headers come from the date slider, and times are split into their number and AM or
		// PM.
		assertTrue(shown.containsAll(Arrays.asList("All", "Fri", "Sat", "Sun", "9:00", "AM", "Opening Ceremony", "Main Stadium", "1:30", "PM")));

		assertTrue(AppDriver.tap(rows(schedule), "Swimming Relays"));
		Intent detail = shadowOf(schedule).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.DataDetailActivity", detail.getComponent().getClassName());
		// Tapping a row starts the detail screen with the item's id as an extra; Swimming Relays
		// has id 3.
		assertEquals(3L, detail.getLongExtra("com.dradetia.id", 0));

		// A second list is opened from the same main screen through the More popup.
		Activity sponsors = openList(main, "More", "Sponsors");
		assertEquals(Arrays.asList("Acme Outfitters", "Harbor Bank", "Green Grocers"), AppDriver.rows(rows(sponsors)));
		// Sponsor rows are grouped under tier headers.
		assertTrue(AppDriver.visibleText(sponsors.findViewById(android.R.id.content)).containsAll(Arrays.asList("Gold", "Silver")));
	}

	@Test
	public void aRowsFavoriteShowsInMySchedule() throws Exception {
		Activity schedule = openList("Schedule");
		((ListCellView) rows(schedule).getChildAt(1)).getUserData().findViewById(ResourceIds.Id.userdata_favorite_image).performClick();
		// Favouriting asks twice, first about a reminder and then about the calendar; both are
		// declined.
		for (String prompt : Arrays.asList("Reminder", "Calendar")) {
			AlertDialog dialog = (AlertDialog) AppDriver.waitForDialog(null);
			assertTrue(AppDriver.visibleText(dialog.getWindow().getDecorView()).contains(prompt));
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			AppDriver.settle();
		}

		shadowOf(schedule).clickMenuItem(ResourceIds.Id.my_schedule_action_item);
		Activity mySchedule = loaded(AppDriver.follow(schedule));
		// My Schedule now holds 100m Heats next to Opening Ceremony, which is a favourite in the
		// seed data.
		assertEquals(Arrays.asList("Opening Ceremony", "100m Heats"), AppDriver.rows(rows(mySchedule)));
	}

	@Test
	public void aSavedFilterIsShownRestoredAndClearedAndTheDateSliderPicksADay() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		Activity schedule = openList(main, "Schedule");
		shadowOf(schedule).clickMenuItem(ResourceIds.Id.filter_action_item);
		Dialog filter = AppDriver.waitForDialog(null);
		assertTrue(AppDriver.visibleText(filter.getWindow().getDecorView()).containsAll(
				Arrays.asList("Filter", "Only show My Bookmarks", "Athletics", "Basketball", "Swimming", "Men", "Women")));
		// Choosing Swimming and pressing Done narrows the schedule to its one swimming event.
		assertTrue(AppDriver.tap(filter.getWindow().getDecorView(), "Swimming"));
		filter.findViewById(ResourceIds.Id.done_button).performClick();
		assertTrue(AppDriver.waitUntil(() -> AppDriver.rows(rows(schedule)).equals(Arrays.asList("Swimming Relays"))));

		// Opening the schedule again from main shows that the filter was saved, not only applied
		// to the first list.
		Activity reopened = openList(main, "Schedule");
		assertEquals(Arrays.asList("Swimming Relays"), AppDriver.rows(rows(reopened)));
		View bar = reopened.findViewById(android.R.id.content);
		// The bar text is matched exactly, including its two trailing spaces.
		assertTrue(AppDriver.visibleText(bar).contains("Filtering by Sports.  "));
		reopened.findViewById(ResourceIds.Id.clear_button).performClick();
		// Clear drops the filter and brings back all five events.
		assertTrue(AppDriver.waitUntil(() -> rows(reopened).getCount() == 5));

		// Tapping Sat on the date slider shows only that day's one event.
		assertTrue(AppDriver.tap(bar, "Sat"));
		assertTrue(AppDriver.waitUntil(() -> AppDriver.rows(rows(reopened)).equals(Arrays.asList("Basketball Semifinal"))));
	}

	@Test
	public void withoutTheLocationFilterTheFilterDialogOpens() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		// The flags are stored before the list opens, so the schedule reads them when it starts;
		// the filter dialog must still open and list the sports.
		SettingsStore.getSelectedSettings(main).edit().putString("EventModuleFlags", "5866").commit();
		Activity schedule = openList(main, "Schedule");
		shadowOf(schedule).clickMenuItem(ResourceIds.Id.filter_action_item);
		Dialog filter = AppDriver.waitForDialog(null);
		assertTrue(AppDriver.visibleText(filter.getWindow().getDecorView()).contains("Athletics"));
	}

	@Test
	public void searchReturnsItsTextToTheListWhichShowsTheMatchesUntilBack() throws Exception {
		Activity schedule = openList("Schedule");
		shadowOf(schedule).clickMenuItem(ResourceIds.Id.search_action_item);
		// The for-result intent is kept so the search's result can be delivered back against it
		// later.
		Intent asked = shadowOf(schedule).peekNextStartedActivityForResult().intent;
		Activity search = AppDriver.follow(schedule);
		View box = search.findViewById(android.R.id.content);
		assertTrue(AppDriver.type(box, "Search", "relay"));
		((TextView) box.findFocus()).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isFinishing());

		// Robolectric does not return results on its own, so the search's result code and intent
		// are handed to the schedule here.
		shadowOf(schedule).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertTrue(AppDriver.waitUntil(() -> AppDriver.rows(rows(schedule)).equals(Arrays.asList("Swimming Relays"))));
		// The top container is visible while search results are shown.
		assertEquals(View.VISIBLE, schedule.findViewById(ResourceIds.Id.top_container).getVisibility());
		// Back clears the search and restores all five rows instead of closing the list.
		schedule.onBackPressed();
		assertTrue(AppDriver.waitUntil(() -> rows(schedule).getCount() == 5));
		assertFalse(schedule.isFinishing());
	}

	@Test
	public void inLandscapeTheScheduleIsAGridWhoseBlocksToggleTheFavorite() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		// Switching to landscape before the schedule opens makes it build the blocks grid instead
		// of a list.
		RuntimeEnvironment.setQualifiers("+land");
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(main.findViewById(android.R.id.content), "Schedule")));
		Activity grid = AppDriver.follow(main);
		BlocksLayout blocks = (BlocksLayout) grid.findViewById(ResourceIds.Id.blocks);
		// The grid starts with three blocks.
		assertTrue(AppDriver.waitUntil(() -> blocks.getChildCount() == 3));
		View content = grid.findViewById(android.R.id.content);
		assertTrue(AppDriver.visibleText(content).containsAll(Arrays.asList("Fri", "Sat", "Sun", "Main Stadium", "Aquatic Center")));

		// The second block is 100m Heats.
		BlockView heats = (BlockView) blocks.getChildAt(1);
		assertEquals("100m Heats", heats.getTitle());
		// Clicking a block stars it at once and then asks a question, which is declined.
		heats.performClick();
		assertTrue(heats.getContainsStarred());
		((AlertDialog) AppDriver.waitForDialog(null)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.settle();

		assertTrue(AppDriver.tap(content, "Sat"));
		// Picking Sat leaves one block, the Saturday event.
		assertTrue(AppDriver.waitUntil(() -> blocks.getChildCount() == 1 && "Basketball Semifinal".equals(((BlockView) blocks.getChildAt(0)).getTitle())));
	}

	@Test
	public void withMenuType2TheListShowsTheSlidingMenuOnceAndItsRowsOpenTheirScreens() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		// MenuType is stored as the string 2 before the list opens.
		SettingsStore.getSelectedSettings(main).edit().putString("MenuType", "2").commit();
		Activity schedule = openList(main, "Schedule");
		View menu = schedule.findViewById(ResourceIds.Id.sliding_menu);
		// The sliding menu shows on the first list opened and lists the main menu's rows.
		assertTrue(AppDriver.waitUntil(() -> menu.isShown() && AppDriver.rows(menu).containsAll(Arrays.asList("Schedule", "More", "Teams"))));
		assertTrue(AppDriver.tap(menu, "Food and Drink"));
		// Its Food and Drink row starts a list with list_type 6.
		assertEquals(6, shadowOf(schedule).getNextStartedActivity().getIntExtra("com.dradetia.list_type", 0));

		Activity again = openList(main, "Schedule");
		// A second list opened later keeps the menu hidden, so it is shown only once.
		assertFalse(again.findViewById(ResourceIds.Id.sliding_menu).isShown());
	}
}
