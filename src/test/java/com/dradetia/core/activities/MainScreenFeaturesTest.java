/*
 * Tests the main screen's countdown, weather overlay and popup, featured pager and ticker.
 * startWithServer runs a LocalServer on either an empty temporary folder or the files folder and
 * points CloudDirectory and TickerUrl at it. stopServer waits for the serial AsyncTask executor to
 * drain before stopping the server. Clock-driven behaviour is advanced through the main looper's
 * shadow.
 */
package com.dradetia.core.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetia.core.ResourceIds.Id;
import com.dradetia.core.holders.FeaturedViewHolder;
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

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class MainScreenFeaturesTest {

	@Rule
	public TemporaryFolder emptyFolder = new TemporaryFolder();

	private LocalServer server;

	/** Lets the screen's tasks end, so that none writes into the next test's database. */
	@After
	public void stopServer() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in order, so when this task counts down every earlier task
		// has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// The wait lasts at most 30 seconds, and the server is stopped whether or not it ended.
		done.await(30, TimeUnit.SECONDS);
		server.stop();
	}

	/** The main screen, its CloudDirectory and TickerUrl on a local server of the folder. */
	private Activity startWithServer(File folder) throws Exception {
		server = LocalServer.start(0, folder);
		String cloud = "http://localhost:" + server.getPort() + "/";
		return AppDriver.startMainScreen("Spring Games", "CloudDirectory=" + cloud, "TickerUrl=" + cloud + "Feeds/ticker.xml");
	}

	@Test
	public void countdownShowsTheTimeLeftAndHidesWhenTheDateIsReached() throws Exception {
		Activity main = startWithServer(emptyFolder.getRoot());
		// Whole days left until the countdown date, with the literal in seconds and times 1000 for
		// milliseconds; integer division floors, so 2.9 days counts as 2.
		long days = (1910095200L * 1000 - System.currentTimeMillis()) / 86400000L;
		String shown = String.join(" ", AppDriver.visibleText(main.findViewById(Id.main_countdown_timer_layout)));
		// Hours, minutes and seconds show two digits, with the unit singular or plural.
		assertTrue(shown, shown.matches(days + " days, \\d\\d hours?, \\d\\d minutes?, \\d\\d seconds?"));

		SettingsStore.getSelectedSettings(main).edit()
				.putInt("CountdownDate", (int) (System.currentTimeMillis() / 1000 + 2)).commit();
		// A new activity of the same class reads the changed setting during setup.
		Activity soon = Robolectric.buildActivity(main.getClass()).setup().get();
		View countdown = soon.findViewById(Id.main_countdown_timer_layout);
		assertEquals(View.VISIBLE, countdown.getVisibility());
		// The timer reads the real clock and ticks on the looper's.
		for (int i = 0; i < 40 && countdown.getVisibility() == View.VISIBLE; i++) {
			// Up to 40 rounds of 100 ms of both real time and looper time, about four seconds,
			// twice the two seconds left.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// When the date is reached the countdown becomes INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, countdown.getVisibility());
	}

	@Test
	public void weatherShowsTodayOfTheFeedAndATapOpensTheForecastWithIcons() throws Exception {
		Activity main = startWithServer(new File("stubs/localserver/files"));
		ImageView icon = main.findViewById(Id.weather_image);
		// The icon is set only once the feed has loaded, so the test waits for it.
		assertTrue(AppDriver.waitUntil(() -> icon.getDrawable() != null));
		assertEquals(Arrays.asList("Springfield", "66/84"), AppDriver.visibleText(main.findViewById(Id.weather_overlay_layout)));

		assertTrue(AppDriver.tap(main.findViewById(Id.weather_overlay_layout), "Springfield"));
		View popup = AppDriver.waitForDialog(null).getWindow().getDecorView();
		// The bundled rows hold two days: the third (Sun, Showers) comes from the feed.
		assertEquals(Arrays.asList("Springfield", "84/66", "Heat Index", "86", "Precipitation", "10%", "Sunny",
				"Sat", "79/64", "Cloudy", "Sun", "72/61", "Showers"), AppDriver.visibleText(popup));
		assertNotNull(((ImageView) popup.findViewById(Id.weather_row_image)).getDrawable());
	}

	@Test
	public void withoutTheFeedTheStoredForecastShowsAndThePopupHasItsOneForecastDay() throws Exception {
		Activity main = startWithServer(emptyFolder.getRoot());
		View overlay = main.findViewById(Id.weather_overlay_layout);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(overlay).contains("66/84")));
		assertTrue(AppDriver.tap(overlay, "Springfield"));
		List<String> shown = AppDriver.visibleText(AppDriver.waitForDialog(null).getWindow().getDecorView());
		// The last three texts are the one stored forecast day.
		assertEquals(Arrays.asList("Sat", "79/64", "Cloudy"), shown.subList(shown.size() - 3, shown.size()));
	}

	@Test
	public void featuredPagesTurnEveryFiveSecondsAndATapOpensTheItemsDetail() throws Exception {
		Activity main = startWithServer(emptyFolder.getRoot());
		ViewPager pager = main.findViewById(Id.main_features);
		// Two featured pages come from the stored data.
		assertTrue(AppDriver.waitUntil(() -> pager.getAdapter().getCount() == 2));
		assertEquals(View.VISIBLE, main.findViewById(Id.main_features_indicator).getVisibility());
		assertEquals(0, pager.getCurrentItem());
		// Advancing the looper clock by five seconds turns the pager from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());

		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i).findViewById(Id.feature_layout_root);
			// Each page's tag holds its FeaturedViewHolder, and only the page with this name is
			// clicked.
			if ("Swimming Relays".equals(((FeaturedViewHolder) page.getTag()).name)) {
				page.performClick();
			}
		}
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.DataDetailActivity", detail.getComponent().getClassName());
		// The detail intent carries the item's id, 3.
		assertEquals(3L, detail.getLongExtra("com.dradetia.id", -1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five more seconds turn from the last of the two pages back to page 0.
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void tickerShowsTheFeedsTitlesAndATitleOpensItsStory() throws Exception {
		Activity main = startWithServer(new File("stubs/localserver/files"));
		TextView ticker = main.findViewById(Id.tickerText);
		// The titles are joined by three spaces, a bullet and three spaces.
		assertTrue(AppDriver.waitUntil(() -> ticker.getText().toString().equals(
				"Welcome to the Spring Games   \u2022   Relay finals tonight at the Aquatic Center")));
		assertTrue(AppDriver.tap(ticker, "Relay finals tonight at the Aquatic Center"));
		Intent story = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, story.getAction());
		// The story link comes from ticker.xml as written, with port 8089.
		assertEquals("http://localhost:8089/news/relays.html", story.getDataString());
	}
}
