/*
 * Shows one HTML page in a web view built in code. onCreate derives a file name and a cache folder
 * from the URL extra. Each onResume first loads a cached copy from that folder if the file exists,
 * then, when the network is up, starts HtmlLoader on the remote URL, so the remote load follows
 * the local one. The web view is removed and destroyed in onDestroy.
 */
package com.dradetia.core.activities;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds;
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
	 * Built in code and added to browserContainer; it is null after onDestroy.
	 */
	private SeedWebView webView;
	private FrameLayout browserContainer;
	private String pageUrl;
	private File cacheDir;
	private String fileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("Local HTML");
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.html_viewer);

		String pageTitle = "";
		Bundle bundle = getIntent().getExtras();
	
		// Without extras, the title stays empty and pageUrl stays null.
		if(bundle != null) {
			if(bundle.getString("com.dradetia.pagetitle") != null) {
				pageTitle = bundle.getString("com.dradetia.pagetitle");
			}
			pageUrl = bundle.getString("com.dradetia.url");
		}

		Resources resources = getResources();

		View root = findViewById(ResourceIds.Id.html_viewer_layout_root);
		root.setBackgroundDrawable(new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_detail.png")));
		setRootView(root);

		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if(!SettingsStore.isAppFlagSet(AppFlags.HideTitles))
		{
			getSupportActionBar().setTitle(pageTitle);
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		}
		else
		{
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		
		// Takes the last path segment as file name and its base as cache folder, so
		// "docs/page.html" gives "page.html" in folder "page". The URL extra is required; a name
		// without a dot is used whole.
		fileName = pageUrl.substring(pageUrl.lastIndexOf("/") + 1, pageUrl.length());
		int dot = fileName.lastIndexOf(".");
		cacheDir = FileUtils.getDirectory(this, "html", dot < 0 ? fileName : fileName.substring(0, dot), true, false);
		
		browserContainer = (FrameLayout) findViewById(ResourceIds.Id.html_viewer_browser);
	
		webView = new SeedWebView(this);
		
		// Set up webview
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		// JavaScript is enabled and zoom controls are hidden; an initial scale of 0 leaves scaling
		// to the web view's default.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setInitialScale(0);
		webView.setBackgroundColor(ColorUtils.parseColor(getSettings().getString("WebViewColor", "00000000")));
		browserContainer.addView(webView);	
		browserContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Check for local content
		StringBuilder urlString = new StringBuilder(cacheDir.getPath());
		urlString.append("/");
		urlString.append(fileName);
		
		File f = new File(urlString.toString());
		if(f.exists())
		{
			// The local file is shown at once, but loadHtml below still runs, so with a connection
			// the remote load follows it.
			urlString.insert(0, "file:///");
			webView.loadUrl(urlString.toString());
		}
		
		// Load remote content
		loadHtml();
	}
	
	@Override
	protected void onDestroy()
	{
		// The view is detached from its container before destroy() is called on it.
		if(browserContainer != null)
		{
			browserContainer.removeAllViews();
		}
		
		if(webView != null)
		{
			webView.destroy();
			webView = null;
		}
		
		DisplayUtils.unbindDrawables(getRootView());
        setRootView(null);
        
        super.onDestroy();
	}
	
	@Override
	public void onLowMemory()
	{
		if(webView != null)
		{
			// clearCache(false) clears only the in-memory cache and keeps the disk files.
			webView.clearCache(false);
			webView.freeMemory();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Only the up button is handled; any other item returns false.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		}
		return handled;
	}

	private void loadHtml() {
		// Load the page only when a connection is available
		if(DisplayUtils.isNetworkAvailable(this)) {
			// The spinner shows while HtmlLoader runs. Without a network nothing loads, and only a
			// local copy, if any, is shown.
			setSupportProgressBarIndeterminateVisibility(true);
			new HtmlLoader(webView).execute(pageUrl);
		}
	}
}
