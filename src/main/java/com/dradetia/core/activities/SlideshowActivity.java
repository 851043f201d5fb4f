/*
 * Shows a slideshow in a web view. On each resume, if a network is available, it runs a load task
 * for the link from the intent. It then puts the returned script and the starting slide position
 * into a cached HTML page and loads that page. The starting position comes from the intent, saved
 * state overrides it, and on back the stored position goes back to the caller as the result. The
 * inner task reaches the activity's state only through the protected getters, and a cancelable
 * loading dialog covers the load.
 */
package com.dradetia.core.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.fragments.dialogs.NoNetworkDialogFragment;
import com.dradetia.core.models.Feed;
import com.dradetia.core.net.HtmlTask;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.SeedWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class SlideshowActivity extends BaseFragmentActivity {

    /**
     * URL of the slideshow, wrapped into a feed for the load task on every resume.
     */
    private String link;
    private boolean showDescription;
    /**
     * Slide index to start on; it is written into the page script and returned to the caller on
     * back.
     */
    private int slideshowPosition;
    private File cacheDirectory;
    private FrameLayout browserContainer;
    private SeedWebView webView;
    private ProgressDialog loadingDialog;

    /**
     * Cancelling the loading dialog leaves the slideshow instead of waiting for the load to
     * finish.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            finish();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFlurryEventName("Slideshow");
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.slideshow);

        Bundle extras = getIntent().getExtras();
        link = extras.getString("com.dradetia.link");
        showDescription = extras.getBoolean("com.dradetia.use_desc", false);
        // The default of 0 starts at the first slide when the caller passes no position.
        slideshowPosition = extras.getInt("com.dradetia.slideshow_position", 0);

        // Saved state wins over the intent, so a recreated activity starts at the position stored
        // by onSaveInstanceState.
        if (savedInstanceState != null) {
            slideshowPosition = savedInstanceState.getInt("currentPosition", slideshowPosition);
        }

        setRootView(findViewById(ResourceIds.Id.slideshow_layout_root));
        cacheDirectory = FileUtils.getDirectory(this, "slideshow", true, false);
        browserContainer = (FrameLayout) findViewById(ResourceIds.Id.slideshow_browser);

        webView = new SeedWebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // A scale of 0 leaves the initial zoom to the web view's default.
        webView.setInitialScale(0);
        webView.setBackgroundColor(ColorUtils.parseColor("00000000"));
        // Scripts in the loaded page can reach this bridge object under the name androidSlideshow.
        webView.addJavascriptInterface(new JavascriptBridge(), "androidSlideshow");

        browserContainer.addView(webView);
        browserContainer.setVisibility(ViewGroup.VISIBLE);

        // The dialog is indeterminate and cancelable; it stays up until loadSlideshowHtml
        // dismisses it or the user cancels it.
        loadingDialog = ProgressDialog.show(this, "", "Loading...", true, true);
        loadingDialog.setOnCancelListener(cancelListener);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The load runs on every resume, so coming back to the activity reloads the page; without
        // a network only the no-network dialog is shown and the loading dialog stays up.
        if (DisplayUtils.isNetworkAvailable(this)) {
            // Only the link matters to the load; the other feed arguments are fixed values.
            Feed feed = new Feed(-1, "name", link, -1);
            newLoadTask().execute(new Feed[]{feed});
        } else {
            NoNetworkDialogFragment.newInstance().show(getSupportFragmentManager(), "dialog");
        }

    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its container before destroy is called on it.
        if (browserContainer != null) {
            browserContainer.removeAllViews();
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
            // Passing false drops only the in-memory cache and keeps the cached files on disk.
            webView.clearCache(false);
            webView.freeMemory();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPosition", slideshowPosition);
    }

    /**
     * Protected factory so a subclass can return its own HtmlTask; onResume calls it for each
     * load.
     */
    protected HtmlTask newLoadTask() {
        return new SlideshowLoadTask();
    }

    protected ProgressDialog getLoadingDialog() {
        return loadingDialog;
    }

    protected File getCacheDirectory() {
        return cacheDirectory;
    }

    protected SeedWebView getWebView() {
        return webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back returns the current slide position in a RESULT_OK intent, under the same key the
        // intent supplied it with, and then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent retValue = new Intent();
            retValue.putExtra("com.dradetia.slideshow_position", slideshowPosition);
            setResult(Activity.RESULT_OK, retValue);
            this.finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    final class JavascriptBridge {
    }

    protected class SlideshowLoadTask extends HtmlTask {

        @Override
        protected void onPostExecute(Object script) {
            loadSlideshowHtml((String) script);
        }

        protected void loadSlideshowHtml(String javascript) {
            try {
                StringBuilder htmlPath;

                // An empty script skips loading the page, but the dialog below is still dismissed.
                if (!StringUtils.isEmpty(javascript)) {
                    htmlPath = new StringBuilder().append(getCacheDirectory().getPath()).append("/slideshow.html");

                    FileReader fileReader = null;
                    BufferedReader bufferedReader = null;
                    StringBuilder htmlData = new StringBuilder();
                    String readLine = "";

                    try {
                        fileReader = new FileReader(htmlPath.toString());
                        bufferedReader = new BufferedReader(fileReader);
                        // readLine strips line endings, so a newline is added back after each line
                        // to keep the page's line structure.
                        while ((readLine = bufferedReader.readLine()) != null) {
                            htmlData.append(readLine);
                            htmlData.append('\n');
                        }

                        // Replace the placeholder with the script and the starting slide position
                        int javascriptStart = htmlData.indexOf("%%javascript%%");
                        // For a position of 3 this gives "slideshowPosition = 3;", which is
                        // appended directly after the script.
                        String position = String.format("slideshowPosition = %1$s;", slideshowPosition);
                        // 14 is the length of the placeholder. Only its first occurrence is
                        // replaced, and a page without it is loaded unchanged.
                        if (javascriptStart != -1) {
                            htmlData.replace(javascriptStart, javascriptStart + 14, javascript + position);
                        }

                        getWebView().loadDataWithBaseURL(new StringBuilder().append("file:///").append(getCacheDirectory().getPath()).append("/").toString(),
                                htmlData.toString(), "text/html", "UTF-8", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The buffered reader closes the file reader under it.
                        FileUtils.closeQuietly(bufferedReader != null ? bufferedReader : fileReader);
                    }
                }

                // This is reached after the inner read has either succeeded or failed.
                if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
                    getLoadingDialog().dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
