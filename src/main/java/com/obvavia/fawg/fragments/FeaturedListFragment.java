/*
 * Shows the featured entries of the selected instance in a list placed below a logo banner that is
 * scaled to the screen width. onActivityCreated styles the list, reads Selected_InstanceID,
 * creates the adapter, hides the list and starts loader 0. onCreateLoader builds a CursorLoader on
 * a URI made from the package name and that instance id. onLoadFinished hands the cursor to
 * showLoadResult, which swaps it into the adapter and reveals the list, and onLoaderReset swaps in
 * null. onDestroy relies on the adapter from onActivityCreated to cancel image loading.
 */
package com.obvavia.fawg.fragments;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavia.fawg.R;
import com.dradetia.core.adapters.FeaturedAdapter;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.activities.callbacks.ProgressListener;
import com.dradetia.core.fragments.BaseDataFragment;
import com.dradetia.core.util.ColorUtils;

public class FeaturedListFragment extends BaseDataFragment implements LoaderManager.LoaderCallbacks, ProgressListener {

    /**
     * webView and container are released in onLowMemory and onDestroy only when they are non-null.
     */
    private WebView webView;
    private FeaturedAdapter adapter;
    private String emptyText;
    /**
     * Read from the Selected_InstanceID setting (-1 if absent) and formatted into the featured
     * content URI.
     */
    private long selectedInstanceID;
    private FrameLayout container;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showLoadResult(loader, (Cursor) data);
    }

    public FeaturedListFragment() {
        // The layout id is set here so that onCreateView can inflate it as the wrapper.
        setLayoutId(R.layout.featured_list_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the list view; it is inserted into the inflated RelativeLayout at
        // index 0, below the logo image and filling the remaining space.
        View baseView = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout view = (RelativeLayout) inflater.inflate(getLayoutId(), container, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.feature_logo_image_view);
        view.addView(baseView, 0, params);
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Resources res = getResources();
        ListView list = getListView();
        list.setDividerHeight(res.getDimensionPixelSize(R.dimen.feed_list_divider));
        list.setSelector(android.R.color.transparent);
        list.setCacheColorHint(res.getColor(android.R.color.transparent));
        list.setClickable(true);
        list.setFocusable(true);
        list.setItemsCanFocus(true);
        list.setFastScrollEnabled(true);
        list.setOverscrollFooter(null);
        setEmptyText(emptyText);
        // The empty view is cast to TextView; its colour comes from the TextColor setting, with a
        // string fallback parsed by ColorUtils.
        TextView emptyView = (TextView) list.getEmptyView();
        emptyView.setTextColor(ColorUtils.parseColor(getSettings().getString("TextColor", "FF40FF00")));
        emptyView.setTextAppearance(getActivity(), R.style.feeds_empty_text);
        emptyView.setBackgroundResource(android.R.color.transparent);
        emptyView.setPadding(25, 25, 25, 25);
        emptyView.setGravity(Gravity.CENTER);
        // Must be read before initLoader, because onCreateLoader formats it into the URI.
        selectedInstanceID = getSettings().getLong("Selected_InstanceID", -1);
        adapter = createAdapter();
        setListAdapter(adapter);
        // The list stays hidden until showLoadResult receives the first cursor.
        setListShown(false);
        // Prepare the loader. Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);

        ImageView imageView = (ImageView) getView().findViewById(R.id.feature_logo_image_view);

        // Scale the logo banner to the full screen width, keeping its aspect ratio.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float screenWidth = metrics.widthPixels;
        // The skin path is a format pattern; the file name is substituted into it, and the bitmap
        // is loaded from that path.
        String skinPath = ((BaseFragmentActivity) getActivity()).getSkinPathPattern();
        BitmapDrawable banner = new BitmapDrawable(res, String.format(skinPath, "menu_logo.png"));

        // For example, a 640x160 banner gives a ratio of 0.25, so on a screen 1080 pixels wide the
        // image view becomes 1080x270.
        float ratio = ((float) banner.getBitmap().getHeight()) / ((float) banner.getBitmap().getWidth());
        int height = (int) (ratio * screenWidth);

        imageView.getLayoutParams().width = (int) screenWidth;
        imageView.getLayoutParams().height = height;
        imageView.setImageDrawable(banner);

    }


    @SuppressWarnings("deprecation")
    @Override
    public void onLowMemory() {
        // Only the WebView's cache and memory are released; the list and the adapter are left
        // alone.
        if (webView != null) {
            webView.clearCache(false);
            webView.freeMemory();
        }
    }

    @Override
    public void onDestroy() {
        // The container is emptied before the WebView is destroyed, and the adapter, created in
        // onActivityCreated, must exist here so pending image loads can be cancelled before the
        // base class tears down.
        if (this.container != null) {
            this.container.removeAllViews();
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }
        adapter.getImageLoader().cancelAll();
        adapter.setImageLoader(null);
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Resources r = getActivity().getResources();
        // The featured_uri string is formatted with the package name and the selected instance id,
        // so which rows load depends on Selected_InstanceID.
        Uri uri = Uri.parse(String.format(r.getString(R.string.featured_uri), this.getActivity().getPackageName(), this.selectedInstanceID));
        // Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
        switch (id) {
            case 0:
                // Returns a new CursorLoader
                return new CursorLoader(
                        getActivity(),                //parent activity context
                        uri,                        // Content URI to query
                        r.getStringArray(R.array.featured_projection),    // Projection to return
                        "",                //No selection clause
                        null,            // No selection arguments
                        r.getString(R.string.featured_sort)            // Default sort order
                );
            // Only loader id 0 is defined, and any other id gets null.
            default:
                // An invalid id was passed in
                return null;
        }
    }

    public void showLoadResult(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case 0:
                // The new cursor replaces the adapter's current one; the list is shown with
                // animation when the fragment is resumed and without animation otherwise.
                adapter.swapCursor(cursor);
                // The list should now be shown.
                if (isResumed()) {
                    setListShown(true);
                } else {
                    setListShownNoAnimation(true);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        switch (loader.getId()) {
            case 0:
                // Removes the adapter's reference to the cursor the loader is releasing.
                adapter.swapCursor(null);
                break;
        }

    }

    @Override
    public void onProgressStarted() {
    }

    @Override
    public void onProgress(String progressMessage) {
    }

    protected FeaturedAdapter createAdapter() {
        // Overridable factory; the adapter is built from the current settings and skin name.
        return new FeaturedAdapter(getActivity(), getSettings(), getSkinName(), null);
    }


}
