/*
 * Exercises the event detail screen end to end under Robolectric, from the main menu through the
 * schedule list to a paged detail view, then checks its text, paging, menu actions, dialogs and
 * the values stored for the user. openEvent does the navigation and waits until the pager's
 * current page holds the requested item. shown reads that page back through the pager's adapter,
 * so every check on the visible item goes through it and follows paging. userData and the notes
 * query read stored values through content URIs built from the app's own string resources, so the
 * tests check persistence as well as the views. Steps that end in a dialog use clickDialogButton,
 * which settles after the click so later assertions see its effects.
 */
package com.obvavia.fawg.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.adapters.DetailPagerAdapter;
import com.dradetia.core.fragments.DataDetailFragment;
import com.dradetia.core.views.ImageCardView;
import com.dradetia.core.views.ViewPager;
import com.obvavia.fawg.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class DataDetailActivityTest {

	/** Opens the Schedule from the main menu and taps the event's row. */
	private static Activity openEvent(String name, String... settings) throws Exception {
		// Starts the main screen with any extra settings and continues with the overload below.
		// Tests that must change the database first call that overload directly.
		return openEvent(AppDriver.startMainScreen("Spring Games", settings), name);
	}

	private static Activity openEvent(Activity main, String name) throws Exception {
		// The tap is the waitUntil condition, so it is tried until the Schedule row exists to be
		// tapped; the assertion fails if it never does.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(main.findViewById(android.R.id.content), "Schedule")));
		// follow gives back the activity started from the given one, here the schedule list.
		Activity list = AppDriver.follow(main);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(list.findViewById(android.R.id.content), name)));
		Activity detail = AppDriver.follow(list);
		// The page counts as ready only when a current fragment exists, its model is loaded, the
		// model is the requested item and the Vote control shows. The null checks come first so
		// the chained calls cannot throw while the pager is still filling.
		assertTrue(AppDriver.waitUntil(() -> shown(detail) != null && shown(detail).getDetailModel() != null
				&& name.equals(shown(detail).getDetailModel().name) && AppDriver.visibleText(shown(detail).getView()).contains("Vote")));
		return detail;
	}

	private static DataDetailFragment shown(Activity detail) {
		// Goes pager, then adapter, then the current fragment, casting at each step. The result
		// can be null before the pager has a page, which is why callers check it inside waitUntil.
		return (DataDetailFragment) ((DetailPagerAdapter) ((ViewPager) detail.findViewById(ResourceIds.Id.pager)).getAdapter()).getCurrentFragment();
	}

	private static int userData(Activity activity, long id, String column) {
		// The userdata_uri format receives the package name, the item id and a fixed 2, in that
		// order; only the requested column is read.
		Cursor c = activity.getContentResolver().query(Uri.parse(String.format(activity.getString(ResourceIds.String.userdata_uri),
				activity.getPackageName(), id, 2)), new String[] { column }, null, null, null);
		// A missing row yields -1, so a test can tell "no row" apart from a stored 0.
		int value = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return value;
	}

	private static void clickDialogButton(int which) {
		// The cast is needed because getButton exists only on AlertDialog; passing null waits for
		// whatever dialog shows next.
		AlertDialog dialog = (AlertDialog) AppDriver.waitForDialog(null);
		dialog.getButton(which).performClick();
		// Settling after the click lets the button's handler finish before the caller asserts on
		// its effects.
		AppDriver.settle();
	}

	@Test
	public void showsTheControlsOfTheItemAndPagesToTheNextOne() throws Exception {
		Activity detail = openEvent("Opening Ceremony");
		// One page shows the title, time range, location, average rating, the About and Links
		// sections, the rating prompt and the vote prompt together.
		assertTrue(AppDriver.visibleText(shown(detail).getView()).containsAll(Arrays.asList("Opening Ceremony",
				"Fri, Jul 12, 9:00 AM - 11:00 AM", "Main Stadium", "4.5", "About", "Parade of teams and the lighting of the flame.",
				"Links", "Buy tickets", "Programme", "Rate it", "Vote for Opening Ceremony as your favorite event.")));

		ViewPager pager = (ViewPager) detail.findViewById(ResourceIds.Id.pager);
		// Pages forward by one; the next item in the pager is 100m Heats.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		// The new fragment loads its model asynchronously, so the name is polled rather than read
		// at once.
		assertTrue(AppDriver.waitUntil(() -> "100m Heats".equals(shown(detail).getDetailModel().name)));
		// Share acts on the current page, so the message names 100m Heats rather than the item
		// first opened.
		shadowOf(detail).clickMenuItem(ResourceIds.Id.detail_actionbar_share);
		assertEquals("I am at 100m Heats at Spring Games!", shadowOf(detail).getNextStartedActivity().getStringExtra("com.dradetia.message"));
	}

	@Test
	public void anEventWhoseLocationHasNoNameOpensAndShares() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		// Writes straight into the app's SQLite file after the main screen has started and before
		// the detail opens, so the detail reads the changed rows.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("fawg.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Clears every location name, so whichever location the event has comes back with a null
		// name.
		db.execSQL("UPDATE Locations SET Name = NULL");
		db.close();
		// Reuses the same main screen so the navigation sees the database just edited.
		Activity detail = openEvent(main, "Opening Ceremony");
		shadowOf(detail).clickMenuItem(ResourceIds.Id.detail_actionbar_share);
		// The share text is built from the event's name, so a null location name leaves it the
		// same as usual.
		assertEquals("I am at Opening Ceremony at Spring Games!", shadowOf(detail).getNextStartedActivity().getStringExtra("com.dradetia.message"));
	}

	@Test
	public void aRecreatedDetailShowsItsItemAgain() throws Exception {
		// Recreating throws away the current activity instance; settle lets the new one build and
		// load.
		openEvent("Opening Ceremony").recreate();
		AppDriver.settle();
		// The old activity reference no longer shows the page, so the check reads the topmost
		// window instead.
		List<View> windows = AppDriver.windows();
		assertTrue(AppDriver.visibleText(windows.get(windows.size() - 1)).containsAll(Arrays.asList(
				"Parade of teams and the lighting of the flame.", "Main Stadium", "Vote for Opening Ceremony as your favorite event.")));
	}

	@Test
	public void showMoreOpensACollapsedControl() throws Exception {
		// The setting is passed as key=value to startMainScreen; a minimized height of 10 makes a
		// control start collapsed behind Show more.
		Activity detail = openEvent("Opening Ceremony", "CustomEventminimizedHeight=10");
		View page = shown(detail).getView();
		// The toggle appears only after the page has measured its controls, hence the wait.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(page).contains("Show more")));
		assertTrue(AppDriver.tap(page, "Show more"));
		// The same toggle now offers to collapse the control again.
		assertTrue(AppDriver.visibleText(page).contains("Show less"));
	}

	@Test
	public void favouriteTogglesTheUserDataAndTheCount() throws Exception {
		Activity detail = openEvent("Opening Ceremony");
		// In the seed data this event starts as a favorite, with 13 favorites in total.
		assertEquals(13, shown(detail).getDetailModel().totalFavorites);
		// The first press removes the favorite: the stored flag goes to 0 and the count drops from
		// 13 to 12.
		shadowOf(detail).clickMenuItem(ResourceIds.Id.detail_actionbar_bookmarks);
		assertEquals(0, userData(detail, 1, "Favorite"));
		assertEquals(12, shown(detail).getDetailModel().totalFavorites);
		// The second press adds it back, restoring 1 and 13, so the count moves in step with the
		// stored flag each time.
		shadowOf(detail).clickMenuItem(ResourceIds.Id.detail_actionbar_bookmarks);
		assertEquals(1, userData(detail, 1, "Favorite"));
		assertEquals(13, shown(detail).getDetailModel().totalFavorites);
	}

	@Test
	public void myScheduleButtonOpensTheFavouriteEvents() throws Exception {
		Activity detail = openEvent("Opening Ceremony");
		((ViewGroup) detail.findViewById(ResourceIds.Id.detail_custom_action_bar)).getChildAt(0).performClick();
		Intent list = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.DataListActivity", list.getComponent().getClassName());
		// The extra tells the list to show only the favorite events.
		assertTrue(list.getBooleanExtra("com.dradetia.show_myschedule", false));
	}

	@Test
	public void notesAreSavedAndShared() throws Exception {
		Activity detail = openEvent("Opening Ceremony");
		shadowOf(detail).clickMenuItem(ResourceIds.Id.detail_actionbar_notes);
		// The notes dialog opens filled with the note already stored for this item.
		Dialog notes = AppDriver.waitForDialog(null);
		EditText text = (EditText) notes.findViewById(ResourceIds.Id.notes_text);
		assertEquals("Meet at gate A.", text.getText().toString());
		text.setText("Meet at gate B.");
		// Sharing sends the edited text even though it has not been saved yet.
		notes.findViewById(ResourceIds.Id.notes_share_button).performClick();
		assertEquals("Meet at gate B.", shadowOf(detail).getNextStartedActivity().getStringExtra("com.dradetia.message"));
		// Done writes the note; the query below reads it back through note_uri, formatted with the
		// package name, 2 and 1.
		notes.findViewById(ResourceIds.Id.done_button).performClick();
		Cursor c = detail.getContentResolver().query(Uri.parse(String.format(detail.getString(ResourceIds.String.note_uri),
				detail.getPackageName(), 2, 1)), new String[] { "Note" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Meet at gate B.", c.getString(0));
		c.close();
		// The fragment's model picks up the new note as well, not only the stored row.
		assertEquals("Meet at gate B.", shown(detail).getDetailModel().notes);
	}

	@Test
	public void ratingIsSaved() throws Exception {
		Activity detail = openEvent("Opening Ceremony");
		// The RatingBar is the first child of its container on the page.
		RatingBar bar = (RatingBar) ((ViewGroup) shown(detail).getView().findViewById(ResourceIds.Id.rating_control_ratingbar_container)).getChildAt(0);
		// A touch at 70% of the width falls on the fourth star, as the rating assertion below
		// expects.
		float x = bar.getWidth() * 0.7f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make up a tap the bar turns into a
		// rating.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		assertEquals(4, (int) bar.getRating());
		// The rating is stored for item 1 as well as shown.
		assertEquals(4, userData(detail, 1, "Rating"));
	}

	@Test
	public void voteIsConfirmedCountedAndSaved() throws Exception {
		Activity detail = openEvent("Opening Ceremony");
		View page = shown(detail).getView();
		// Ticking the vote box first asks for confirmation; the vote is counted only after the
		// positive button.
		page.findViewById(ResourceIds.Id.voting_control_checkbox).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// After the vote the control's info text reads 4.
		assertEquals("4", ((TextView) page.findViewById(ResourceIds.Id.voting_control_info_avg_text)).getText().toString());
		assertEquals(1, userData(detail, 1, "Vote"));
	}

	@Test
	public void aNewVoteReplacesTheOldOneOfTheSameType() throws Exception {
		Activity detail = openEvent("Opening Ceremony");
		// Votes for the first item, then pages to the next and votes there.
		shown(detail).getView().findViewById(ResourceIds.Id.voting_control_checkbox).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		ViewPager pager = (ViewPager) detail.findViewById(ResourceIds.Id.pager);
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertTrue(AppDriver.waitUntil(() -> "100m Heats".equals(shown(detail).getDetailModel().name)));
		shown(detail).getView().findViewById(ResourceIds.Id.voting_control_checkbox).performClick();
		// The second vote asks whether to move the earlier one, naming both items.
		AlertDialog confirm = (AlertDialog) AppDriver.waitForDialog(null);
		assertTrue(AppDriver.visibleText(confirm.getWindow().getDecorView()).contains(
				"You've already voted for Opening Ceremony.  Would you like to change your vote to 100m Heats instead?"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// After confirming, item 1 loses its vote and item 2 gains it, so only one vote of this
		// type is kept.
		assertEquals(0, userData(detail, 1, "Vote"));
		assertEquals(1, userData(detail, 2, "Vote"));
	}

	@Test
	public void childListsShowTheRowsOfTheItemAndOpenThem() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		View content = main.findViewById(android.R.id.content);
		// More opens a popup window; its rows are tapped in the newest window below.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "More")));
		List<View> windows = AppDriver.windows();
		assertTrue(AppDriver.tap(windows.get(windows.size() - 1), "Teams"));
		Activity list = AppDriver.follow(main);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(list.findViewById(android.R.id.content), "Riverside Swim Team")));
		Activity item = AppDriver.follow(list);
		// A team's page shows its child lists, events under Schedule and people under Roster, plus
		// a link button.
		assertTrue(AppDriver.waitUntil(() -> shown(item) != null && AppDriver.visibleText(shown(item).getView()).containsAll(
				Arrays.asList("Schedule", "Swimming Relays", "Roster", "Ana Ruiz", "Beth Okafor", "Team page"))));
		// A row in a child list opens that item's own detail screen.
		assertTrue(AppDriver.tap(shown(item).getView(), "Swimming Relays"));
		Activity event = AppDriver.follow(item);
		assertTrue(AppDriver.waitUntil(() -> shown(event) != null && shown(event).getDetailModel() != null
				&& "Swimming Relays".equals(shown(event).getDetailModel().name)));
	}

	/**
	 * Depth-first search that checks the view itself before its children and returns the first
	 * match of the type, or null when the tree has none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// The instanceof test in the condition stops the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void sponsorShowsItsWebPageAndImage() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(main.findViewById(android.R.id.content), "More")));
		List<View> windows = AppDriver.windows();
		assertTrue(AppDriver.tap(windows.get(windows.size() - 1), "Sponsors"));
		Activity list = AppDriver.follow(main);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(list.findViewById(android.R.id.content), "Acme Outfitters")));
		Activity sponsor = AppDriver.follow(list);
		// The sponsor page builds its WebView after loading, so the search is repeated until it
		// finds one.
		assertTrue(AppDriver.waitUntil(() -> shown(sponsor) != null && find(shown(sponsor).getView(), WebView.class) != null));
		WebView web = find(shown(sponsor).getView(), WebView.class);
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP on the web view is enough to make it open the sponsor's page in a
		// browser activity.
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("http://localhost:8089/sponsors/acme.html", shadowOf(sponsor).getNextStartedActivity().getDataString());
		// Clicking the first child of the image card opens a dialog holding the full image.
		find(shown(sponsor).getView(), ImageCardView.class).getChildAt(0).performClick();
		assertTrue(AppDriver.waitForDialog(null).findViewById(ResourceIds.Id.dialog_imageview) != null);
	}

	@Test
	public void linkButtonsOpenTheirTargets() throws Exception {
		Activity detail = openEvent("Opening Ceremony");
		View page = shown(detail).getView();
		// Each link button starts a view activity whose data is the link's target.
		page.findViewById(ResourceIds.Id.detail_button_web).performClick();
		assertEquals("http://localhost:8089/events/opening.html", shadowOf(detail).getNextStartedActivity().getDataString());
		page.findViewById(ResourceIds.Id.detail_button_ticket).performClick();
		assertEquals("http://localhost:8089/tickets.html", shadowOf(detail).getNextStartedActivity().getDataString());
		page.findViewById(ResourceIds.Id.detail_button_directions).performClick();
		// Directions builds a maps URL whose daddr is the location name with its space written as
		// +, so Main Stadium becomes Main+Stadium.
		assertEquals("http://maps.google.com/maps?daddr=Main+Stadium", shadowOf(detail).getNextStartedActivity().getDataString());
		page.findViewById(ResourceIds.Id.detail_button_phone).performClick();
		// Phone asks for confirmation before the dial intent is started.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:555-0100", shadowOf(detail).getNextStartedActivity().getDataString());
		// Links listed under Links are plain text rows, so this one is tapped by its label.
		assertTrue(AppDriver.tap(page, "Programme"));
		assertEquals("http://localhost:8089/programme.html", shadowOf(detail).getNextStartedActivity().getDataString());
	}
}
