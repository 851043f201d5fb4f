/*
 * Shows an HTML page in a web view created in onCreate, with the page's URL, title and
 * auto-refresh switch taken from intent extras. On each resume it first shows a saved local copy
 * from a per-page folder under "html" if that file exists, then refreshPage starts a network load
 * through HtmlLoader when a connection is reported. With auto-refresh on, refreshPage queues
 * itself again on a Handler at an interval from settings. Pending refreshes are cleared in
 * onResume and onStop, so at most one timer chain runs while the page is visible. onDestroy
 * detaches and destroys the web view.
 */
package com.obvavia.fawg.activities;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.net.HtmlLoader;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.SeedWebView;

import java.io.File;

public class HTMLViewerActivity extends BaseFragmentActivity {

	/**
	 * Created in onCreate and set to null in onDestroy, which is why onDestroy and onLowMemory
	 * check it for null.
	 */
	private SeedWebView webView;

	private FrameLayout browserContainer;

	private String url, fileName;

	private File htmlDir;

	private boolean autoRefresh = false;

	/**
	 * Built with the activity, so it posts to the thread that constructs it, normally the main
	 * thread; it carries only the auto-refresh callbacks, which removeCallbacksAndMessages(null)
	 * clears in full.
	 */
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("Local HTML");
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.html_viewer);

		String title = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("com.dradetia.pagetitle") != null)
				title = extras.getString("com.dradetia.pagetitle");
			// Only the exact string "true" turns it on; a missing extra leaves it off.
			autoRefresh = "true".equals(
					extras.getString("com.dradetia.autoRefresh"));
			url = extras.getString("com.dradetia.url");
		}

		Resources res = getResources();

		View root = findViewById(ResourceIds.Id.html_viewer_layout_root);
		// String.format fills the skin path pattern with the image file name.
		root.setBackgroundDrawable(new BitmapDrawable(res,
				String.format(getSkinPathPattern(), "back_detail.png")));

		setRootView(root);

		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(res, String.format(
				getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (SettingsStore.isEnabled(AppFlags.HideTitles)) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		} else {
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString(
					"TitleColor", "FF40FF00")));
		}

		// Takes everything after the last "/", so a URL ending in "pages/news.html" gives
		// "news.html"; with no "/" lastIndexOf returns -1 and the whole URL is kept.
		fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

		// The local copy lives in html/<name without extension>, so "news.html" maps to "news".
		// A file name without a "." is used whole.
		int dot = fileName.lastIndexOf(".");
		htmlDir = FileUtils.getDirectory(this, "html",
				dot < 0 ? fileName : fileName.substring(0, dot), true, false);

		browserContainer = (FrameLayout) findViewById(ResourceIds.Id.html_viewer_browser);

		webView = new SeedWebView(this);
		webView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		// A scale of 0 leaves the initial zoom to the web view's default.
		webView.setInitialScale(0);
		webView.setBackgroundColor(ColorUtils.parseColor(getSettings().getString(
				"WebViewColor", "00000000")));
		browserContainer.addView(webView);
		browserContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		StringBuilder fullUrl = new StringBuilder();
		fullUrl.append(htmlDir.getPath());
		fullUrl.append("/");
		fullUrl.append(fileName);
		// Looks for the saved copy at htmlDir/fileName; if present it is shown at once through a
		// file URL, before refreshPage asks for the network version.
		File html = new File(fullUrl.toString());
		if (html.exists()) {
			fullUrl.insert(0, "file:///");
			webView.loadUrl(fullUrl.toString());
		}
		// Drops any refresh already queued before refreshPage queues the next one, so repeated
		// resumes keep a single timer chain.
		handler.removeCallbacksAndMessages(null);
		refreshPage();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the refresh chain while the activity is not visible; onResume starts it again.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		// The view is detached from its container before destroy(), and the field is then nulled
		// for the later null checks.
		if (browserContainer != null)
			browserContainer.removeAllViews();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		// Runs on the root stored in onCreate before that reference is cleared.
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		if (webView != null) {
			webView.clearCache(false);
			webView.freeMemory();
		}
	}

	@SuppressWarnings("deprecation")
	private void refreshPage() {
		// Fetches from the network only when a connection is reported; the progress indicator is
		// switched on before HtmlLoader starts.
		if (DisplayUtils.isNetworkAvailable(this)) {
			setSupportProgressBarIndeterminateVisibility(true);
			new HtmlLoader(webView).execute(url);
		}
		// The next run is queued whether or not the network was available, so polling continues
		// and can pick up a connection later.
		if (autoRefresh) {
			// The float is multiplied before the cast to long, so 2.5 seconds becomes 2500 ms. The
			// default 10 gives 10000 ms.
			handler.postDelayed(new Runnable() {
				public void run() {
					refreshPage();
				}
			}, (long) (getSettings().getFloat("BrowserReloadTimer", 10) * 1000));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Only the home/up item is handled; it closes the activity, and any other item returns
		// false.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		}

		return handled;
	}
}
