/*
 * Shows the featured rows for the selected instance in a list. onActivityCreated styles the list
 * and its empty view, reads the selected instance id from settings, sets a FeaturedAdapter and
 * starts loader 0. onCreateLoader formats that id into the featured URI, and the finished cursor
 * is swapped into the adapter before the list is revealed. onLoaderReset and onDestroy release the
 * cursor and the adapter's image loader.
 */
package com.dradetia.core.fragments;

import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.ProgressListener;
import com.dradetia.core.adapters.FeaturedAdapter;
import com.dradetia.core.util.ColorUtils;

/**
 * Featured list controller.
 *
 */
public class FeaturedListFragment2 extends BaseDataFragment implements LoaderManager.LoaderCallbacks,
		ProgressListener {
	private WebView				webView;
	private FrameLayout			container;
	private FeaturedAdapter		adapter;
	private long				selectedInstanceId;
	private String				emptyText;

	/**
	 * Create the list fragment and set the layout.
	 */
	public FeaturedListFragment2() {
		setLayoutId(ResourceIds.Layout.featured_list_fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = super.onCreateView(inflater, container, savedInstanceState);

		final RelativeLayout wrapper = (RelativeLayout) inflater.inflate(getLayoutId(), container, false);
		// Index 0 places the list view first in the wrapper, so the layout's own children draw on
		// top of it.
		wrapper.addView(v, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		return wrapper;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Resources res = getResources();
		final ListView listView = getListView();

		listView.setDividerHeight(res.getDimensionPixelSize(ResourceIds.Dimen.feed_list_divider));
		listView.setSelector(android.R.color.transparent);
		listView.setCacheColorHint(res.getColor(android.R.color.transparent));
		listView.setClickable(true);
		listView.setFocusable(true);
		listView.setItemsCanFocus(true);
		listView.setFastScrollEnabled(true);
		listView.setOverscrollFooter(null);

		setEmptyText(emptyText);
		// Add emptyview text styles
		final TextView empty = (TextView) listView.getEmptyView();
		empty.setTextColor(ColorUtils.parseColor(getSettings().getString("TextColor", "FF40FF00")));
		empty.setTextAppearance(getActivity(), ResourceIds.Style.feeds_empty_text);
		empty.setBackgroundResource(android.R.color.transparent);
		empty.setPadding(25, 25, 25, 25);
		empty.setGravity(Gravity.CENTER);

		// This must be read before initLoader below, because onCreateLoader formats it into the
		// URI.
		selectedInstanceId = getSettings().getLong("Selected_InstanceID", -1);

		adapter = createAdapter();
		setListAdapter(adapter);
		// Keeps the list hidden until onCursorLoaded reveals it.
		setListShown(false);

		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onLowMemory() {
		if (null != webView) {
			webView.clearCache(false);
			webView.freeMemory();
		}
	}

	@Override
	public void onDestroy() {
		if (null != container) {
			container.removeAllViews();
			if (null != webView) {
				webView.destroy();
				webView = null;
			}
		}
		// Cancel all thumbnails being loaded
		adapter.getImageLoader().cancelAll();
		adapter.setImageLoader(null);
		super.onDestroy();
	}

	@Override
	public void onProgressStarted() {
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		final android.content.res.Resources res = getActivity().getResources();
		// Only loader 0 is known; any other id yields null.
		switch (id) {
			case 0:
				return new CursorLoader(getActivity(),
						Uri.parse(String.format(res.getString(ResourceIds.String.featured_uri), getActivity().getPackageName(),
								selectedInstanceId)), res.getStringArray(ResourceIds.Projection.featured_projection), "", null,
						res.getString(ResourceIds.String.featured_sort));
		}
		return null;
	}

	public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
			case 0:
				adapter.swapCursor(data);
				// The reveal is animated only while the fragment is resumed; otherwise the list is
				// shown without animation.
				if (isResumed()) {
					setListShown(true);
				} else {
					setListShownNoAnimation(true);
				}
				return;
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		switch (loader.getId()) {
			case 0:
				// Drops the adapter's reference to the cursor that the loader is about to release.
				adapter.swapCursor(null);
				break;
		}
	}

	/**
	 * Create the featured list adapter.
	 * 
	 * @return	cursor adapter
	 */
	protected FeaturedAdapter createAdapter() {
		return new FeaturedAdapter(getActivity(), getSettings(), getSkinName(), null);
	}

	@Override
	public void onProgress(String progress) {
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The raw LoaderCallbacks type delivers an Object, which is cast back to the Cursor
		// produced by the loader from onCreateLoader.
		onCursorLoaded(loader, (Cursor) data);
	}

}
