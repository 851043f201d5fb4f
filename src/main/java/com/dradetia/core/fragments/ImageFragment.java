package com.dradetia.core.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.views.SeedWebView;

/**
 * Use the {@link #newInstance(String)} factory method to
 * create an instance of this fragment.
 *
 */
public class ImageFragment extends BaseFragment {

	private String			imageUrl;
	private ViewGroup		container;
	private SeedWebView	webView;

	/**
	 * Create the fragment and set the image URL.
	 * 
	 * @param imageUrl	URL address to an image
	 * @return			fragment
	 */
	public static ImageFragment newInstance(String imageUrl) {
		final ImageFragment fragment = new ImageFragment();
		// imageUrl is set only through this factory or setImageUrl; the factory does not store it
		// in an arguments bundle.
		fragment.setImageUrl(imageUrl);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setLayoutId(ResourceIds.Layout.image_fragment);
		final View view = inflater.inflate(getLayoutId(), container, false);
		setRootView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (imageUrl == null && savedInstanceState != null) {
			imageUrl = savedInstanceState.getString("imageUrl");
		}

		// Find the container
		container = (FrameLayout) getView().findViewById(ResourceIds.Id.image_fragment_web_container);
		// Add a Webview to the container layout
		webView = new SeedWebView(getActivity());
		// The web view fills the container it is added to below.
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Read style settings
		// BackgroundColor
		final String backgroundColor = getSettings().getString("ImageViewerBackgroundColor","00000000");
		webView.setBackgroundColor(ColorUtils.parseColor(backgroundColor));
		// Set scaling options of the webView
		webView.setInitialScale(1);
		// Overlay the scroll bars outside the content and let them fade
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);

		// Held by the container so releaseWebView can detach it with removeAllViews before
		// destroying it.
		container.addView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// This setting fits the content. Combined with initial scale of 1, the image fits the page exactly.
		webView.getSettings().setLoadWithOverviewMode(true);
		// Wide viewport together with initial scale 1 and overview mode lets the 100% image width
		// fit the page.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// Load the image into the webview; the URL is escaped so it cannot break out of the attribute
		final String url = TextUtils.htmlEncode(String.valueOf(imageUrl));
		webView.loadDataWithBaseURL("", "<html><head><style type='text/css'> img{width:100%} </style></head><body><img src=\""
				+ url
				+ "\"></body></html>", "text/html", "utf-8", "");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageUrl", imageUrl);
	}

	@Override
	public void onDestroy() {
		// The web view is released before drawables are unbound and the bound views are dropped.
		releaseWebView();
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		if (null != webView) {
			webView.clearCache(false);
			webView.freeMemory();
		}
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	private void releaseWebView() {
		// Detach before destroying; the field is then cleared so a later onLowMemory or second
		// release skips the web view.
		if (container != null) {
			container.removeAllViews();
		}
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}
}
