/*
 * Tests the media group screen opened from the "Games Media" row, against a LocalServer started
 * before each test and stopped after it. openGroup and titles wait until the list shows the
 * expected titles. addItem rewrites the group's feed on the server through an HTTP PUT, so later
 * fetches see one extra item. touch sends synthetic touches for pull to refresh. The tests cover
 * the filter bar, pull to refresh, the new content button and its "feedinatorLastUpdate1" time,
 * video and link intents, the story screen and its share, and both slideshow screens; find
 * searches a view tree for a SlideshowView.
 */
package com.dradetia.core.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.DateFormatter;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.SlideshowView;
import com.obvavia.fawg.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import localserver.LocalServer;

@RunWith(AppTestRunner.class)
public class FeedinatorTest {

	/**
	 * Titles in the order the full list shows them; addItem returns this list with its new title
	 * in front.
	 */
	private static final List<String> ALL = Arrays.asList("Relay final video", "Pool Side gallery", "Relay results",
			"Parade of teams", "Opening Day gallery");

	private LocalServer server;
	private Activity main;

	@Before
	public void start() throws Exception {
		// Each test gets its own server on a free port, and main's CloudDirectory carries that
		// port.
		server = LocalServer.start(0, new File("stubs/localserver/files"));
		main = AppDriver.startMainScreen("Spring Games", "CloudDirectory=http://localhost:" + server.getPort() + "/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the group from the main menu, once its list shows the given titles. */
	private Activity openGroup(List<String> expected) throws Exception {
		assertTrue(AppDriver.tap(main.findViewById(android.R.id.content), "Games Media"));
		Activity group = AppDriver.follow(main);
		// titles returns whatever the list showed last, so a timed-out wait fails here with the
		// actual titles in the message.
		assertEquals(expected, titles(group, expected));
		return group;
	}

	/** The titles of the list's rows, once they are the expected ones. */
	private static List<String> titles(Activity group, List<String> expected) {
		ListView list = (ListView) group.findViewById(android.R.id.list);
		List<String> titles = new ArrayList<String>();
		AppDriver.waitUntil(() -> {
			titles.clear();
			// getView(i, null, list) builds a fresh row for every position, so rows outside the
			// visible area count too, and each row's first visible text is its title. While the
			// list is hidden the result stays empty and the wait goes on.
			for (int i = 0; list.isShown() && i < list.getCount(); i++) {
				titles.add(AppDriver.visibleText(list.getAdapter().getView(i, null, list)).get(0));
			}
			return titles.equals(expected);
		});
		return titles;
	}

	/** The server answers the group's feed.json with one more item from now on. */
	private List<String> addItem() throws Exception {
		// Reads the copy on disk rather than the server's current feed, so a second call would
		// replace the added item rather than add another.
		String feed = new String(Files.readAllBytes(new File("stubs/localserver/files/Feeds/Feedinator/1/feed.json").toPath()),
				StandardCharsets.UTF_8);
		// The trailing comma works only because the item goes before the existing elements of a
		// non-empty array.
		String item = "{\"FeedID\": 1, \"Title\": \"Medal ceremony\", \"Content\": \"\", \"ProfileImageURL\": \"\", \"DisplayFormat\": 1, "
				+ "\"ActionType\": 3, \"ShowImage\": false, \"ShowPostDate\": true, \"CreationDate\": 1910120000, \"PublishDate\": 1910120000, "
				+ "\"LinkList\": [], \"ImageList\": []},";
		HttpURLConnection put = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + "/Feeds/Feedinator/1/feed.json").openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		OutputStream out = put.getOutputStream();
		// replaceFirst takes a regex, so "[" is escaped; the item is inserted after the first "["
		// in the file.
		out.write(feed.replaceFirst("\\[", "[" + item).getBytes(StandardCharsets.UTF_8));
		out.close();
		// The server must take the PUT and answer 200; later fetches then get the new content.
		assertEquals(200, put.getResponseCode());
		List<String> more = new ArrayList<String>(ALL);
		more.add(0, "Medal ceremony");
		return more;
	}

	private static void touch(View view, int action, float y) {
		// Down time and event time are both now; x stays at 10 and only y changes.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
		// Settling after each event lets its handlers run before the next event is sent.
		AppDriver.settle();
	}

	@Test
	public void groupListsAllItemsAndTheSliderBarSwitchesFeeds() throws Exception {
		Activity group = openGroup(ALL);
		View filters = group.findViewById(ResourceIds.Id.list_filters);
		// The "All" filter shows with three leading spaces, and the expected text must match them
		// exactly.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(filters).equals(Arrays.asList("   All", "Opening Day", "Pool Side"))));
		// The feeds' own files come in the background; a picked feed shows its cached items.
		assertTrue(AppDriver.waitUntil(() -> new File(group.getCacheDir(), "feeds/Feedinator/1/2/feed.json").exists()));
		assertTrue(AppDriver.tap(filters, "Pool Side"));
		List<String> pool = Arrays.asList("Relay final video", "Pool Side gallery", "Relay results");
		// Only the three Pool Side titles show, in the same relative order as in ALL.
		assertEquals(pool, titles(group, pool));
	}

	@Test
	public void pullToRefreshFetchesTheFeedAgainWithoutDuplicates() throws Exception {
		Activity group = openGroup(ALL);
		List<String> more = addItem();
		ListView list = (ListView) group.findViewById(android.R.id.list);
		// With the list at its top, a drag from y 10 down to 400 is a pull, and lifting the finger
		// must fetch the feed again.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		// The new item appears once, and the earlier titles are not repeated.
		assertEquals(more, titles(group, more));
	}

	@Test
	public void newContentButtonWaitsFifteenMinutesThenOffersTheFetchedItems() throws Exception {
		// The first visit is closed at once; the feed on the server changes only after it.
		openGroup(ALL).finish();
		List<String> more = addItem();
		Activity again = openGroup(ALL);
		View button = ((ViewGroup) again.findViewById(ResourceIds.Id.new_content_notification_container)).getChildAt(1);
		AppDriver.settle();
		// Just after the first visit the button stays GONE, though the server now has a new item.
		assertEquals(View.GONE, button.getVisibility());
		again.finish();

		// A stored last update of 0 lies far more than fifteen minutes back, so the next open
		// checks the server and offers the new item.
		SettingsStore.getSelectedSettings(main).edit().putLong("feedinatorLastUpdate1", 0).commit();
		Activity later = openGroup(ALL);
		// The button is child 1 of the notification container.
		View offered = ((ViewGroup) later.findViewById(ResourceIds.Id.new_content_notification_container)).getChildAt(1);
		assertTrue(AppDriver.waitUntil(() -> offered.isShown()));
		assertTrue(AppDriver.visibleText(later.findViewById(android.R.id.content)).contains("New Content Available!"));
		// The click shows the fetched item, then the button and its text must both be gone.
		offered.performClick();
		assertEquals(more, titles(later, more));
		assertEquals(View.GONE, offered.getVisibility());
		assertFalse(AppDriver.visibleText(later.findViewById(android.R.id.content)).contains("New Content Available!"));
	}

	@Test
	public void itemsPlayTheirVideoAndOpenTheirLink() throws Exception {
		Activity group = openGroup(ALL);
		ListView list = (ListView) group.findViewById(android.R.id.list);
		// The links come from the feed file, which holds port 8089, and are compared only as
		// strings.
		String base = "http://localhost:8089/";
		assertTrue(AppDriver.tap(list, "Relay final video"));
		// Robolectric records started intents, and getNextStartedActivity takes them in order.
		Intent video = shadowOf(group).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertEquals(base + "Videos/relay_final.mp4", video.getDataString());
		assertTrue(AppDriver.tap(list, "Relay results"));
		assertEquals(base + "news/results.html", shadowOf(group).getNextStartedActivity().getDataString());
	}

	@Test
	public void storyShowsTheItemOpensItsLinkAndIsShared() throws Exception {
		Activity group = openGroup(ALL);
		assertTrue(AppDriver.tap(group.findViewById(android.R.id.list), "Parade of teams"));
		Activity story = AppDriver.follow(group);
		View content = story.findViewById(android.R.id.content);
		assertTrue(AppDriver.visibleText(content).containsAll(Arrays.asList("Parade of teams",
				"Forty teams marched into the stadium behind their flags.", "Read More")));
		// The expected date uses the app's own DateFormatter on the item's time, so the check does
		// not hang on the machine's locale or zone.
		assertTrue(AppDriver.visibleText(content).contains(DateFormatter.format(new Date(1910098800000L))));
		assertTrue(AppDriver.tap(content, "Read More"));
		String link = "http://localhost:8089/news/welcome.html";
		assertEquals(link, shadowOf(story).getNextStartedActivity().getDataString());

		// Share sits in the action bar, outside the content view, so the tap searches the whole
		// decor view.
		assertTrue(AppDriver.tap(story.getWindow().getDecorView(), "Share"));
		Intent chooser = shadowOf(story).getNextStartedActivity();
		// The chooser wraps the share intent in EXTRA_INTENT, whose text is the title, " - " and
		// the link.
		assertEquals("Parade of teams - " + link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The page a slideshow screen shows, once it is loaded. */
	private static String page(Activity slideshow) {
		// The WebView is the first child of the slideshow_browser container.
		WebView web = (WebView) ((ViewGroup) slideshow.findViewById(ResourceIds.Id.slideshow_browser)).getChildAt(0);
		// The shadow records the last loadDataWithBaseURL call; it stays null until the page has
		// been set.
		AppDriver.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void galleryItemOpensTheSlideshowOfItsFeedsImages() throws Exception {
		Activity group = openGroup(ALL);
		assertTrue(AppDriver.tap(group.findViewById(android.R.id.list), "Opening Day gallery"));
		Activity slideshow = AppDriver.follow(group);
		assertEquals("com.obvavia.fawg.activities.FeedinatorSlideShowActivity", slideshow.getClass().getName());
		String page = page(slideshow);
		// The page carries the images as a JSON array, with 0 as the starting position.
		assertTrue(page, page.contains("slideshowJSON = [") && page.contains("slideshowPosition = 0;"));
		assertTrue(page.contains("Images/Large/event_opening.jpg") && page.contains("Images/Large/featured_opening.jpg"));
		// Images from another feed must not be in this gallery's page.
		assertFalse(page.contains("featured_relays.jpg"));
	}

	@Test
	public void photoStoryShowsItsGalleryPageAsSlideshowAndBackReturnsThePosition() throws Exception {
		ContentValues values = new ContentValues();
		// Rewrites the port in every Feeds URL through the app's sql content URI, so the gallery
		// is fetched from this test's server.
		values.put("sql", "UPDATE Feeds SET URL = replace(URL, ':8089/', ':" + server.getPort() + "/')");
		main.getContentResolver().update(Uri.parse("content://com.obvavia.fawg/sql"), values, null, null);
		assertTrue(AppDriver.tap(main.findViewById(android.R.id.content), "Galleries"));
		Activity feeds = AppDriver.follow(main);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(feeds.findViewById(android.R.id.list), "Opening ceremony gallery")));
		Activity slideshow = AppDriver.follow(feeds);
		assertEquals("com.obvavia.fawg.activities.SlideshowActivity", slideshow.getClass().getName());
		String images = "http://localhost:" + server.getPort() + "/Images/Large/";
		String page = page(slideshow);
		// Each entry holds a title, empty content and a one-image list, with absolute URLs on the
		// test server.
		assertTrue(page, page.contains("slideshowJSON = [{\"Title\":\"The parade of teams\",\"Content\":\"\",\"ImageList\":[\"" + images
				+ "event_opening.jpg\"]},{\"Title\":\"The torch arrives\",\"Content\":\"\",\"ImageList\":[\"" + images
				+ "featured_opening.jpg\"]}];slideshowPosition = 0;"));

		slideshow.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back must set RESULT_OK and return the shown position; the -1 default reveals a missing
		// extra.
		assertEquals(Activity.RESULT_OK, shadowOf(slideshow).getResultCode());
		assertEquals(0, shadowOf(slideshow).getResultIntent().getIntExtra("com.dradetia.slideshow_position", -1));
	}

	@Test
	public void detailScreenSlideshowOpensTheSlideshowOfItsFeed() throws Exception {
		assertTrue(AppDriver.tap(main.findViewById(android.R.id.content), "Schedule"));
		Activity list = AppDriver.follow(main);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(list.findViewById(android.R.id.content), "Closing Ceremony")));
		Activity detail = AppDriver.follow(list);
		List<SlideshowView> views = new ArrayList<SlideshowView>();
		// Waits until a SlideshowView exists and its first child has a click listener, since
		// clicking earlier starts nothing.
		assertTrue(AppDriver.waitUntil(() -> find(detail.getWindow().getDecorView(), views) && views.get(0).getChildAt(0).hasOnClickListeners()));
		views.get(0).getChildAt(0).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.obvavia.fawg.activities.FeedinatorSlideShowActivity", intent.getComponent().getClassName());
		// The intent names the cached feed file by its path under the cache folder.
		assertEquals(new File(detail.getCacheDir(), "feeds/Feedinator/-1/5/feed.json").getPath(), intent.getStringExtra("com.dradetia.fileuri"));
	}

	/**
	 * Depth-first search that stops at the first SlideshowView, so it adds at most one entry to an
	 * empty list. The list is not cleared between retries, so once one is found every later call
	 * returns true at once.
	 */
	private static boolean find(View view, List<SlideshowView> found) {
		if (view instanceof SlideshowView) {
			found.add((SlideshowView) view);
		}
		for (int i = 0; view instanceof ViewGroup && found.isEmpty() && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), found);
		}
		return !found.isEmpty();
	}
}
