/*
 * Shows one story and, when swiping or navigation buttons are enabled, lets the user page through
 * the other stories of the selected instance. The pager first gets an adapter over a one-row
 * cursor holding only the requested id, so the story appears at once. If navigation is on, a
 * cursor loader then queries all stories, and onCursorLoaded swaps in the full list positioned on
 * that story. When sharing is enabled, a share action in the menu carries the title and link of
 * the page in view and is updated on each page change.
 */
package com.dradetia.core.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.MessageListener;
import com.dradetia.core.adapters.DetailFragmentAdapter;
import com.dradetia.core.fragments.StoryFragment;
import com.dradetia.core.widget.ShareProvider;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.SearchFlags;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

public class StoryActivity extends BaseFragmentActivity implements
        LoaderManager.LoaderCallbacks, MessageListener {

    private DetailFragmentAdapter adapter;
    private ViewPager pager;
    private String sortOrder;
    protected long instanceId;
    private long itemId;
    private int contentType;
    /**
     * The share, navigation-button and swipe flags are read from the settings in onCreate;
     * navigationEnabled is true if either of the last two is.
     */
    private boolean shareStatus;
    private boolean showNavigationButtons;
    private boolean swipeTo;
    private boolean navigationEnabled;
    private ShareProvider shareActionProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFlurryEventName("Story");

        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout.story);

        shareStatus = SettingsStore.isEnabled(SearchFlags.ShareStatus);
        showNavigationButtons = SettingsStore.isEnabled(SearchFlags.ShowNavigationButtons);
        swipeTo = SettingsStore.isEnabled(SearchFlags.SwipeTo);
        navigationEnabled = (swipeTo || showNavigationButtons);

        Resources resources = getResources();
        ViewGroup rootView = (ViewGroup) findViewById(ResourceIds.Id.story_layout_root);
        rootView.setBackgroundDrawable(new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_detail.png")));
        setRootView(rootView);

        Bundle extras = getIntent().getExtras();
        // This is -1 when no instance has been selected, and the value is placed into the stories
        // URI.
        instanceId = getSettings().getLong("Selected_InstanceID", -1);
        itemId = extras.getLong("com.dradetia.id");
        contentType = extras.getInt("com.dradetia.type");
        String actionText = extras.getString("com.dradetia.actiontext");
        sortOrder = extras.getString("com.dradetia.sort");
        String pageTitle = extras.getString("com.dradetia.pagetitle");
        boolean showDate = extras.getBoolean("com.dradetia.showDate");
        boolean showImage = extras.getBoolean("com.dradetia.showImage");

        getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_title.png")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!SettingsStore.isEnabled(AppFlags.HideTitles)) {
            getSupportActionBar().setTitle(pageTitle);
            getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Content type 8 defaults to the news layout and any other type to the social one; an
        // intent extra can override either.
        int defaultDetailLayoutId = (contentType == 8) ? ResourceIds.Layout.news_story_fragment : ResourceIds.Layout.social_story_fragment;
        int detailLayoutId = extras.getInt("com.dradetia.story_fragment_layout", defaultDetailLayoutId);

        // A one-row cursor with the requested id lets the pager show the story before the full
        // list loads, or when it never does.
        MatrixCursor emptyCursor = new MatrixCursor(new String[]{"_id"});
        emptyCursor.addRow(new Object[]{itemId});

        adapter = new DetailFragmentAdapter(getSupportFragmentManager(), emptyCursor, contentType, showDate, showImage, actionText, detailLayoutId);

        pager = (ViewPager) findViewById(ResourceIds.Id.story_pager);
        pager.setAdapter(adapter);

        if (shareStatus) {
            // Only installed when sharing is on; if no fragment exists yet for the page, the share
            // intent is left as it was.
            pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    StoryFragment fragment = (StoryFragment) adapter.getFragment(position);
                    if (fragment != null) {
                        updateShareIntent(fragment.getTitle(), fragment.getLink());
                    }
                }

            });
        }

        // Without navigation, the pager keeps the single-row cursor and no query runs.
        if (navigationEnabled) {
            getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    protected void onDestroy() {
        DisplayUtils.unbindDrawables(getRootView());
        setRootView(null);
        super.onDestroy();
        SQLiteDatabase.releaseMemory();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Resources resources = getResources();
        // The URI pattern takes the package name and the instance id; the query has no selection
        // and uses the sort order from the intent.
        Uri dataUri = Uri.parse(String.format(resources.getString(ResourceIds.String.stories_uri), getPackageName(), instanceId));
        String[] projection = resources.getStringArray(ResourceIds.Projection.stories_projection);
        return new CursorLoader(this, dataUri, projection, null, null, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
    }

    /**
     * Finds the index of the requested id by walking the cursor; for example, ids 5, 9, 12 with
     * itemId 9 give position 1.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && adapter != null && pager != null) {
            int itemPosition = 0;

            if (cursor.moveToFirst()) {
                do {
                    if (itemId == cursor.getLong(cursor.getColumnIndex("_id"))) {
                        break;
                    }

                    itemPosition += 1;
                } while (cursor.moveToNext());
            }

            // When the requested story is not in the list, it stays the only page.
            if (itemPosition >= cursor.getCount()) {
                // Here itemPosition equals the count: 3 for ids 5, 9, 12 with itemId 7, because
                // the walk ran off the end, and 0 for an empty cursor.
                MatrixCursor single = new MatrixCursor(new String[]{"_id"});
                single.addRow(new Object[]{itemId});
                cursor = single;
                itemPosition = 0;
            }

            // The adapter gets the position along with the cursor, and the pager moves after
            // notifyDataSetChanged so that the target page exists.
            adapter.swapCursor(cursor, itemPosition);
            adapter.notifyDataSetChanged();
            pager.setCurrentItem(itemPosition);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            // Removing the cursor from the adapter when the loader resets stops it from reading
            // data the loader has released.
            adapter.swapCursor(null, 0);
        }
    }

    @Override
    public void onMessage(String message) {
        // Messages from the fragments are treated as URLs and opened.
        DisplayUtils.openUrl(this, message);
    }

    /**
     * The text is the label, a space and the link, or just the link when the label is empty. The
     * provider is created lazily here or in onCreateOptionsMenu, whichever runs first.
     */
    private void updateShareIntent(String label, String link) {
        StringBuilder extraText = new StringBuilder();
        if (!StringUtils.isEmpty(label)) {
            extraText.append(label);
            extraText.append(" ");
        }

        extraText.append(link);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText.toString());
        shareIntent.setType("text/plain");

        if (shareActionProvider == null) {
            shareActionProvider = new ShareProvider(this);
            shareActionProvider.setShareHistoryFileName("share_history.xml");
        }

        shareActionProvider.setShareIntent(shareIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shareStatus) {
            if (shareActionProvider == null) {
                shareActionProvider = new ShareProvider(this);
                shareActionProvider.setShareHistoryFileName("share_history.xml");
            }

            com.actionbarsherlock.view.MenuItem shareItem = menu.add(0, ResourceIds.Id.story_share_action_item, 0, "Share");
            shareItem.setActionProvider(shareActionProvider);
            shareItem.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);

            // The page change sets the intent of later stories; the first one gets it here.
            StoryFragment fragment = (StoryFragment) adapter.getFragment(pager.getCurrentItem());
            // A page without a link does not set the intent here.
            if (fragment != null && fragment.getLink() != null) {
                updateShareIntent(fragment.getTitle(), fragment.getLink());
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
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

}
