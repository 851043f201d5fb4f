/*
 * Checks SplashActivity's instance picker, a list dialog with two instances, one of them behind a
 * password. The first test shows that a wrong password keeps the picker and starts nothing, while
 * choosing the other row starts MainActivity and finishes the splash screen. The second test
 * recreates the activity while the picker and then the password dialog show, and expects the
 * picker back each time, with the old password dialog closed.
 */
package com.dradetia.core.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dradetia.core.ResourceIds;
import com.obvavia.fawg.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

	@Test
	public void startPicksAnInstanceBehindItsPasswordAndOpensTheMainScreen() {
		SplashActivity splash = Robolectric.buildActivity(com.obvavia.fawg.activities.SplashActivity.class).setup().get();

		AlertDialog picker = (AlertDialog) AppDriver.waitForDialog(null);
		ListView list = picker.getListView();
		// The list fills after the dialog shows, so the two rows are waited for before clicking.
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getCount() == 2));

		assertTrue(AppDriver.clickRow(list, "Lakeside Invitational"));
		AlertDialog password = (AlertDialog) AppDriver.waitForDialog(picker);
		((EditText) password.findViewById(ResourceIds.Id.pass_text_entry)).setText("wrong");
		password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		// A refused password starts nothing and leaves the picker showing for another choice.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(picker.isShowing());

		// Spring Games opens without a password prompt.
		assertTrue(AppDriver.clickRow(list, "Spring Games"));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.MainActivity", main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aRestartWhileThePickerOrThePasswordShowsAsksAgain() {
		SplashActivity splash = Robolectric.buildActivity(com.obvavia.fawg.activities.SplashActivity.class).setup().get();
		AlertDialog picker = (AlertDialog) AppDriver.waitForDialog(null);
		assertTrue(AppDriver.waitUntil(() -> picker.getListView().getCount() == 2));

		// recreate returns the new activity, whose picker is a new dialog.
		SplashActivity restarted = (SplashActivity) AppDriver.recreate(splash);
		AlertDialog again = (AlertDialog) AppDriver.waitForDialog(picker);
		assertTrue(AppDriver.waitUntil(() -> again.getListView().getCount() == 2));
		assertTrue(AppDriver.clickRow(again.getListView(), "Lakeside Invitational"));
		AlertDialog password = (AlertDialog) AppDriver.waitForDialog(again);

		// Recreating during the password step closes that dialog and shows the picker again, not
		// the password.
		restarted = (SplashActivity) AppDriver.recreate(restarted);
		assertFalse(password.isShowing());
		AlertDialog last = (AlertDialog) AppDriver.waitForDialog(password);
		assertTrue(AppDriver.waitUntil(() -> last.getListView().getCount() == 2));
		assertTrue(AppDriver.clickRow(last.getListView(), "Spring Games"));
		assertEquals("com.obvavia.fawg.activities.MainActivity",
				shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
	}
}
