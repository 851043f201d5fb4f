/*
 * Wraps one web view that loads a given URL at a height scaled by screen density. The page acts as
 * a preview: the touch listener consumes every touch and, when a finger lifts, opens the
 * container's URL through DisplayUtils.openUrl instead of letting the page react.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;

public class WebViewContainer extends LinearLayout {

    /**
     * A raw height that setWebViewHeight still scales by density.
     */
    private final int DEFAULT_HEIGHT = 320;
    private SeedWebView webView;
    private String webUrl;
    private int webViewHeight = DEFAULT_HEIGHT;

    public WebViewContainer(Context context, SettingsStore settings, String url) {
        this(context, settings, url, -1);
    }

    public WebViewContainer(Context context, SettingsStore settings, String url, int height) {
        super(context);
        this.setGravity(Gravity.CENTER);

        // A height of -1 selects the default of 320 before scaling.
        if (height == -1)
           setWebViewHeight(DEFAULT_HEIGHT);
        else
            setWebViewHeight(height);
        // The URL is normalized before the web view is created, so loadUrl below uses the prefixed
        // form.
        setWebUrl(url);
        webView = new SeedWebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getWebViewHeight()));
        webView.getSettings().setJavaScriptEnabled(true);
        // don't include zoom controls
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setBackgroundColor(ColorUtils.parseColor(settings.getString("WebViewColor", "00000000")));
        // Links followed inside the page are loaded in this same web view.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        // Returning true consumes every event, so the page itself never scrolls or receives taps.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                if(eventAction == MotionEvent.ACTION_UP) {
                    // Opens the container's stored URL, not whatever page the view is currently
                    // showing.
                    DisplayUtils.openUrl(v.getContext(), getWebUrl());
                }
                return true;
            }
        });

        addView(webView);
        // Loading starts at the end of the constructor, after the view has been added.
        loadUrl();
    }

    public void loadUrl() {
        webView.loadUrl(getWebUrl());
    }

    /**
     * Density 3 and above scales by 1.5, density 2 up to 3 keeps the value, and lower densities
     * halve it. For 320 that gives 480, 320 and 160, and density 2.5 falls in the middle band.
     */
    public void setWebViewHeight(int webViewHeight) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        if(metrics.density >= 3)
            this.webViewHeight = (int) (webViewHeight * 1.5);
        else if(metrics.density >= 2)
            this.webViewHeight = webViewHeight;
        else
            this.webViewHeight = webViewHeight / 2;
    }

    public int getWebViewHeight() {
        return webViewHeight;
    }

    public void setWebUrl(String url) {
        if(!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        this.webUrl = url;
    }

    public String getWebUrl(){
        return webUrl;
    }

    public SeedWebView getWebView() {
        return webView;
    }
}
