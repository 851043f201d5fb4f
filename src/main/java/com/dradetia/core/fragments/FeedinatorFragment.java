/*
 * Shows a feed screen backed by cached JSON files, with a filter bar, an embedded web page,
 * pull-to-refresh and a "new content" indicator. setFeedSource must run before the activity is
 * created, because onActivityCreated builds the list, adapter, refresh panel and web view only
 * when instanceId is set. Loader 1 reads the feed rows and fills feedsById or feedList. Later
 * filter, click and refresh events go through loadFeed, which points the adapter at a cached file
 * or starts a DownloadTask. onSuccess and onFailure then decide whether to reload, collapse the
 * refresh panel or offer the new-content button.
 */
package com.dradetia.core.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.TransferCallback;
import com.dradetia.core.adapters.JsonFeedAdapter;
import com.dradetia.core.net.DownloadTask;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.GenericImageViewButton;
import com.dradetia.core.views.ListFilterView;
import com.dradetia.core.views.RefreshPullDownView;
import com.dradetia.core.views.SeedWebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Acts as its own loader callback, list click listener and download callback, so every
 * DownloadTask started with "this" reports back to onSuccess or onFailure here.
 */
public class FeedinatorFragment extends BaseDataFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, TransferCallback {

    private ListView list;
    private ListFilterView filterView;
    private JsonFeedAdapter adapter;
    private String instanceId;
    private TextView newContentLabel;
    private GenericImageViewButton newContentButton;
    private ImageView refreshArrow;
    private ProgressBar refreshProgress;
    private FrameLayout.LayoutParams listParams;
    private FrameLayout.LayoutParams refreshParams;
    private RefreshPullDownView refreshView;
    /**
     * Set true by dragRefresh once the list has been pulled past 90dp; it decides whether
     * releasing the touch starts a reload and keeps the panel open.
     */
    private Boolean refreshing;
    private TextView refreshText;
    /**
     * Holds Float.NaN while no pull is in progress; startPull records the starting Y value, and
     * onTouch ignores UP and CANCEL events while it is NaN.
     */
    private float touchStartY;
    /**
     * Static, so its value is shared by every instance of this fragment; it is set false only when
     * a group row is opened from the list.
     */
    private static Boolean feedActive;
    private SeedWebView detailWebView;
    private String sectionName;
    private String emptyText;
    /**
     * Read from settings during activity creation but never read back anywhere in this class.
     */
    private long selectedInstanceId;

    // In conjunction with the filter options we need some persistence for the selected
    // filter. It is passed to the slider bar when that is populated.
    protected long selectedFilterId = 0;
    /**
     * A value of -1 means the synthetic "All" row from the loader query, whose cache lives
     * directly under the instance folder instead of a per-feed subfolder.
     */
    private long selectedFeedId = -1;
    /**
     * A value of 0 uses feedsById and a filter bar; any other value builds feedList, writes it to
     * feed_list.json and shows it as a list of feeds.
     */
    private int feedType;

    /**
     * Keyed by feed _id, including -1 for "All"; each entry keeps its saved scroll position, which
     * restoreScroll reads and writes when the user switches feeds.
     */
    private Map<Long, FilterObject> feedsById = new HashMap<Long, FilterObject>();
    /**
     * Holds only the real feeds, in cursor order without the -1 row, so a list position from
     * onItemClick can be used as an index into it.
     */
    private List<FilterObject> feedList = new ArrayList<FilterObject>();

    public FeedinatorFragment() {
        super();
        setLayoutId(ResourceIds.Layout.feedinator_fragment);
    }

