/*
 * Tests the scavenger hunt flow: intro, item list, item pages, code scanning with real pictures,
 * the score and the registration form. The class runs in Robolectric's native graphics mode, which
 * gives real bitmap handling for the picture files the scanner reads. openIntro and openItem
 * navigate from the main menu; openItem also marks the instructions as read so Start goes on to
 * the list. scan taps Scan, hands the scanner a picture file and, when the scanner has finished,
 * returns its result to the item so the item can react. Tests then check dialogs, the score and
 * register status in the selected settings, and completions through the content provider.
 */
package com.obvavia.fawg.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.obvavia.fawg.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScavengerTest {

	/** The hunt's intro, opened from the main menu; settings as for AppDriver.startMainScreen. */
	private static Activity openIntro(String... settings) throws Exception {
		// Settings are passed through as key=value strings to startMainScreen.
		Activity main = AppDriver.startMainScreen("Spring Games", settings);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(main.findViewById(android.R.id.content), "Scavenger Hunt")));
		return AppDriver.follow(main);
	}

	/** The item of the list with that name, through intro and list, instructions read. */
	private static Activity openItem(String name, String... settings) throws Exception {
		// The caller's settings are copied into a growable list, since the varargs array cannot
		// take one more entry.
		List<String> all = new ArrayList<String>(Arrays.asList(settings));
		// Status 1 is what opening the instructions stores, and without it Start shows a reminder
		// instead of the list.
		all.add("ScavengerRegisterStatus=1");
		Activity intro = openIntro(all.toArray(new String[0]));
		assertTrue(AppDriver.tap(content(intro), "Start"));
		Activity list = AppDriver.follow(intro);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content(list), name)));
		Activity item = AppDriver.follow(list);
		// The item screen counts as ready once its name is visible.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(content(item)).contains(name)));
		return item;
	}

	private static View content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	/** Taps Scan and hands the scanner the picture (a path in the project); returns the scanner. */
	private static Activity scan(Activity item, String picture) throws Exception {
		assertTrue(AppDriver.tap(content(item), "Scan"));
		Activity scanner = AppDriver.follow(item);
		// The assertion requires the picture to be handed over; the path is relative to the
		// project directory.
		assertTrue(AppDriver.handPicture(scanner, new File(picture)));
		// Only a finished scanner has a result to deliver; a picture with no readable code leaves
		// it open.
		if (scanner.isFinishing()) {
			// The scanner's result goes back to the item screen, which updates its score and shows
			// its dialog.
			AppDriver.returnResult(scanner, item);
		}
		return scanner;
	}

	private static String dialogText() {
		// Joins all visible texts of the next dialog with " | ", so a contains check can match any
		// one of them.
		return String.join(" | ", AppDriver.visibleText(AppDriver.waitForDialog(null).getWindow().getDecorView()));
	}

	private static SettingsStore settings(Activity activity) {
		// Score, registration status and the entered name are all read from these selected
		// settings.
		return SettingsStore.getSelectedSettings(activity);
	}

	@Test
	public void theIntroShowsTheStepsAndTheInfoPages() throws Exception {
		Activity intro = openIntro();
		// A fresh hunt lists the steps, shows 0 of the 15-point goal and links the info pages.
		assertTrue(AppDriver.visibleText(content(intro)).containsAll(Arrays.asList("Read the instructions", "Register your name, e-mail and phone",
				"Find the items and scan their codes", "0 of 15 points", "Send your entry", "Prizes", "Rules", "Privacy")));
		assertTrue(AppDriver.tap(content(intro), "Start"));
		// Start before reading the instructions only shows a reminder dialog.
		assertTrue(dialogText().contains("Please read the instructions first."));
		// No activity is started, so the list does not open.
		assertNull(shadowOf(intro).getNextStartedActivity());

		assertTrue(AppDriver.tap(content(intro), "Prizes"));
		Activity prizes = AppDriver.follow(intro);
		assertTrue(AppDriver.visibleText(content(prizes)).contains("Everyone who reaches the goal wins a Spring Games cap."));
		// Opening Instructions is what sets the register status to 1, which the assertion below
		// checks.
		assertTrue(AppDriver.tap(content(intro), "Instructions"));
		AppDriver.follow(intro);
		assertEquals(1, settings(intro).getInt("ScavengerRegisterStatus", 0));
	}

	@Test
	public void theListShowsPointsAndTheCompletedStampAndOpensAnItem() throws Exception {
		Activity intro = openIntro("ScavengerRegisterStatus=1");
		// Inserts a completion whose ParentID is 3, so the third item shows as done before the
		// list opens.
		ContentValues completed = new ContentValues();
		completed.put("ParentID", 3);
		intro.getContentResolver().insert(Uri.parse("content://com.obvavia.fawg/scavengeritem/3"), completed);
		assertTrue(AppDriver.tap(content(intro), "Start"));
		Activity list = AppDriver.follow(intro);
		// The list is read only after all three rows are in.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.rows(content(list)).size() == 3));
		assertEquals(Arrays.asList("Find the mascot", "Visit the Aquatic Center", "Cheer at the final"), AppDriver.rows(content(list)));
		ListView rows = (ListView) list.findViewById(ResourceIds.Id.scavenger_list_list);
		// getView with a null convertView builds a fresh row, so its text and stamp can be read
		// without a screen layout.
		assertTrue(AppDriver.visibleText(rows.getAdapter().getView(0, null, rows)).contains("10 points"));
		// The first item has no completion, so its stamp is hidden, while the third item's is
		// shown.
		assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(ResourceIds.Id.scavenger_list_completed).getVisibility());
		assertEquals(View.VISIBLE, rows.getAdapter().getView(2, null, rows).findViewById(ResourceIds.Id.scavenger_list_completed).getVisibility());

		assertTrue(AppDriver.tap(content(list), "Visit the Aquatic Center"));
		Intent item = shadowOf(list).getNextStartedActivity();
		// The second row opens item id 2 at position 1, so positions count from zero.
		assertEquals(2L, item.getLongExtra("com.dradetia.id", 0));
		assertEquals(1, item.getIntExtra("com.dradetia.pos", 0));
	}

	@Test
	public void anItemShowsGoalAndScoreAndPagesThroughTheList() throws Exception {
		Activity item = openItem("Visit the Aquatic Center");
		// The item shows the score of 0 against the goal of 15 and its own 5 points, with Previous
		// and Next.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(content(item)).containsAll(Arrays.asList(
				"Score: ", "0", "Goal: ", "15", "5 points", "Scan the code at the pool entrance.", "Previous", "Next"))));
		// Next pages to the last item in the list, where Next is gone and Share Status takes its
		// place.
		assertTrue(AppDriver.tap(content(item), "Next"));
		List<String> shown = AppDriver.visibleText(content(item));
		assertTrue(shown.containsAll(Arrays.asList("Cheer at the final", "1 point", "Share Status", "Previous")));
		assertFalse(shown.contains("Next"));
		assertTrue(AppDriver.tap(content(item), "Share Status"));
		Intent share = shadowOf(item).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.SocialShareActivity", share.getComponent().getClassName());
		assertEquals("I am on the scavenger hunt at Spring Games!", share.getStringExtra("com.dradetia.message"));
	}

	@Test
	public void aRightCodeCompletesTheItemAndOffersRegistration() throws Exception {
		Activity item = openItem("Visit the Aquatic Center");
		// This picture holds the right code for this item.
		scan(item, "src/test/resources/codes/pool.png");
		assertTrue(dialogText().contains("Register now, so that we can reach you when you win?"));
		// The item's 5 points are added to a score of 0.
		assertEquals(5, settings(item).getInt("ScavengerScore", 0));
		assertTrue(AppDriver.visibleText(content(item)).contains("5"));
		// A completed item shows its stamp and hides Scan, so it cannot be scanned again.
		assertEquals(View.VISIBLE, item.findViewById(ResourceIds.Id.scavenger_item_completed).getVisibility());
		assertEquals(View.GONE, item.findViewById(ResourceIds.Id.scavenger_item_scan).getVisibility());
		// The completion is read back through the item's URI with a selection on ParentID 2;
		// exactly one row must exist.
		Cursor completes = item.getContentResolver().query(Uri.parse("content://com.obvavia.fawg/scavengeritem/2"),
				new String[] { "ScavCompletes.ParentID AS ParentID" }, "ScavCompletes.ParentID = ?", new String[] { "2" }, null);
		assertEquals(1, completes.getCount());
		completes.close();

		((AlertDialog) AppDriver.waitForDialog(null)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the offer after the dialog's click starts the register screen with
		// register_type 0.
		AppDriver.settle();
		Intent register = shadowOf(item).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.ScavengerRegisterActivity", register.getComponent().getClassName());
		assertEquals(0, register.getIntExtra("com.dradetia.register_type", -1));
	}

	@Test
	public void aWrongCodeIsRefusedAndAPictureWithoutACodeAsksAgain() throws Exception {
		Activity item = openItem("Cheer at the final");
		// The code for another item is refused: the score stays 0 and Scan stays visible.
		scan(item, "src/test/resources/codes/pool.png");
		assertTrue(dialogText().contains("This code does not belong to this item. Find the code at the item's place and try again."));
		assertEquals(0, settings(item).getInt("ScavengerScore", 0));
		assertEquals(View.VISIBLE, item.findViewById(ResourceIds.Id.scavenger_item_scan).getVisibility());

		// This image has no code in it, so the scanner stays open and asks for another picture.
		Activity scanner = scan(item, "src/main/skin/scavenger_help.png");
		assertFalse(scanner.isFinishing());
		assertTrue(AppDriver.visibleText(content(scanner)).contains("No code could be read from this picture. Tap to try another one."));
	}

	@Test
	public void reachingTheGoalShowsTheWinnerDialogThatOpensTheEntry() throws Exception {
		// Starting from 10, the item's 5 points reach the goal of 15 exactly.
		Activity item = openItem("Visit the Aquatic Center", "ScavengerScore=10");
		scan(item, "src/test/resources/codes/pool.png");
		assertTrue(dialogText().contains("You won!"));
		// Reaching the goal sets the register status to 3.
		assertEquals(3, settings(item).getInt("ScavengerRegisterStatus", 0));
		((AlertDialog) AppDriver.waitForDialog(null)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		Intent entry = shadowOf(item).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.ScavengerRegisterActivity", entry.getComponent().getClassName());
		// The winner's dialog opens the register screen with register_type 1, not 0.
		assertEquals(1, entry.getIntExtra("com.dradetia.register_type", -1));
	}

	@Test
	public void registrationRefusesAnEmptyFieldKeepsTheDetailsAndMailsThem() throws Exception {
		Activity intro = openIntro("ScavengerRegisterStatus=1");
		assertTrue(AppDriver.tap(content(intro), "Register"));
		Activity register = AppDriver.follow(intro);
		// Phone is left empty on purpose.
		AppDriver.type(content(register), "Name", "Ana Ruiz");
		AppDriver.type(content(register), "E-mail", "ana@example.com");
		assertTrue(AppDriver.tap(content(register), "Send"));
		// Send with any field empty shows this message and saves nothing, so the stored name is
		// still empty.
		assertTrue(dialogText().contains("Please enter your name, e-mail address and phone number."));
		assertEquals("", settings(register).getString("ScavengerName", ""));

		// Once all three fields are filled, Send goes ahead.
		AppDriver.type(content(register), "Phone", "555-0100");
		assertTrue(AppDriver.tap(content(register), "Send"));
		Intent mail = shadowOf(register).getNextStartedActivity();
		// The details are sent as a mail intent, one field per line in the body.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:hunt@example.com", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Name: Ana Ruiz\nE-mail: ana@example.com\nPhone: 555-0100"));
		assertEquals("Ana Ruiz", settings(register).getString("ScavengerName", ""));
		// Sending stores the name, moves the register status to 2 and closes the form.
		assertEquals(2, settings(register).getInt("ScavengerRegisterStatus", 0));
		assertTrue(register.isFinishing());
	}

	@Test
	public void aRecreatedPhotoItemKeepsItsPhoto() throws Exception {
		// Copies a picture into the directory FileUtils.getDirectory gives for "sh" before the
		// item opens, so the photo item starts with a photo.
		Files.copy(new File("src/main/skin/scavenger_help.png").toPath(),
				new File(FileUtils.getDirectory(RuntimeEnvironment.getApplication(), "sh", false), "sh_6f1c2a9e-0001.jpg").toPath());
		Activity item = openItem("Find the mascot");
		// With a photo present the item offers Retake Photo and Share Photo.
		assertTrue(AppDriver.visibleText(content(item)).containsAll(Arrays.asList("Retake Photo", "Share Photo")));
		// Recreating discards the activity; the new instance must reload the same item and its
		// photo.
		item.recreate();
		AppDriver.settle();
		List<View> windows = AppDriver.windows();
		// The old activity reference no longer shows the item, so the newest window is read.
		View shown = windows.get(windows.size() - 1);
		assertTrue(AppDriver.visibleText(shown).contains("Find the mascot"));
		// A non-null drawable shows the photo was loaded back into the item's image view.
		assertTrue(((ImageView) shown.findViewById(ResourceIds.Id.scavenger_item_image)).getDrawable() != null);
	}
}
