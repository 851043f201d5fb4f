/*
 * Shows a feed as an HTML slideshow inside a web view. onCreate takes the feed's folder from the
 * file path passed in, then reads the local copy and/or starts a download; each transfer reports
 * back through the TransferCallback methods. onSuccess puts the feed JSON and the current slide
 * position into the slideshow.html template and loads the result into the web view, while a result
 * code of 2 starts a local load instead. The position comes from the launching intent or from
 * saved state, and it is handed back to the caller when Back is pressed.
 */
package com.dradetia.core.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.TransferCallback;
import com.dradetia.core.net.AsyncLoadTask;
import com.dradetia.core.net.DownloadTask;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.SeedWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FeedinatorSlideShowActivity extends BaseFragmentActivity implements TransferCallback {
	private File slideshowDir;
	private FrameLayout container;

	private ProgressDialog progDialog;
	private SeedWebView webView;
	private String feedFileName;
	private String feedPath;
	private boolean useDescription;
	private int position;

	/**
	 * Cancelling the loading dialog closes the activity, so the user can back out while the feed
	 * is still loading.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		public void onCancel(DialogInterface dialog) {
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already stored when the base class's onCreate
		// runs.
		setFlurryEventName("Slideshow");
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.Layout.slideshow);

		Bundle extras = getIntent().getExtras();

		String file = extras.getString("com.dradetia.fileuri");

		// Keeps the part between the last "feeds" and the last slash, slashes included: for
		// "/data/feeds/abc/feed.json" this gives "/abc/".
		feedPath = file.substring(file.lastIndexOf("feeds") + 5, file.lastIndexOf("/") + 1);
		feedFileName = "feed.json";

		// hasLocalFeed is called for its side effect too: when the file exists it has already
		// started the local load with this activity as callback, and the download is then started
		// with a null callback.
		if (hasLocalFeed(file)) {
			loadFeed(feedPath, feedFileName, null, 2L);
		} else {
			loadFeed(feedPath, feedFileName, this, 2L);
		}

		useDescription = extras.getBoolean("com.dradetia.use_desc", false);
		position = extras.getInt("com.dradetia.slideshow_position", 0);

		if (savedInstanceState != null) {
			// A saved position from a recreated activity takes precedence over the one in the
			// intent.
			position = savedInstanceState.getInt("currentPosition", position);
		}

		setRootView(findViewById(ResourceIds.Id.slideshow_layout_root));
		slideshowDir = FileUtils.getDirectory(this, "slideshow", true, false);
		container = (FrameLayout) findViewById(ResourceIds.Id.slideshow_browser);
		webView = new SeedWebView(this);
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		// An initial scale of 0 leaves the zoom level to the WebView's default.
		webView.setInitialScale(0);
		webView.setBackgroundColor(ColorUtils.parseColor("00000000"));
		// Registered before any page is loaded, so the slideshow page's script can reach the
		// bridge as androidSlideshow.
		webView.addJavascriptInterface(new SlideshowBridge(), "androidSlideshow");
		container.addView(webView);

		container.setVisibility(View.VISIBLE);

		// The dialog is indeterminate and cancelable, and it is dismissed in onSuccess once the
		// page has been handed to the web view.
		progDialog = ProgressDialog.show(this, "", "Loading...", true, true);
		progDialog.setOnCancelListener(cancelListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The web view is detached from its parent before destroy is called on it.
		if (container != null) {
			container.removeAllViews();
		}
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		if (webView != null) {
			// Passing false clears only the in-memory cache and keeps the cached files on disk.
			webView.clearCache(false);
			webView.freeMemory();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		}

		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentPosition", position);
	}

	protected ProgressDialog getProgressDialog() {
		return progDialog;
	}

	protected File getSlideshowDir() {

		return slideshowDir;
	}

	protected SeedWebView getWebView() {

		return webView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the current slide position to the caller as a RESULT_OK extra instead of
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent result = new Intent();

			result.putExtra("com.dradetia.slideshow_position", position);
			setResult(RESULT_OK, result);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	final class SlideshowBridge {
	}

	/**
	 * Returns true whenever the file exists, after starting the asynchronous local load of
	 * feed.json from the feed folder.
	 */
	private Boolean hasLocalFeed(String file) {
		Boolean result = false;

		File feed = new File(file);

		if (feed.exists()) {
			loadFeed(feedPath, feedFileName, this, 1L);
			result = true;
		}

		return result;
	}

	public <T> void loadFeed(T folder, T file, TransferCallback loadCallback, Long loadLocation) {
		if (loadLocation == 1) {
			File dir = FileUtils.getDirectory(this, "feeds", (String) folder, true, true);
			File feed = new File(dir, (String) file);

			if (feed.exists())
				new AsyncLoadTask(loadCallback).execute(feed, loadLocation);
		} else if (loadLocation == 2) {
			// With CloudDirectory "C/" and folder "/abc/", the request goes to
			// "C/Feeds/abc/feed.json"; a missing setting gives an empty prefix.
			new DownloadTask(loadCallback).execute(getSettings().getString("CloudDirectory", "") + "Feeds" + (String) folder + (String) file, loadLocation);
		}
	}

	@Override
	public <T> void onFailure(T result) {
		// Only the no-connection error is reported to the user, and other failures are ignored.
		if (result == DownloadTask.LoadError.NoDataConnection)
			DisplayUtils.showNoConnectionMessage(this);
	}

	@Override
	public <T> void onSuccess(T result) {
		String jsonStr = "";
		// The size field of TransferInfo is read as a result code here: 1 means name holds the
		// feed JSON, and 2 leads to loading the local copy.
		Long error = ((TransferInfo) result).size;

		if (error == 1) {
			jsonStr = ((TransferInfo) result).name;

			try {
				if (!StringUtils.isEmpty(jsonStr)) {
					StringBuilder slideshowHtml = new StringBuilder(getSlideshowDir().getPath()).append("/slideshow.html");
					FileReader input = null;

					try {
						input = new FileReader(slideshowHtml.toString());
						BufferedReader reader = new BufferedReader(input);
						StringBuilder fileContent = new StringBuilder();
						String line;

						while ((line = reader.readLine()) != null) {
							fileContent.append(line);
							fileContent.append('\n');
						}

						// 14 is the length of "%%javascript%%". With position 3, the placeholder
						// becomes the JSON followed by "slideshowPosition = 3;", and a template
						// without the placeholder is loaded unchanged.
						int placeholderIndex = fileContent.indexOf("%%javascript%%");
						String slideshowPosition = String.format("slideshowPosition = %1$s;", position);

						if (placeholderIndex != -1) {
							fileContent.replace(placeholderIndex, placeholderIndex + 14, jsonStr + slideshowPosition);
						}

						// The base URL points at the slideshow directory, so relative script,
						// style and image references in the template resolve to files stored
						// there.
						getWebView().loadDataWithBaseURL("file:///" + getSlideshowDir().getPath() + "/", fileContent.toString(), "text/html", "UTF-8", null);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						FileUtils.closeQuietly(input);
					}
				}

				// The dialog is dismissed even when the JSON was empty or the template could not
				// be read.
				if (getProgressDialog() != null && getProgressDialog().isShowing()) {
					getProgressDialog().dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (error == 2)
			loadFeed(feedPath, feedFileName, this, 1L);
	}
}