    /**
     * The empty-list key is built from sectionName, so with "News" the format "NoRecords%1$sFeed"
     * yields the key "NoRecordsNewsFeed". That value is taken from the map returned for both keys.
     */
    public void setFeedSource(int feedType, String instanceId) {
        this.feedType = feedType;
        this.instanceId = instanceId;
        this.sectionName = "News";
        this.emptyText = SettingsStore.getValues(new String[]{String.format("NoRecords%1$sFeed", sectionName), String.format("NoRecords%1$sFeedSearch", sectionName)}).get(String.format("NoRecords%1$sFeed", sectionName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The base fragment's view is placed at index 1 of the inflated layout, with a rule that
        // keeps it below the filter bar.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout view = (RelativeLayout)inflater.inflate(getLayoutId(), container, false);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layout.addRule(RelativeLayout.BELOW, ResourceIds.Id.list_filters);
        view.addView(v, 1, layout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.instanceId != null) {

            // setupListView must run before setupAdapter, and both must run before the cache is
            // loaded, because loadCachedFeed writes into the adapter.
            selectedInstanceId = getSettings().getLong("Selected_InstanceID", -1);
            feedActive = true;

            setupListView();
            setupAdapter();
            if (this.feedType == 0) {
                // Shows the list at once only if a cached feed.json already exists. Otherwise the
                // list stays hidden until a download or the loader supplies data.
                setListShown(loadCachedFeed("Feedinator/" + instanceId + "/", "feed.json"));
                long lastUpdate = getSettings().getLong("feedinatorLastUpdate" + instanceId, 0);
                // Refetches only when the last recorded update is more than 15 minutes old
                // (900,000 ms). The timestamp is stored per instanceId in onSuccess.
                if (System.currentTimeMillis() > lastUpdate + (1000 * 60 * 15)) {
                    // selectedFeedId is still -1 here, so onSuccess will match this download to
                    // the "All" feed.
                    fetchFeed("Feedinator/" + instanceId + "/", "feed.json", this, selectedFeedId);
                }
            } else {
                setListShown(loadCachedFeed("Feedinator/" + instanceId + "/", "feed_list.json"));

            }
            // Starts the feed query. onLoadFinished may then pick a single feed or build the
            // filter bar, and it can run before the views below are wired up.
            getLoaderManager().initLoader(1, null, this);

            //////////////////////////////////////// New Content Indicator /////////////////////////

            Drawable newContentButtonImage = getResources().getDrawable(ResourceIds.Drawable2.btn_new_content_available);
            // The button starts hidden and is shown only by onSuccess when fresh data arrives
            // while the user already has a populated list on screen.
            newContentButton = new GenericImageViewButton(getActivity(), GenericImageViewButton.ButtonMode.Tap, newContentButtonImage);

            FrameLayout newContentContainer = (FrameLayout) getView().findViewById(ResourceIds.Id.new_content_notification_container);
            newContentContainer.addView(newContentButton);

            newContentButton.setVisibility(View.GONE);
            newContentButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The new feed is not swapped in right away. A scroll listener waits until the
                    // first row sits exactly at the top, then reloads from cache once and removes
                    // itself.
                    list.smoothScrollToPosition(0);
                    hideNewContentButton();
                    list.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0) {
                                loadFeed(selectedFeedId, false );
                                list.setOnScrollListener(null);
                            }
                        }
                    });
                }
            });


            newContentLabel = (TextView) getView().findViewById(ResourceIds.Id.new_content_label);

            ////////////////////////////////////////// Pull Down to Refresh /////////////////////////////////////

            refreshView = (RefreshPullDownView) RefreshPullDownView.inflate(getActivity(), ResourceIds.Layout.refresh_pull_down, null);
            // The panel is added invisible and only made visible by startPull, so nothing shows
            // until a pull gesture begins at the top of the list.
            refreshArrow = (ImageView) refreshView.findViewById(ResourceIds.Id.refresh_arrow);
            refreshText = (TextView) refreshView.findViewById(ResourceIds.Id.refresh_text_view);
            refreshProgress = (ProgressBar) refreshView.findViewById(ResourceIds.Id.refresh_progress);

            FrameLayout refreshContainer = (FrameLayout) getView().findViewById(ResourceIds.Id.refresh_container);
            refreshContainer.addView(refreshView);
            refreshView.setVisibility(View.INVISIBLE);
            refreshing = false;

            detailWebView = (SeedWebView) getView().findViewById(ResourceIds.Id.detail_web);
            // JavaScript is enabled because showWebUrl loads arbitrary feed URLs into this view.
            detailWebView.getSettings().setJavaScriptEnabled(true);
            detailWebView.getSettings().setBuiltInZoomControls(false);

        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// This is purely a cosmetic method used to set various properties of the adapter view
    /// and get it ready to be used.
    private void setupListView() {

        Resources resources = this.getResources();
        list = this.getListView();

        list.setDividerHeight(resources.getDimensionPixelSize(ResourceIds.Dimen.feed_list_divider));
        list.setSelector(android.R.color.transparent);
        list.setCacheColorHint(resources.getColor(android.R.color.transparent));
        list.setClickable(true);
        list.setFocusable(true);
        list.setItemsCanFocus(true);
        list.setFastScrollEnabled(true);
        // The touch listener handles pull-to-refresh, and it needs refreshView and the other panel
        // views that onActivityCreated assigns after this call.
        list.setOnTouchListener(pullTouchListener);
        list.setOnItemClickListener(this);
        list.setOverscrollFooter(null);
        this.setEmptyText(emptyText);

        TextView emptyView = (TextView) list.getEmptyView();

        emptyView.setTextAppearance(getActivity(), ResourceIds.Style.feeds_empty_text);
        // The text color comes from the "TextColor" setting, with a fixed fallback string when the
        // setting is missing.
        emptyView.setTextColor(ColorUtils.parseColor(getSettings().getString("TextColor", "FF40FF00")));
        emptyView.setBackgroundResource(android.R.color.transparent);
        emptyView.setPadding(25, 25, 25, 25);
        emptyView.setGravity(Gravity.CENTER);
    }

    private void setupAdapter() {
        // The last argument is a fixed color passed to the adapter as "#26000000", alongside the
        // cell foreground color from settings.
        this.adapter = new JsonFeedAdapter(getActivity(), getSettings(), getSkinName(), ColorUtils.parseColor(getSettings().getString("CellForegroundColor", "00000000")), ColorUtils.parseColor("#26000000"));
        setListAdapter(adapter);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// This will configure a filter bar image, then configure the filter bar
    public void setupFilterView() {
        // Builds the format "<skins dir>/<skin>/%1$s", so each skin image below is found by
        // formatting a file name into that pattern.
        StringBuilder localPath = new StringBuilder(FileUtils.getDirectory(getActivity(), "skins", false, true).getPath()).append("/").append(getSkinName()).append("/%1$s");
        BitmapDrawable backgroundUnselected = new BitmapDrawable(getActivity().getResources(), String.format(localPath.toString(), "back_filter.png"));

        // Set up the appearance of the filter bar
        // Grab a copy of the filter bar from the layout
        filterView = (ListFilterView) getView().findViewById(ResourceIds.Id.list_filters);
        filterView.setScrollBackgrounds(new BitmapDrawable(getActivity().getResources(), String.format(localPath.toString(), "ind_slider_right.png")), new BitmapDrawable(getActivity().getResources(), String.format(localPath.toString(), "ind_slider_left.png")));
        // Apply the background image to the filter bar
        filterView.setBackgrounds(backgroundUnselected, backgroundUnselected, backgroundUnselected);
        // Set the listener
        filterView.setOnSliderBarChangeListener(filterListener);
        // Both the slider bar and the drop bar report to the same listener, so either one leads to
        // loadFeed with the chosen feed id.
        filterView.setOnDropBarChangeListener(filterListener);
        // Populate the filter bar
        filterView.inflateFilterBars(getSettings(), sectionName + "Feed", getSkinName());
    }

    /**
     * Slides the list and the panel so the list's top settles at closeAmount. For example, with
     * the list top at 150px and closeAmount 60dp at density 1, both views move up by 90px. When
     * refreshing, the panel stays open at 60dp and a deep reload starts.
     */
    private void animateRefreshPanel(final int closeAmount) {
        AccelerateDecelerateInterpolator local_interpolator = new AccelerateDecelerateInterpolator();

        if (refreshing) {
            hideNewContentButton();
            refreshArrow.setVisibility(View.INVISIBLE);
            refreshProgress.setVisibility(View.VISIBLE);
            refreshText.setText("Refreshing...");
            // Passes deepRefresh true, so the selected feed is downloaded again even if a cached
            // copy exists.
            loadFeed(selectedFeedId, true);
        } else {
            Matrix refreshArrowMatrix = new Matrix();
            // A rotation of 0 around the drawable center resets the arrow to point in its original
            // direction.
            refreshArrowMatrix.postRotate(0, refreshArrow.getDrawable().getBounds().width() / 2, refreshArrow.getDrawable().getBounds().height() / 2);
            refreshArrow.setImageMatrix(refreshArrowMatrix);

        }


        // The animation only moves the views visually. The real position is set in onAnimationEnd
        // through the layout margins, and clearAnimation there stops the view from snapping back.
        TranslateAnimation listAnimation = new TranslateAnimation(0, 0, 0, -(list.getTop() - closeAmount));
        listAnimation.setDuration(350);
        listAnimation.setInterpolator(local_interpolator);

        listAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                list.clearAnimation();
                listParams.setMargins(0, closeAmount, list.getRight(), list.getBottom());
                list.setLayoutParams(listParams);

                // The labels are reset only when no refresh is running; while refreshing, the
                // spinner and "Refreshing..." stay until onSuccess or onFailure collapses the
                // panel.
                if (!refreshing) {
                    refreshArrow.setVisibility(View.VISIBLE);
                    refreshProgress.setVisibility(View.INVISIBLE);
                    refreshText.setText("Pull To Refresh...");
                }

            }
        });


        TranslateAnimation underPanel = new TranslateAnimation(0, 0, 0, -(list.getTop() - closeAmount));
        underPanel.setDuration(350);
        underPanel.setInterpolator(local_interpolator);

        underPanel.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshView.clearAnimation();
                // Leaves closeAmount pixels of the panel showing above the list, so with
                // closeAmount 0 it is fully hidden behind the list.
                refreshParams.setMargins(0, -(refreshView.getHeight() - closeAmount), refreshView.getRight(), closeAmount);
                refreshView.setLayoutParams(refreshParams);
            }


        });
        list.startAnimation(listAnimation);
        refreshView.startAnimation(underPanel);
    }

    /**
     * The pull value is start Y minus current Y, so a drag downward is negative. For example, with
     * the list top at 0, a touch starting at 100 and now at 180 gives pull -80 and an active
     * position of 80px.
     */
    private void dragRefresh(int pull) {
        // The arrow state follows the list position before this pull is applied
        double listTop = list.getTop();
        double activePullPos = (list.getTop() - pull);

        // This equals activePullPos raised to 0.85, which damps the drag, so 100px becomes about
        // 50px. At 0 it is 0 times infinity, which gives NaN, hence the check below.
        double pullToScale = activePullPos * Math.pow(activePullPos, -0.15);
        if (Double.isNaN(pullToScale)) {
            pullToScale = 0;
        }

        listParams.setMargins(0, (int) (pullToScale), list.getRight(), list.getBottom());
        list.setLayoutParams(listParams);

        // The panel's top margin is its negative height plus the scaled pull, so the panel slides
        // down in step with the list above it.
        refreshParams.setMargins(0, (int) (-refreshView.getHeight() + pullToScale), refreshView.getRight(), (int) (-refreshView.getHeight() + (pullToScale * 2)));
        refreshView.setLayoutParams(refreshParams);


        Matrix refreshArrowMatrix = new Matrix();
        int px = refreshArrow.getDrawable().getBounds().width() / 2;
        int py = refreshArrow.getDrawable().getBounds().height() / 2;

        // Between 42dp and 90dp the arrow turns in proportion to the drag. At density 1, the step
        // is 180/48 = 3.75 degrees, so a list top of 66px gives -90 degrees.
        if (listTop > DisplayUtils.dipToPixels(42, getActivity()) && listTop <= DisplayUtils.dipToPixels(90, getActivity())) {
            refreshing = false;
            refreshText.setText("Pull To Refresh...");
            double angleStep = 180.0 / (DisplayUtils.dipToPixels(90, getActivity()) - DisplayUtils.dipToPixels(42, getActivity()));
            refreshArrowMatrix.postRotate((float) -(angleStep * (listTop - DisplayUtils.dipToPixels(42, getActivity()))), px, py);
            refreshArrow.setImageMatrix(refreshArrowMatrix);
        } else if (listTop <= DisplayUtils.dipToPixels(42, getActivity())) {
            refreshing = false;
            refreshText.setText("Pull To Refresh...");
            refreshArrowMatrix.postRotate(0, px, py);
            refreshArrow.setImageMatrix(refreshArrowMatrix);
        } else {
            // Past 90dp the arrow is flipped a full 180 degrees, and releasing now triggers a
            // refresh through animateRefreshPanel with 60dp.
            refreshing = true;
            refreshText.setText("Release To Refresh...");
            refreshArrowMatrix.postRotate(180, px, py);
            refreshArrow.setImageMatrix(refreshArrowMatrix);
        }
    }


    private void hideNewContentButton() {
        newContentButton.setVisibility(View.GONE);
        newContentLabel.setText("");
    }

    private void showNewContentButton() {
        newContentLabel.setText("New Content Available!");
        newContentButton.setVisibility(View.VISIBLE);
    }

    /**
     * Places the panel just above the list and records where the pull starts.
     */
    private void startPull(float startY) {
        if (listParams == null) {
            listParams = new FrameLayout.LayoutParams(list.getWidth(), list.getHeight());
        }
        if (refreshParams == null) {
            refreshParams = new FrameLayout.LayoutParams(refreshView.getWidth(), refreshView.getHeight());
        }
        refreshParams.setMargins(0, -refreshView.getHeight(), refreshView.getRight(), 0);
        refreshView.setLayoutParams(refreshParams);
        refreshView.setVisibility(View.VISIBLE);
        refreshView.invalidate();
        touchStartY = startY;
    }

    private View.OnTouchListener pullTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent me) {

            // Every new touch clears the pull state; startPull sets it again only when this touch
            // begins with the list scrolled to its very top.
            if (me.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartY = Float.NaN;
            }
            if (list.getChildCount() > 0) {
                if (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0) {
                    // Pulling is allowed for feed type 0 at any time; for other types only while
                    // feedActive is false, that is, after a group row has been opened.
                    if (!isFeedActive() || feedType == 0) {
                        // On API levels below Honeycomb every event falls through and returns
                        // false, so the list scrolls normally and pull-to-refresh is off.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            switch (me.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    startPull(me.getY());
                                    break;

                                case MotionEvent.ACTION_UP:
                                    if (Float.isNaN(touchStartY)) {
                                        break;
                                    }
                                    if (refreshing) {
                                        animateRefreshPanel(DisplayUtils.dipToPixels(60, getActivity()));
                                    } else {
                                        animateRefreshPanel(0);
                                    }
                                    break;

                                case MotionEvent.ACTION_CANCEL:
                                    if (Float.isNaN(touchStartY)) {
                                        break;
                                    }
                                    if (refreshing) {
                                        animateRefreshPanel(DisplayUtils.dipToPixels(60, getActivity()));
                                    } else {
                                        animateRefreshPanel(0);
                                    }
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    if (Float.isNaN(touchStartY)) {
                                        // A move that reaches the top of the list mid-gesture
                                        // starts the pull here, so the drag is measured from this
                                        // point and not from the original ACTION_DOWN.
                                        startPull(me.getY());
                                    }
                                    float eventCurY = me.getY();
                                    int pullAmount = (int) (touchStartY - eventCurY);
                                    if ((list.getTop() - pullAmount) >= 0) {
                                        // if we are at the top of the list dragging down, then this is a pull to refresh event
                                        //calc pull amount, scale it, move the layout down with the pull (list and refresh container)
                                        //spin the progress bar icons depending on the pull position
                                        dragRefresh(pullAmount);
                                        // Consuming the event stops the list from scrolling while
                                        // the panel is being dragged.
                                        return true;
                                    } else {
                                        // Dragging back above the start point ends the pull early,
                                        // settling the panel as if the finger had been lifted.
                                        if (refreshing) {
                                            animateRefreshPanel(DisplayUtils.dipToPixels(60, getActivity()));
                                        } else {
                                            animateRefreshPanel(0);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
            return false;
        }
    };


    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// This listener is triggered when the filter bar listeners are activated by a user clicking
    /// on something in the filter list
    private ListFilterView.FilterChangeListener filterListener = new ListFilterView.FilterChangeListener() {
        @Override
        public void onSliderBarFilterChanged(View buttonView, long feedId) {
            // We have switched the selected item of the filter, so now we must load a new list view
            // and display its contents.
            loadFeed(feedId, false);
        }

        @Override
        public void onTabBarFilterChanged(View view, long filterId, int position) {
        }

        @Override
        public void onDropBarFilterChanged(View buttonView, long feedId, String value) {
            loadFeed(feedId, false);
        }
    };

    /**
     * For feed type 0, feedId is a feed _id looked up in feedsById; for other types, it is a list
     * position into feedList, and it also becomes selectedFeedId. deepRefresh forces a download
     * before the cache is read.
     */
    public void loadFeed(long feedId, Boolean deepRefresh) {

        hideNewContentButton();

        FilterObject filter;
        if (feedType == 0) {
               filter = feedsById.get(feedId);
            } else {
            selectedFeedId = feedId;
            filter = feedList.get((int)feedId);
        }
        // A download may report before the loader has read the feeds; a plain filter (no page,
        // no saved scroll) stands in until then.
        if (filter == null) {
            // A default FilterObject has an empty url, which hides the web view, scroll position 0
            // and actionType -101, which picks the news empty text.
            filter = new FilterObject();
        }
        // A non-empty url fills the web view and sets feedActive true before the list content is
        // decided.
        showWebUrl(filter.url);
        if (feedId != -1) {
            if (deepRefresh) {
                fetchFeed("Feedinator/" + instanceId + "/" + filter.id + "/", "feed.json", this, feedId);
                setListShown(true);
            }
            // A missing cache file starts a download and hides the list; the list then returns
            // through onSuccess or onFailure.
            if (!loadCachedFeed("Feedinator/" + instanceId + "/" + filter.id + "/", "feed.json")) {
                fetchFeed("Feedinator/" + instanceId + "/" + filter.id + "/", "feed.json", this, feedId);
                setListShown(false);
            } else {
                setListShown(true);
            }

        } else {
            if (deepRefresh) {
                fetchFeed("Feedinator/" + instanceId + "/", "feed.json", this, feedId);
                setListShown(true);
            }
            if (!loadCachedFeed("Feedinator/" + instanceId + "/", "feed.json")) {
                fetchFeed("Feedinator/" + instanceId + "/", "feed.json", this, feedId);
                setListShown(false);
            } else {
                setListShown(true);
            }

        }
        // restoreScroll runs after the adapter has been pointed at the new file, so the saved row
        // position applies to the new feed's rows.
        restoreScroll(filter.scrollPosition, feedId);
        if (isAdded()) {
            // The empty-list text follows the feed's action type; any value not listed here keeps
            // the previous text.
            switch (filter.actionType) {
                case -101:
                    this.emptyText = SettingsStore.getString("NoRecordsNewsFeed");
                    break;
                case 1:
                    this.emptyText = SettingsStore.getString("NoRecordsVideoFeed");
                    break;
                case 2:
                    this.emptyText = SettingsStore.getString("NoRecordsPhotoFeed");
                    break;
                case 3:
                    this.emptyText = SettingsStore.getString("NoRecordsSocialFeed");
                    break;
                case 4:
                    this.emptyText = SettingsStore.getString("NoRecordsSocialFeed");
                    break;
            }
            setEmptyText(this.emptyText);
        }
    }


    public Boolean isFeedActive() {
        return feedActive;
    }
    /**
     * For feed types other than 0, this also reloads the cached feed list, showing the list only
     * when that cache file exists.
     */
    public void showFeedList() {
        feedActive = true;
        this.detailWebView.setVisibility(View.GONE);
        if (feedType == 1)
            setListShown(loadCachedFeed("Feedinator/" + instanceId + "/", "feed_list.json"));
    }
    /**
     * Only feed type 0 keeps per-feed scroll positions. Switching feeds saves the current top row
     * into the previously selected feed's entry, then jumps to the saved row of the new one.
     * Picking the same feed again scrolls to the top.
     */
    private void restoreScroll(int scrollPos, long feedID) {
        if (feedType == 0) {
            if (selectedFeedId != feedID) {
                feedsById.get(selectedFeedId).scrollPosition = getListView().getFirstVisiblePosition();
                getListView().setSelection(scrollPos);
                selectedFeedId = feedID;
            } else {
                    list.smoothScrollToPosition(0);

            }
        }
    }
    /**
     * Returns true and points the adapter at the file when the cached JSON exists; otherwise the
     * adapter keeps its previous data.
     */
    private Boolean loadCachedFeed(String folder, String feedJson) {
        File rootDir = FileUtils.getDirectory(EventApplication.getInstance(), "feeds", folder, true, true);

        File feedCacheFile = new File(rootDir, feedJson);
        if (feedCacheFile.exists()) {
            adapter.setJsonFile(feedCacheFile);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * The folder and file values are cast to String, so callers must pass strings. The URL is the
     * "CloudDirectory" setting, then "Feeds/", then the folder and file. Background prefetches
     * pass a null callback and a null id.
     */
    public <T> void fetchFeed(T folder, T feedJson, final TransferCallback callback, Long feedId)
    {
        DownloadTask downloadTask = new DownloadTask(callback);

        // execute the DownloadTask from the UI thread to download resources in the background
        downloadTask.execute(getSettings().getString("CloudDirectory", "") + "Feeds/" + (String) folder + (String) feedJson, feedId);
    }

    @Override
    public <T> void onFailure(T source) {
        // Whatever the error, a running refresh is collapsed and the list is shown again, so the
        // screen never stays on the spinner.
        if (source == DownloadTask.LoadError.NoDataConnection) {
            DisplayUtils.showNoConnectionMessage(getActivity());
        }
        if (refreshing) {
            refreshing = false;
            animateRefreshPanel(0);
        }
        setListShown(true);

    }

    @Override
    public <T> void onSuccess(T result) {
        TransferInfo transferInfo = (TransferInfo)result;
        // Only a download whose transfer size equals selectedFeedId is applied to the visible
        // list. For example, a background prefetch of a different feed falls through without
        // changing the screen.
        if (transferInfo.size == selectedFeedId) {

            if (refreshing) {
                refreshing = false;
                animateRefreshPanel(0);
                loadFeed(selectedFeedId, false);
            } else {

                // If the user already has a populated list and the feed is active, the new data
                // waits behind the button; an empty list loads straight away.
                if (!(list.getChildCount() == 0) && feedActive) {

                    showNewContentButton();
                } else {
                    loadFeed(selectedFeedId, false);
                }

                // The timestamp is written only on this path, so a pull refresh does not move the
                // 15-minute staleness window.
                getSettings().edit().putLong("feedinatorLastUpdate" + instanceId, System.currentTimeMillis()).commit();
            }
        } else if (transferInfo.size == 1001) {
            JsonNode feedItem = adapter.getNode(0);
            if (feedItem != null) {
                String title = feedItem.get("Title").getValueAsText();
                openFeedItem(feedItem.get("FeedID").getValueAsText(), title);
            }

        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        android.content.res.Resources res = getActivity().getResources();

        Loader<Cursor> loader = null;

        if (id == 1) {
            // Only loader id 1 is handled; any other id returns null.
            Uri baseUri = Uri.parse(String.format(res.getString(ResourceIds.String.sql_uri), getActivity().getPackageName()));

            // Quotes in the id are doubled so it can't break out of the SQL string literal
            loader = new CursorLoader(getActivity(), baseUri, res.getStringArray(ResourceIds.Projection.feedinator_projection),
                    "SELECT -1 AS _id, 1 AS InstanceID, -1 AS FeedinatorGroupID, '   All' AS Name, '' AS Description, '' AS URL, -101 AS ActionType, 0 AS ApiType, 0 AS DisplayFormat, 0 AS ShowImage, 0 AS ShowPostData UNION SELECT * FROM FeedinatorFeeds WHERE FeedinatorFeeds.FeedinatorGroupId = '" + instanceId.replace("'", "''") + "'",
                    null, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 1:
                // A count of more than 1 means at least one real feed besides the synthetic "All"
                // row from the query; otherwise nothing is built.
                if (data != null && data.moveToFirst() && data.getCount() > 1) {
                    int cursorCount = data.getCount();

                    if (feedType == 0) {
                        do {
                            FilterObject filter = new FilterObject();
                            filter.id = data.getInt(data.getColumnIndex("_id"));
                            filter.feedinatorGroupID = data.getInt(data.getColumnIndex("FeedinatorGroupID"));
                            filter.name = data.getString(data.getColumnIndex("Name"));
                            filter.description = data.getString(data.getColumnIndex("Description"));
                            filter.url = data.getString(data.getColumnIndex("URL"));
                            filter.scrollPosition = 0;

                            // A count of 2 means a single real feed. That feed is selected and
                            // shown from its cache, and it is downloaded only if the instance's
                            // last update is older than 15 minutes.
                            if (cursorCount == 2 && filter.id != -1) {
                                // only 1 feed exists available--just show it
                                selectedFeedId = filter.id;
                                this.showWebUrl(filter.url);
                                setListShown(loadCachedFeed("Feedinator/"+instanceId+"/" + filter.id + "/", "feed.json"));
                                long lastUpdate = getSettings().getLong("feedinatorLastUpdate" + instanceId, 0);
                                if (System.currentTimeMillis() > lastUpdate + (1000 * 60 * 15)) {
                                    fetchFeed("Feedinator/" + instanceId + "/" + filter.id + "/", "feed.json", this, selectedFeedId);
                                }
                            } else if (filter.id != -1) {
                                // With several feeds, each real feed is prefetched in the
                                // background with no callback, so later filter switches can find a
                                // cached file.
                                fetchFeed("Feedinator/" + instanceId + "/" + filter.id + "/", "feed.json", null, null);
                            }
                            feedsById.put((long) filter.id, filter);
                        } while (data.moveToNext());
                        // The cursor is rewound because the filter bar and the drop bar read it
                        // again from the first row.
                        data.moveToFirst();
                        if (cursorCount > 2) {
                            setupFilterView();
                            selectedFeedId = -1;
                            // Up to 5 rows, meaning "All" plus four feeds, use the slider bar.
                            // Larger counts use a drop-down, first filled with a "loading..."
                            // placeholder and then with the cursor itself.
                            if (cursorCount <= 5) {
                                filterView.setSliderLazyLoad(true);
                                filterView.clearFilter();
                                filterView.populateSliderBar(
                                        data,
                                        selectedFilterId,
                                        getSettings()
                                                .getString("ButtonTextColor", "FF40FF00"));
                            new StringBuilder();
                            } else {
                                String[] cols = new String[]{"Name"};
                                int[] textViewIds = new int[]{android.R.id.text1};
                                String[] from = new String[]{"_id", "Name"};
                                MatrixCursor matrixCursor = new MatrixCursor(from);
                                matrixCursor.addRow(new Object[]{-1, "loading..."});

                                SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, matrixCursor, cols, textViewIds, 0);
                                filterView.showFilter(cursorAdapter);

                                // The first cursor row's id becomes the drop bar's default
                                // selection.
                                int defaultId = data.getInt(data.getColumnIndex("_id"));

                                cols = new String[]{"Name"};
                                textViewIds = new int[]{android.R.id.text1};
                                cursorAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, data, cols, textViewIds, 0);
                                cursorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                filterView.populateDropBar(
                                        cursorAdapter,
                                        "Select",
                                        defaultId);
                                new StringBuilder();
                            }
                        }
                    } else {
                        // A count of 2 shows the previously written feed list from cache right
                        // away, before it is rebuilt below.
                        if (data.getCount() == 2) {
                            setListShown(loadCachedFeed("Feedinator/" + instanceId + "/", "feed_list.json"));
                        }
                        feedList.clear();
                        do {
                            FilterObject filter = new FilterObject();
                            if (data.getInt(data.getColumnIndex("_id")) != -1) {
                                filter.id = data.getInt(data.getColumnIndex("_id"));
                                filter.feedinatorGroupID = data.getInt(data.getColumnIndex("FeedinatorGroupID"));
                                filter.name = data.getString(data.getColumnIndex("Name"));
                                filter.description = data.getString(data.getColumnIndex("Description"));
                                filter.url = data.getString(data.getColumnIndex("URL"));
                                // Feeds with ActionType 2 are not prefetched but keep that action
                                // type, so onItemClick opens them as detail screens. Any other
                                // type keeps the default -101 and has its feed downloaded.
                                if (data.getInt(data.getColumnIndex("ActionType")) != 2) {
                                    fetchFeed("Feedinator/" + instanceId + "/" + filter.id + "/", "feed.json", null, null);
                                } else {
                                    filter.actionType = data.getInt(data.getColumnIndex("ActionType"));
                                }
                                feedList.add(filter);
                            }
                        } while (data.moveToNext());
                        File rootDir = FileUtils.getDirectory(EventApplication.getInstance(), "feeds", "Feedinator/" + instanceId, true, false);
                        File feedCacheFile = new File(rootDir, "feed_list.json");
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // Jackson writes each entry through its annotated getters, so the file
                            // uses the same field names as a downloaded feed, and the adapter can
                            // show feeds as rows.
                            mapper.writeValue(feedCacheFile, feedList);
                            adapter.setJsonFile(feedCacheFile);
                            adapter.notifyDataSetChanged();
                            setListShown(true);
                        } catch (JsonGenerationException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private class FilterObject {
        String description;
        String url = "";
        String profileImageUrl = "";
        int scrollPosition;
        int feedinatorGroupID;
        int displayFormat = -101;
        int actionType = -101;
        long creationDate = 0;
        int id;
        String name;

        @JsonProperty("FeedID")
        public int getId() {
            return id;
        }
        @JsonProperty("FeedGroupID")
        public int getFeedinatorGroupID() {
            return feedinatorGroupID;
        }
        @JsonProperty("Title")
        public String getName() {
            return name;
        }
        @JsonProperty("Content")
        public String getDescription() {
            return description;
        }
        @JsonProperty("ProfileImageURL")
        public String getUrl() {
            // The "ProfileImageURL" value comes from profileImageUrl, which nothing in this class
            // sets, so feeds are written with it empty.
            return profileImageUrl;
        }
        @JsonProperty("DisplayFormat")
        public int getDisplayFormat() {
            return displayFormat;
        }
        @JsonProperty("ActionType")
        public int getActionType() {
            return actionType;
        }
        @JsonProperty("ShowImage")
        public Boolean getShowImage() {
            return false;
        }
        @JsonProperty("ShowPostDate")
        public Boolean ShowPostDate() {
            return false;
        }
        @JsonProperty("CreationDate")
        public long getCreationDate() {
            return creationDate;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JsonNode feedItem = adapter.getNode(position);
        // Clicks are ignored while the list is pulled down, so releasing a pull does not also open
        // a row.
        if (feedItem != null && list.getTop() == 0) {
            int actionType = feedItem.get("ActionType").getValueAsInt();
            String title = feedItem.get("Title").getValueAsText();
            String actionData = "";
            switch (actionType) {
                case -101:

                        Log.v("TEST","Item Clicked "+position+"     action "+actionType+"  Show group feed");
                        // A group row loads its feed using the row position and clears feedActive,
                        // which enables pull-to-refresh for non-zero feed types.
                        loadFeed(position, false);
                        feedActive = false;

                    break;
                case 1:
                    // Only the first entry of LinkList is used; an empty list leaves actionData
                    // empty and nothing is launched.
                    if (feedItem.get("LinkList").size() > 0) {
                        actionData = feedItem.get("LinkList").get(0).getTextValue();
                    }
                    if (actionData.length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setDataAndType(Uri.parse(actionData), "video/mp4");
                        startActivity(intent);
                    }
                    break;
                case 2:
                    openFeedItem(feedItem.get("FeedID").getValueAsText(), title);
                    break;
                case 3:
                    Intent intent = new Intent();
                    // The activity class name comes from the pattern returned by
                    // getActivityClassPattern, and the whole item is passed along as its JSON
                    // text.
                    intent.setClassName(getActivity().getPackageName(), String.format(getActivityClassPattern(), "FeedinatorStoryActivity"));
                    intent.putExtra("com.dradetia.json_object", feedItem.toString());
                    startActivity(intent);
                    break;
                case 4:
                    if (feedItem.get("LinkList").size() > 0) {
                        actionData = feedItem.get("LinkList").get(0).getTextValue();
                    }
                    if (actionData.length() > 0) {
                        DisplayUtils.openUrl(getActivity(), actionData);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean showWebUrl(String url) {
        boolean success = true;
        if (url.length() > 0) {
            feedActive = true;
            detailWebView.setVisibility(View.VISIBLE);
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            detailWebView.loadUrl(url);
        } else {
            detailWebView.setVisibility(View.GONE);
            success = false;
        }
        return success;
    }

    /**
     * The path matches the per-feed cache folder that loadFeed and the prefetches write to, so the
     * launched screen reads the same feed.json.
     */
    private void openFeedItem(String feedID, String title) {
        File rootDir = FileUtils.getDirectory(EventApplication.getInstance(), "feeds", "Feedinator/"+instanceId+"/"+feedID+"/", true, true);
        File feedCacheFile = new File(rootDir, "feed.json");
        ActivityLauncher.launchScreen(getActivity(), getSettings(), getFragmentManager(), 1001, -1, title, feedCacheFile.getPath());

    }
}
