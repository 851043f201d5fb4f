/*
 * Drives the main screen against a LocalServer that serves a given folder, covering the features
 * fed by server data: the required-update offer with its one-time message, a content update with
 * the user-data upload, the interstitial and banner ads, the push prompt with a pushed alert, and
 * the intro video. Each test calls start, which opens the server, appends its address as the
 * CloudDirectory setting and returns the main screen, so the server field is set before stopServer
 * needs it. idle drains the serial AsyncTask executor and then settles the app, so checks after it
 * see finished background work. Only the push test leaves out PushStatus=1, and only it meets the
 * push prompt.
 */
package com.dradetia.core.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dradetia.core.ResourceIds.Id;
import com.dradetia.core.ResourceIds.Raw;
import com.dradetia.core.receivers.IntentReceiver;
import com.dradetia.core.util.SettingsStore;
import com.obvavia.fawg.AppDriver;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class MainScreenServicesTest {

	/**
	 * JUnit's TemporaryFolder gives each test a fresh empty folder and deletes it afterwards; the
	 * push and intro tests serve it so the server has no files to offer.
	 */
	@Rule
	public TemporaryFolder emptyFolder = new TemporaryFolder();

	/**
	 * Assigned only in start; every test calls start, so stopServer never finds it unset.
	 */
	private LocalServer server;

	@After
	public void stopServer() throws Exception {
		// Background tasks queued by the test finish first, while the server can still answer
		// them.
		idle();
		server.stop();
	}

	/** Lets the background tasks end and their results reach the screen. */
	private static void idle() throws InterruptedException {
		// The latch task is queued behind every task already on SERIAL_EXECUTOR, so its countDown
		// runs only once those have ended.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Returns after at most 30 seconds even if earlier tasks are still running; the result is
		// not checked.
		done.await(30, TimeUnit.SECONDS);
		// Settling afterwards lets results posted back to the main thread reach the views.
		AppDriver.settle();
	}

	/** The main screen with its CloudDirectory on a local server of the folder. */
	private Activity start(File folder, String... settings) throws Exception {
		// Given 0 as the port; cloud() reads the port actually used back through getPort.
		server = LocalServer.start(0, folder);
		// The copy is one slot longer so CloudDirectory goes last; for example {"PushStatus=1"}
		// becomes {"PushStatus=1", "CloudDirectory=" + cloud()}.
		String[] all = Arrays.copyOf(settings, settings.length + 1);
		all[settings.length] = "CloudDirectory=" + cloud();
		return AppDriver.startMainScreen("Spring Games", all);
	}

	private String cloud() {
		// Ends with a slash, so callers append paths such as UserData/fawg-device.json directly.
		return "http://localhost:" + server.getPort() + "/";
	}

	private static List<String> shown(Dialog dialog) {
		return AppDriver.visibleText(dialog.getWindow().getDecorView());
	}

	@Test
	public void aRequiredUpdateIsOfferedThenTheNewMessageShowsOnce() throws Exception {
		Activity main = start(new File("stubs/localserver/files"), "PushStatus=1");
		Dialog update = AppDriver.waitForDialog(null);
		assertEquals(Arrays.asList("A new version of the app is available.", "Later", "Update"), shown(update));
		assertTrue(AppDriver.tap(update.getWindow().getDecorView(), "Update"));
		// The Update button must start an intent whose data is the app page.
		assertEquals("http://localhost:8089/app.html", shadowOf(main).getNextStartedActivity().getDataString());

		// A second launch brings the welcome message; a third launch, after idle, must leave that
		// message as the latest dialog, which proves it shows only once.
		Robolectric.buildActivity(main.getClass()).setup();
		Dialog message = AppDriver.waitForDialog(update);
		assertEquals(Arrays.asList("Welcome to the Spring Games.", "OK"), shown(message));
		Robolectric.buildActivity(main.getClass()).setup();
		idle();
		assertSame(message, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aContentUpdateChangesAScheduleRowAndTheListSyncsUserData() throws Exception {
		Activity main = start(new File("stubs/localserver/files"), "PushStatus=1");
		SettingsStore settings = SettingsStore.getSelectedSettings(main);
		// The schedule is opened only once DynamicUpdateVersion reaches 1, so it reads the updated
		// rows.
		assertTrue(AppDriver.waitUntil(() -> settings.getInt("DynamicUpdateVersion", 0) == 1));

		assertTrue(AppDriver.tap(main.findViewById(android.R.id.content), "Schedule"));
		View schedule = AppDriver.follow(main).findViewById(android.R.id.content);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(schedule).contains("Relay finals, now with the 4 x 100 m medley.")));
		// Lets the list's upload finish before the file is read back from the server.
		idle();
		try (InputStream in = new URL(cloud() + "UserData/fawg-device.json").openStream()) {
			// The \A delimiter matches only the start of input, so next() returns the whole stream
			// as one string.
			String synced = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			// The synced text is the failure message, so a mismatch prints what the server
			// received.
			assertTrue(synced, synced.contains("{\"ParentID\":1,\"ParentType\":2,\"Favorite\":1,\"Vote\":0,\"Rating\":0}"));
		}
	}

	@Test
	public void theInterstitialShowsOnceThenTheBannerWhoseTapOpensTheAd() throws Exception {
		Activity main = start(new File("stubs/localserver/files"), "PushStatus=1");
		ViewGroup root = main.findViewById(Id.main_root_layout);
		// The tap succeeds only once the interstitial with its Close text is on screen.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(root, "Close")));
		assertNull(main.findViewById(Id.interstitial_image));

		// Pausing and resuming brings the screen back, where the banner must load in the container
		// and the interstitial must not appear a second time.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		ViewGroup banner = main.findViewById(Id.main_banner_ad_container);
		assertTrue(AppDriver.waitUntil(() -> banner.getChildCount() == 1));
		assertNull(main.findViewById(Id.interstitial_image));
		// Tapping the banner's text must start an ACTION_VIEW intent for the sponsor page.
		assertTrue(AppDriver.tap(banner, "Shop at Acme Outfitters"));
		Intent visit = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals("http://localhost:8089/sponsors/acme.html", visit.getDataString());
	}

	@Test
	public void withoutBannersOnTheMainScreenTheInterstitialStillShowsOnlyOnce() throws Exception {
		// The extra AdsEnabledFor setting is the only difference from the test above.
		Activity main = start(new File("stubs/localserver/files"), "PushStatus=1", "AdsEnabledFor=2");
		ViewGroup root = main.findViewById(Id.main_root_layout);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(root, "Close")));

		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		// Lets any ad work started on resume finish before checking that no interstitial returned.
		idle();
		assertNull(main.findViewById(Id.interstitial_image));
	}

	@Test
	public void pushIsAskedForOnceAndAPushedMessageShowsAndRelaunchesTheApp() throws Exception {
		Activity main = start(emptyFolder.getRoot());
		Dialog prompt = AppDriver.waitForDialog(null);
		assertEquals(Arrays.asList("Would you like FAWG to send you news and alerts?", "No thanks", "Yes"), shown(prompt));
		assertTrue(AppDriver.tap(prompt.getWindow().getDecorView(), "Yes"));
		// After Yes, a new main screen must not ask again: the prompt stays the latest dialog.
		Activity again = Robolectric.buildActivity(main.getClass()).setup().get();
		AppDriver.settle();
		assertSame(prompt, ShadowDialog.getLatestDialog());

		// setPackage limits the broadcast to this app; the EXTRA_ALERT text becomes the dialog's
		// message.
		again.sendBroadcast(new Intent(IntentReceiver.ACTION_PUSH_RECEIVED).setPackage(again.getPackageName())
				.putExtra(IntentReceiver.EXTRA_ALERT, "Relay finals moved to 7 PM"));
		Dialog message = AppDriver.waitForDialog(prompt);
		assertEquals(Arrays.asList("Relay finals moved to 7 PM", "OK"), shown(message));
		// OK must restart the app from the splash screen and finish the current screen.
		assertTrue(AppDriver.tap(message.getWindow().getDecorView(), "OK"));
		assertEquals("com.obvavia.fawg.activities.SplashActivity",
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void theIntroPlaysOnceAndItsMenuRowOpensThePlayerUntilItEndsOrBack() throws Exception {
		Activity main = start(emptyFolder.getRoot(), "PushStatus=1", "com.dradetia.showIntro=true");
		// With showIntro set, the main screen starts the intro player straight away.
		Activity intro = AppDriver.follow(main);
		VideoView video = intro.findViewById(Id.surface);
		assertEquals("android.resource://com.obvavia.fawg/" + Raw.intro, shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		// Calling the completion listener by hand stands for the video reaching its end, which
		// must finish the intro screen.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(intro.isFinishing());
		// A second main screen starts nothing, so the intro plays only once.
		Activity again = Robolectric.buildActivity(main.getClass()).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());

		View content = again.findViewById(android.R.id.content);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "Intro Video")));
		Activity player = AppDriver.follow(again);
		assertEquals("com.obvavia.fawg.activities.RawMediaPlayerActivity", player.getClass().getName());
		// Back leaves the player before the video ends.
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}
}
