/*
 * Tests the news list screen opened from the "News" row. Each test starts a LocalServer on a free
 * port, and openNews rewrites the Feeds URLs to that port through the app's sql content URI before
 * applying an optional extra SQL update and any settings pairs. titles waits for the expected
 * story titles, and sharedText runs the share action and reads the chooser's text. The tests cover
 * the merged list, the feed filter, search and back, story paging and share, a failing feed, a
 * JSON-flagged feed and reading a date text into Story.
 */
package com.dradetia.core.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.models.Story;
import com.dradetia.core.util.SettingsStore;
import com.obvavia.fawg.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

@RunWith(AppTestRunner.class)
public class FeedsActivityTest {

	/**
	 * All four stories of both feeds, in the order the merged list shows them.
	 */
	private static final List<String> ALL = Arrays.asList("Opening ceremony tonight", "Pool reopens after repairs",
			"Gates open at 8 AM", "New shuttle from the station");

	private LocalServer server;

	@Before
	public void startServer() throws Exception {
		server = LocalServer.start(0, new File("stubs/localserver/files"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the news list from the main menu, its feeds on the test's server, after the SQL (or null) and settings. */
	private Activity openNews(String sql, String... settings) throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		// Settings come as key and value pairs, for example "NewsSliderBarType", "2"; an odd count
		// throws on the last key.
		for (int i = 0; i < settings.length; i += 2) {
			SettingsStore.getSelectedSettings(main).edit().putString(settings[i], settings[i + 1]).commit();
		}
		// The port rewrite always runs first, so the extra SQL sees the rewritten URLs; a null
		// extra is skipped.
		for (String update : new String[] { "UPDATE Feeds SET URL = replace(URL, ':8089/', ':" + server.getPort() + "/')", sql }) {
			if (update == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("sql", update);
			main.getContentResolver().update(Uri.parse("content://com.obvavia.fawg/sql"), values, null, null);
		}
		assertTrue(AppDriver.tap(main.findViewById(android.R.id.content), "News"));
		return AppDriver.follow(main);
	}

	/** The first text of each row of the story list, once it shows the expected titles. */
	private static List<String> titles(Activity feeds, List<String> expected) {
		ListView list = (ListView) feeds.findViewById(android.R.id.list);
		List<String> titles = new ArrayList<String>();
		AppDriver.waitUntil(() -> {
			titles.clear();
			// The adapter is null until the list is filled; the loop then adds nothing and the
			// wait goes on.
			for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
				titles.add(AppDriver.visibleText(list.getAdapter().getView(i, null, list)).get(0));
			}
			return titles.equals(expected);
		});
		return titles;
	}

	@Test
	public void newsListShowsTheStoriesOfBothFeedsNewestFirst() throws Exception {
		Activity feeds = openNews(null);
		assertEquals("com.obvavia.fawg.activities.FeedsActivity", feeds.getClass().getName());
		assertEquals(ALL, titles(feeds, ALL));
	}

	@Test
	public void sliderBarFiltersByFeed() throws Exception {
		// With slider type "2" the list opens filtered to the first feed, and tapping "Venue News"
		// switches to the other.
		Activity feeds = openNews(null, "NewsSliderBarType", "2");
		List<String> games = Arrays.asList("Opening ceremony tonight", "Gates open at 8 AM");
		assertEquals(games, titles(feeds, games));
		assertTrue(AppDriver.tap(feeds.findViewById(ResourceIds.Id.list_filters), "Venue News"));
		List<String> venue = Arrays.asList("Pool reopens after repairs", "New shuttle from the station");
		assertEquals(venue, titles(feeds, venue));
	}

	@Test
	public void searchNarrowsTheListAndBackShowsAllAgain() throws Exception {
		Activity feeds = openNews(null);
		titles(feeds, ALL);
		// Opens the search action before the query arrives through onNewIntent.
		assertTrue(shadowOf(feeds).getOptionsMenu().performIdentifierAction(ResourceIds.Id.search_action_item, 0));
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "pool");
		// As the system hands the search to this singleTop screen.
		((FeedsActivity) feeds).onNewIntent(search);
		List<String> pool = Arrays.asList("Pool reopens after repairs");
		assertEquals(pool, titles(feeds, pool));
		// The first back clears the search and keeps the screen open.
		feeds.onBackPressed();
		assertEquals(ALL, titles(feeds, ALL));
		assertFalse(feeds.isFinishing());
	}

	@Test
	public void storyOpensPagesToTheNextAndIsShared() throws Exception {
		Activity feeds = openNews(null);
		titles(feeds, ALL);
		assertTrue(AppDriver.tap(feeds.findViewById(android.R.id.list), "Pool reopens after repairs"));
		Activity story = AppDriver.follow(feeds);
		ViewPager pager = (ViewPager) story.findViewById(ResourceIds.Id.story_pager);
		// The pager has one page per story, four in all, and opens on the tapped story.
		assertTrue(AppDriver.waitUntil(() -> pager.getAdapter().getCount() == 4
				&& AppDriver.visibleText(story.findViewById(android.R.id.content)).contains("Pool reopens after repairs")));
		String base = "http://localhost:" + server.getPort() + "/news/";
		// The shared text is the title, a space and the link, which carries the test server's port
		// because the feed URLs were rewritten.
		assertEquals("Pool reopens after repairs " + base + "pool.html", sharedText(story));

		// The next page holds the next story in list order.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		AppDriver.settle();
		assertEquals("Gates open at 8 AM " + base + "gates.html", sharedText(story));
	}

	/** Taps the story screen's share button: the text it offers to the chooser. */
	private static String sharedText(Activity story) {
		shadowOf(story).getOptionsMenu().performIdentifierAction(ResourceIds.Id.story_share_action_item, 0);
		Intent chooser = shadowOf(story).getNextStartedActivity();
		// Returns null when the action started nothing, so the check fails on null rather than
		// throwing.
		return chooser == null ? null : ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void aFeedThatAnswersWithAnErrorLeavesTheOthersListed() throws Exception {
		// The second feed now points at a file the server lacks, yet the first feed's two stories
		// still show.
		Activity feeds = openNews("UPDATE Feeds SET URL = replace(URL, 'news2.xml', 'missing.xml')");
		List<String> games = Arrays.asList("Opening ceremony tonight", "Gates open at 8 AM");
		assertEquals(games, titles(feeds, games));
	}

	@Test
	public void aFeedFlaggedAsJsonListsThePostsOfItsUserOnly() throws Exception {
		// The feed with _id 3 becomes a flagged JSON feed with Description '42', and its one post
		// is listed by date among the other feed's stories.
		Activity feeds = openNews("UPDATE Feeds SET URL = replace(URL, 'news2.xml', 'posts.json'), Flagged = 1, Description = '42' WHERE _id = 3");
		List<String> shown = Arrays.asList("Opening ceremony tonight", "Diving boards open at noon", "Gates open at 8 AM");
		assertEquals(shown, titles(feeds, shown));
	}

	@Test
	public void twitterDatesAreRead() {
		Story story = new Story();
		// getDate gives seconds since the epoch, not milliseconds: 1219842525 is that UTC time,
		// with +0000 as the offset.
		story.setDateText("Wed Aug 27 13:08:45 +0000 2008");
		assertEquals(1219842525L, story.getDate());
	}
}
