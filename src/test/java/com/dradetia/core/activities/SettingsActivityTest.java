/*
 * Tests the settings screen and the sync screen it opens, against a LocalServer whose address is
 * stored as the web-sync login, web-sync and feedback URLs. openSettings starts the main screen,
 * loads the "fawg" settings store into the settings field, writes those URLs and taps Settings;
 * tests read that field only after calling it. signIn fills and submits the Web Sync login dialog,
 * and openSync signs in with the sample password and follows the sync screen it starts.
 * dialogShows waits until the latest dialog is showing and holds a text, and favorite reads the
 * Favorite column of one UserData row through the content resolver.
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
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.fb.LoginStateRegistry;
import com.dradetia.core.fb.SessionStore;
import com.dradetia.core.http.HttpClient;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.social.fb.Session;
import com.obvavia.fawg.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import localserver.LocalServer;

@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

	private LocalServer server;
	private String address;
	/**
	 * Null until openSettings loads it.
	 */
	private SettingsStore settings;

	@Before
	public void startServer() throws Exception {
		server = LocalServer.start(0, new File(LocalServer.DEFAULT_FOLDER));
		address = "http://localhost:" + server.getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void generalTabShowsTheVersionKeepsTheAlertToggleAndOpensThePreferences() throws Exception {
		Activity screen = openSettings();
		View content = screen.findViewById(android.R.id.content);
		// The entry after the Version label is the version text; if the label were missing,
		// indexOf would give -1 and get(0) would check the first entry.
		assertTrue(AppDriver.visibleText(content).get(AppDriver.visibleText(content).indexOf("Version") + 1).startsWith("1.0 "));

		assertTrue(AppDriver.tap(content, "Reminders on"));
		// alerts_reminders defaults to true in this read, so false proves the tap was saved.
		assertFalse(settings.getBoolean("alerts_reminders", true));

		assertTrue(AppDriver.tap(content, "Notifications"));
		Activity notifications = AppDriver.follow(screen);
		assertTrue(AppDriver.visibleText(notifications.findViewById(android.R.id.content)).contains("Vibrate"));

		// Top corners left, right, left, right open the secret preferences, whose Test mode sticks
		View bottom = screen.findViewById(ResourceIds.Id.settings_bottom_layout);
		// Touches go 10 pixels in from each side, always at y=10.
		int right = screen.getResources().getDisplayMetrics().widthPixels - 10;
		// After three touches nothing may have started yet, so all four are needed.
		for (int x : new int[] { 10, right, 10 }) {
			// Only ACTION_DOWN events are sent, each with down time 0 and no meta state.
			bottom.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 10, 0));
		}
		// peek leaves the queue untouched.
		assertNull(shadowOf(screen).peekNextStartedActivity());
		bottom.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, right, 10, 0));
		Activity secret = AppDriver.follow(screen);
		assertTrue(AppDriver.tap(secret.findViewById(android.R.id.content), "Test mode"));
		// Test mode is kept in the default shared preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(secret).getBoolean("test_mode", false));
	}

	@Test
	public void feedbackWithoutAnEmailIsRefusedAndSentFeedbackIsKept() throws Exception {
		Activity screen = openSettings();
		View content = screen.findViewById(android.R.id.content);
		assertTrue(AppDriver.tap(content, "Send Feedback"));
		((EditText) screen.findViewById(ResourceIds.Id.settings_feedback_text)).setText("Great relays");
		// With the email empty, Send must raise only the refusal dialog.
		assertTrue(AppDriver.tap(content, "Send"));
		assertTrue(dialogShows("Please enter your email address."));
		// Dismissed so the next dialogShows sees the dialog the second Send opens.
		ShadowDialog.getLatestDialog().dismiss();

		((EditText) screen.findViewById(ResourceIds.Id.settings_feedback_email)).setText("fan@example.com");
		assertTrue(AppDriver.tap(content, "Send"));
		assertTrue(dialogShows("Your feedback has been sent."));
		// Reading the feedback address back returns the form the server kept.
		String kept = new HttpClient().sendRequest(address + "feedback", null, null, null).getString("RESPONSE");
		// The fields are URL form-encoded, so the email's @ is %40 and the comment's space is +.
		assertTrue(kept, kept.contains("subject=Compliment") && kept.contains("email=fan%40example.com")
				&& kept.contains("comment=Great+relays"));
	}

	@Test
	public void termsAndPrivacyTabsShowTheirPages() throws Exception {
		Activity screen = openSettings();
		View content = screen.findViewById(android.R.id.content);
		WebView web = (WebView) ((ViewGroup) screen.findViewById(ResourceIds.Id.settings_web)).getChildAt(0);
		assertTrue(AppDriver.tap(content, "Terms of Use"));
		// Choosing a tab hides the general section.
		assertEquals(View.GONE, screen.findViewById(ResourceIds.Id.settings_general).getVisibility());
		// Each tab loads the URL the settings store holds for it.
		assertEquals(settings.getString("TermsOfUseURL", null), shadowOf(web).getLastLoadedUrl());
		assertTrue(AppDriver.tap(content, "Privacy Policy"));
		assertEquals(settings.getString("PrivacyPolicyURL", null), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void webSyncRefusesAWrongPasswordSignsTheSampleUserInAndOut() throws Exception {
		Activity screen = openSettings();
		signIn(screen, "wrong");
		assertTrue(dialogShows("The user name or password is not right."));
		// A refused login keeps web_sync_id unset and the screen open.
		assertNull(settings.getString("web_sync_id", null));
		assertFalse(screen.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();

		signIn(screen, "games2030");
		assertTrue(AppDriver.waitUntil(() -> screen.isFinishing()));
		// The sample user's id is 42, and the screen hands over to SyncActivity.
		assertEquals("42", settings.getString("web_sync_id", null));
		assertEquals(SyncActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// A new settings screen from the same intent; Web Sync now signs out, clearing
		// web_sync_id.
		Activity again = org.robolectric.Robolectric.buildActivity(com.obvavia.fawg.activities.SettingsActivity.class,
				screen.getIntent()).setup().get();
		assertTrue(AppDriver.tap(again.findViewById(android.R.id.content), "Web Sync"));
		assertNull(settings.getString("web_sync_id", null));
	}

	@Test
	public void pullAddsTheUsersScheduleToTheFavouritesAndAnErrorClosesTheProgress() throws Exception {
		Activity sync = openSync();
		assertTrue(AppDriver.tap(sync.findViewById(android.R.id.content), "Pull schedule"));
		assertTrue(AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pull"));
		assertTrue(dialogShows("Your schedule and votes are in sync."));
		// Events 2 and 4 are marked favorite by the pull; event 6 gives -1 because it has no
		// UserData row.
		assertEquals(1, favorite(sync, 2));
		assertEquals(1, favorite(sync, 4));
		assertEquals(-1, favorite(sync, 6));

		// A wrong DoStuffAPIKey makes the next pull fail.
		settings.edit().putString("DoStuffAPIKey", "wrong").commit();
		assertTrue(AppDriver.tap(sync.findViewById(android.R.id.content), "Pull schedule"));
		assertTrue(AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pull"));
		assertTrue(dialogShows("Sync failed"));
		// No progress dialog may still be showing after the failure.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	@Test
	public void pushSendsTheVotesThatTheServerKeeps() throws Exception {
		Activity sync = openSync();
		assertTrue(AppDriver.tap(sync.findViewById(android.R.id.content), "Push votes"));
		assertTrue(AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Push"));
		assertTrue(dialogShows("Your schedule and votes are in sync."));
		// The votes kept for user 42 must include parent 3 and none for parent 1.
		String kept = new HttpClient().sendRequest(address + "users/42/votes.xml?key=local-key", null, null, null)
				.getString("RESPONSE");
		assertTrue(kept, kept.contains("<vote parent_id=\"3\" parent_type=\"2\" instance_id=\"1\"/>")
				&& !kept.contains("parent_id=\"1\""));
	}

	@Test
	public void facebookSignsOutASavedSessionAndSignInStaysUnavailable() throws Exception {
		// A session with an access token is saved before the screen opens, so the button starts
		// with the logout image.
		Session saved = new Session("");
		saved.setAccessToken("token");
		SessionStore.save(saved, org.robolectric.RuntimeEnvironment.getApplication());
		Activity screen = openSettings();
		ImageButton facebook = (ImageButton) screen.findViewById(ResourceIds.Id.settings_fb);
		assertEquals(ResourceIds.Drawable2.fb_logout_button, shadowOf(facebook.getDrawable()).getCreatedFromResId());

		// The first click signs out: the image switches and the store no longer restores a
		// session.
		facebook.performClick();
		AppDriver.settle();
		assertEquals(ResourceIds.Drawable2.fb_login_button, shadowOf(facebook.getDrawable()).getCreatedFromResId());
		assertFalse(SessionStore.restore(new Session(""), screen));

		// A second click leaves the login image, since no sign-in completes here.
		facebook.performClick();
		AppDriver.settle();
		assertEquals(ResourceIds.Drawable2.fb_login_button, shadowOf(facebook.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aRestartedSettingsScreenLeavesOnlyItsNewFacebookButtonFollowingTheSignIn() throws Exception {
		Activity screen = openSettings();
		ImageButton old = (ImageButton) screen.findViewById(ResourceIds.Id.settings_fb);
		// Recreating the screen gives a new button; the old one belongs to the finished screen.
		ImageButton facebook = (ImageButton) AppDriver.recreate(screen).findViewById(ResourceIds.Id.settings_fb);
		// Only the new screen's button follows the sign-in, while the old one keeps the login
		// image.
		LoginStateRegistry.notifyLoggedIn();
		assertEquals(ResourceIds.Drawable2.fb_logout_button, shadowOf(facebook.getDrawable()).getCreatedFromResId());
		assertEquals(ResourceIds.Drawable2.fb_login_button, shadowOf(old.getDrawable()).getCreatedFromResId());
	}

	/** The settings screen from the main screen's Settings, with web sync and feedback here. */
	private Activity openSettings() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		// The URLs are written after the main screen starts and before Settings opens, so the
		// settings screen uses the local server.
		settings = SettingsStore.loadSettings(main, "fawg");
		settings.edit().putString("WebSyncLoginUrl", address).putString("WebSyncUrl", address)
				.putString("FeedbackFormUrl", address + "feedback").commit();
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(main.findViewById(android.R.id.content), "Settings")));
		return AppDriver.follow(main);
	}

	/** The sync screen, after the sample user signed in. */
	private Activity openSync() throws Exception {
		Activity screen = openSettings();
		signIn(screen, "games2030");
		// Waits until the sign-in has started the next screen.
		assertTrue(AppDriver.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
		return AppDriver.follow(screen);
	}

	private static void signIn(Activity screen, String password) {
		assertTrue(AppDriver.tap(screen.findViewById(android.R.id.content), "Web Sync"));
		// The login dialog's user name is always fan; only the password varies.
		AlertDialog login = (AlertDialog) AppDriver.waitForDialog(null);
		((EditText) login.findViewById(ResourceIds.Id.username)).setText("fan");
		((EditText) login.findViewById(ResourceIds.Id.password)).setText(password);
		// The positive button submits the login.
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static boolean dialogShows(String text) {
		// Only the latest dialog counts, so an older dialog with the same text does not satisfy
		// the wait.
		return AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppDriver.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
	}

	/** The Favorite of an event's UserData row, -1 without one. */
	private static int favorite(Activity activity, long eventId) {
		// userdata_uri is filled with the package name, the event id and 2.
		Cursor cursor = activity.getContentResolver().query(Uri.parse(String.format(
				activity.getString(ResourceIds.String.userdata_uri), activity.getPackageName(), eventId, 2)),
				new String[] { "Favorite" }, null, null, null);
		try {
			// moveToFirst is false when no row matches, giving -1; only the first row is read.
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			// Closed in finally, so the cursor is released even when getInt throws.
			cursor.close();
		}
	}
}
