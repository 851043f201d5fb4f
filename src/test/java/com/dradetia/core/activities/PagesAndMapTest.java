/*
 * Opens the screens reached from the main menu, the HTML page viewer, the image browser and the
 * map, against a LocalServer serving LocalServer.DEFAULT_FOLDER that start opens before each test
 * with its port as CloudDirectory. tap presses a menu row and returns the intent it started; tests
 * build the target activity from that intent themselves, sometimes after swapping its URL extra
 * for one on the running server. page waits for and returns the HTML last loaded with a base URL,
 * and send passes a command to the WebChromeClient's onJsPrompt the way the map page's prompt call
 * would.
 */
package com.dradetia.core.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.adapters.UrlFragmentAdapter;
import com.dradetia.core.views.ViewPager;
import com.obvavia.fawg.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import localserver.LocalServer;

@RunWith(AppTestRunner.class)
public class PagesAndMapTest {

	private LocalServer server;
	/**
	 * Built in start before each test; tap reads the intents it starts.
	 */
	private Activity main;

	@Before
	public void start() throws Exception {
		server = LocalServer.start(0, new File(LocalServer.DEFAULT_FOLDER));
		main = AppDriver.startMainScreen("Spring Games", "CloudDirectory=http://localhost:" + server.getPort() + "/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Taps the main menu's row and returns the intent it starts. */
	private Intent tap(String row) {
		// Fails the test if the row never becomes tappable.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(main.findViewById(android.R.id.content), row)));
		// getNextStartedActivity removes the intent from the queue, so a later call returns the
		// next one.
		return shadowOf(main).getNextStartedActivity();
	}

	private static WebView webView(ViewGroup container) {
		// The WebView is the container's first child; anything else there fails the cast.
		return (WebView) container.getChildAt(0);
	}

	private static String page(WebView webView) {
		// The wait's result is not checked: if nothing loads in time, the next line dereferences
		// null and the test errors.
		AppDriver.waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	/** What the map page does for a command: prompt(command). */
	private static void send(WebView webView, String command) {
		// The result listener ignores the answer, so tests check only what the command does to the
		// page or the screens.
		shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", command, "", new JsPromptResult(result -> { }));
	}

	@Test
	public void pageIsFetchedIntoItsCacheAndShownFromItOnTheNextOpening() throws Exception {
		Intent intent = tap("Venue Guide");
		assertEquals("http://localhost:8089/pages/guide.html", intent.getStringExtra("com.dradetia.url"));
		// The menu's address is replaced by one on the running server, whose port is known only at
		// run time, so the page can be fetched.
		String url = "http://localhost:" + server.getPort() + "/pages/guide.html";
		intent.putExtra("com.dradetia.url", url);
		// The same intent is opened twice: the first opening has no cache, the second must load
		// the cached file.
		for (int opening = 0; opening < 2; opening++) {
			Activity html = Robolectric.buildActivity(com.obvavia.fawg.activities.HTMLViewerActivity.class, intent).setup().get();
			WebView webView = webView((ViewGroup) html.findViewById(ResourceIds.Id.html_viewer_browser));
			// Read before page() waits, so this is the URL loaded during setup, if any.
			String cached = shadowOf(webView).getLastLoadedUrl();
			assertTrue(page(webView).contains("Gates open at 8 AM"));
			// Both openings load the HTML with the server URL as base, so relative links resolve
			// against the server.
			assertEquals(url, shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
			if (opening == 0) {
				assertNull(cached);
			} else {
				assertTrue(cached, cached.startsWith("file:///") && cached.endsWith("/html/guide/guide.html"));
			}
			// Finishing closes this viewer so the second opening builds a new one.
			html.finish();
		}
	}

	@Test
	public void aPageAddressWithoutAFileExtensionOpens() throws Exception {
		Intent intent = tap("Venue Guide");
		// The same page without its .html ending; only checks that the viewer builds with a
		// WebView.
		intent.putExtra("com.dradetia.url", "http://localhost:" + server.getPort() + "/pages/guide");
		Activity html = Robolectric.buildActivity(com.obvavia.fawg.activities.HTMLViewerActivity.class, intent).setup().get();
		assertTrue(webView((ViewGroup) html.findViewById(ResourceIds.Id.html_viewer_browser)) != null);
	}

	@Test
	public void imageBrowserPagesThroughTheFolderWithTheTitleButtons() throws Exception {
		Activity viewer = Robolectric.buildActivity(com.obvavia.fawg.activities.ImageViewerActivity.class, tap("Photos")).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(ResourceIds.Id.pager);
		UrlFragmentAdapter adapter = (UrlFragmentAdapter) pager.getAdapter();
		// One page for each of the two images served in the folder.
		assertEquals(2, adapter.getCount());
		Menu menu = shadowOf(viewer).getOptionsMenu();
		String[] images = { "pool.png", "stadium.png" };
		for (int i = 0; i < images.length; i++) {
			// Page 0 is checked as opened; each later page is reached through the right-arrow
			// action, then settle lets the pager move.
			if (i > 0) {
				assertTrue(menu.performIdentifierAction(ResourceIds.Id.page_right_action_item, 0));
				AppDriver.settle();
			}
			assertEquals(i, pager.getCurrentItem());
			ViewGroup container = (ViewGroup) adapter.getPrimaryFragment().getView().findViewById(ResourceIds.Id.image_fragment_web_container);
			assertTrue(page(webView(container)).contains("file:///android_asset/images/venue/" + images[i]));
		}
		// On the last image the right-arrow action is disabled.
		assertFalse(menu.findItem(ResourceIds.Id.page_right_action_item).isEnabled());
	}

	@Test
	public void mapSearchesKeepsAFlagAcrossRecreationAndOpensAnAnnotationsDetail() throws Exception {
		// The main screen's sync fetches the map page of table Assets, the flag file last.
		assertTrue(AppDriver.waitUntil(() -> new File(main.getCacheDir(), "maps/venue_map/.venue_map_completed").exists()));
		ActivityController<com.obvavia.fawg.activities.MapActivity> controller =
				Robolectric.buildActivity(com.obvavia.fawg.activities.MapActivity.class, tap("Venue Map")).setup();
		// The map's WebView is reached through the activity's mapView field.
		WebView webView = controller.get().mapView.getWebView();
		String page = page(webView);
		// The layers JSON must be in the page and the native replace placeholder gone.
		assertTrue(page, page.contains("layersJSON = '[{\"id\":1,\"name\":\"Venues\"") && !page.contains("%%nativeReplaceBlock%%"));

		send(webView, "search/Center");
		// A search answers through a javascript: URL with the matching ids, here the single id 2.
		assertEquals("javascript:NativeSearchComplete('[2]')", shadowOf(webView).getLastLoadedUrl());

		// The command's parts are id, name, latitude and longitude; the name stays percent-encoded
		// in the page after recreation.
		send(webView, "addFlag/2/Meeting%20point/41.879/-87.628");
		// recreate builds a new MapActivity, so its WebView is looked up again.
		controller.recreate();
		webView = controller.get().mapView.getWebView();
		assertTrue(page(webView).contains("{\"id\":2,\"name\":\"Meeting%20point\",\"lat\":41.879,\"lng\":-87.628}"));

		// The action command must open the detail screen, whose text includes the row's name once
		// it loads.
		send(webView, "action/4/1");
		Activity detail = AppDriver.follow(controller.get());
		assertEquals("com.obvavia.fawg.activities.DataDetailActivity", detail.getClass().getName());
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(detail.findViewById(android.R.id.content)).contains("Grill Stand")));
	}
}
