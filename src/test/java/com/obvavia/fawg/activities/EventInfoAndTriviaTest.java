/*
 * Covers the Visitor Info drill-down lists, the Featured list and the trivia game, each reached
 * from the main menu. open taps a row, follows the started screen and waits until its visible rows
 * equal the expected rows exactly, so an extra, missing or reordered row fails the test. dialog
 * and press handle the trivia dialogs: dialog waits for the latest dialog to be showing, and press
 * clicks a button and settles, so each answer's dialog is handled before the next one is read.
 */
package com.obvavia.fawg.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dradetia.core.util.SettingsStore;
import com.obvavia.fawg.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class EventInfoAndTriviaTest {

	private static View content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	/** Taps the row on the screen and returns the screen it opens, once it shows the rows. */
	private static Activity open(Activity from, String row, String... rows) throws Exception {
		// The row is tapped as soon as it exists on the source screen.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content(from), row)));
		Activity opened = AppDriver.follow(from);
		List<String> expected = Arrays.asList(rows);
		// equals compares order and count, so the screen must show exactly the listed rows.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.rows(content(opened)).equals(expected)));
		return opened;
	}

	/** The trivia dialog once it shows; its text and button are answered by the caller. */
	private static AlertDialog dialog() {
		// Requires isShowing as well, so a dialog dismissed earlier is not taken for the next one.
		assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Settling after the click lets the game move on before the caller looks again.
	 */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		AppDriver.settle();
	}

	@Test
	public void visitorInfoDrillsTwoLevelsDown() throws Exception {
		// Each level is opened from the row of the one above, three levels in all.
		Activity info = open(AppDriver.startMainScreen("Spring Games"), "Visitor Info", "Getting Here", "Official Website");
		Activity gettingHere = open(info, "Getting Here", "Parking", "Public Transit");
		open(gettingHere, "Parking", "Lot B", "Lot C");
	}

	@Test
	public void anAddressRowOpensTheBrowserAndADetailRowItsPage() throws Exception {
		Activity info = open(AppDriver.startMainScreen("Spring Games"), "Visitor Info", "Getting Here", "Official Website");
		// An address row starts a view intent for its URL instead of a new list.
		assertTrue(AppDriver.tap(content(info), "Official Website"));
		Intent browser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:8089/info.html", browser.getDataString());

		Activity gettingHere = open(info, "Getting Here", "Parking", "Public Transit");
		Activity page = open(gettingHere, "Public Transit", "Weekdays", "Weekends");
		// The opened page carries the tapped row's text as its page title.
		assertEquals("Public Transit", page.getIntent().getStringExtra("com.dradetia.pagetitle"));
	}

	@Test
	public void aFeaturedRowOpensItsItem() throws Exception {
		Activity featured = open(AppDriver.startMainScreen("Spring Games"), "Featured", "Opening Ceremony", "Swimming Relays");
		assertTrue(AppDriver.tap(content(featured), "Swimming Relays"));
		Intent detail = shadowOf(featured).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.DataDetailActivity", detail.getComponent().getClassName());
		// The default of -1 makes a missing id extra fail the check; Swimming Relays has id 3.
		assertEquals(3L, detail.getLongExtra("com.dradetia.id", -1));
	}

	@Test
	public void triviaCountsRightAndWrongAnswersKeepsTheHighScoreAndSharesIt() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content(main), "Trivia")));
		Activity intro = AppDriver.follow(main);
		// With no game played the intro shows a high score of 0.
		assertTrue(AppDriver.visibleText(content(intro)).contains("High score: 0"));
		assertTrue(AppDriver.tap(content(intro), "Start"));
		Activity quiz = AppDriver.follow(intro);

		// The whole visible text is compared, so the question number, the four answers and the
		// progress line must all match in order.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(content(quiz)).equals(Arrays.asList("Question 1",
				"How long is an Olympic pool?", "25 m", "50 m", "100 m", "33 m", "Question 1 of 2"))));
		assertTrue(AppDriver.tap(content(quiz), "50 m"));
		// A right answer is confirmed in a dialog that must be dismissed before the next question.
		assertTrue(AppDriver.visibleText(dialog().getWindow().getDecorView()).contains("Correct!"));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(content(quiz)).contains("Question 2 of 2")));
		// 4 is a wrong answer; the dialog then gives the correct one.
		assertTrue(AppDriver.tap(content(quiz), "4"));
		assertTrue(AppDriver.visibleText(dialog().getWindow().getDecorView()).containsAll(
				Arrays.asList("Sorry, wrong answer!", "The correct answer was: 5")));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		// The summary dialog follows the last answer and counts one right answer out of two.
		assertTrue(AppDriver.visibleText(dialog().getWindow().getDecorView()).contains(
				"You answered 1 questions correctly!\n\nThanks for playing!"));
		// The score of 1 is kept as the high score in the selected settings.
		assertEquals(1, SettingsStore.getSelectedSettings(quiz).getInt("TriviaHighScore", 0));
		// The neutral button on the summary shares the score through the social share screen.
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		Intent share = shadowOf(quiz).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.SocialShareActivity", share.getComponent().getClassName());
		assertTrue(share.getStringExtra("com.dradetia.message").startsWith("I just got 1 answers correct"));
	}
}
