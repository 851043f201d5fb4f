/*
 * Shows a loader-backed list of records of one data type (event, item, vendor, sponsor or a
 * numbered generic list), optionally limited to one parent record. `configure` must run before
 * `onActivityCreated`, because that method reads the type name, term keys and data type it stores.
 * `onActivityCreated` builds the views, adapter and list URI, then starts loader 0 for the rows
 * and, for events with the date slider enabled, loader 2 for the time intervals. Slider, filter,
 * sort and favorite changes all rebuild the where clause and restart loader 0 through `reload`. A
 * row click opens a URL, a results page or a detail view, depending on settings.
 */
package com.obvavia.fawg.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavia.fawg.R;
import com.obvavia.fawg.activities.DataListActivity;
import com.obvavia.fawg.adapters.EventListCursorAdapter;
import com.obvavia.fawg.dispatch.UriDispatcher;
import com.obvavia.fawg.filter.SearchFilter;
import com.obvavia.fawg.views.ListCellView;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.activities.callbacks.MarkerListener;
import com.dradetia.core.activities.callbacks.ProgressListener;
import com.dradetia.core.activities.callbacks.TagMarker;
import com.dradetia.core.controllers.ListViewHeaderControl;
import com.dradetia.core.fragments.BaseDataFragment;
import com.dradetia.core.fragments.DataDetailFragment;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.menu.UserDataType;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.DateSliderView;
import com.dradetia.core.views.FeaturedContentView;
import com.dradetia.core.views.FilterBarView;

import java.util.Date;
import java.util.HashMap;

/**
 * List fragment that also acts as its own loader callback, as the scroll listener driving the
 * sticky category header, and as the filter bar's listener for clear and text clicks.
 */
public class DataListFragment extends BaseDataFragment implements LoaderManager.LoaderCallbacks<Cursor>, AbsListView.OnScrollListener, MarkerListener, TagMarker, FilterBarView.FilterBarListener {

    /**
     * Contract the host activity must meet; `onAttach` casts the activity to it and throws
     * `ClassCastException` otherwise. `buildWhereClause` and `getSortOrder` accept a null filter
     * state.
     */
    public interface OnDataListFragmentListener {
        public SearchFilter getFilterState();
    }

    private OnDataListFragmentListener listener;
    /**
     * Id of the selected row, where -1 means none. It is saved as "curID", restored on recreation,
     * and overwritten with the first row's id each time loader 0 returns rows.
     */
    private long selectedId = -1;
    /**
     * Last value chosen on the date slider: -2 for Coming Up, -1 for All, otherwise an interval
     * StartDate. It is handed back to the slider when its buttons are rebuilt, so the same button
     * stays selected.
     */
    private long selectedInterval = -1;
    private int selectedPosition = 0;
    /**
     * The first `onResume` skips `reload` because `onActivityCreated` has just started loader 0;
     * every later resume reloads.
     */
    private boolean firstResume = true;
    /**
     * Seconds before and after now that form the Coming Up window, read from settings with a
     * default of 0. A positive pre-duration also adds the Coming Up slider button.
     */
    private int comingPreDuration;
    private int comingPostDuration;
    private boolean favoritesFilterActive;
    private boolean comingUpFilterActive;
    /**
     * Base sort clause from `configure`, replaced by `changeSort`; `getSortOrder` falls back to it
     * when the filter state chooses no usable sort.
     */
    private String sortOrder;

    /**
     * True when the activity layout has a visible detail_fragment container, so selections are
     * shown beside the list instead of in a new activity.
     */
    private boolean detailPane;

    private long instanceId;
    private String typeName;
    private String[] projection;
    private DataType dataType;
    private int genericListNumber;
    private DataType parentType;
    private long parentId;
    private TextView headerView;
    private EventListCursorAdapter adapter;
    private String listUri;
    private DateSliderView dateSlider;
    private FilterBarView filterBar;
    ListViewHeaderControl headerControl;
    private FeaturedContentView featuredContent;
    private FrameLayout filterInfoContainer;
    /**
     * SQL fragment from the date slider; an empty value means no time restriction in
     * `buildWhereClause`.
     */
    private String filterWhere;
    /**
     * Set only for sponsor lists. When set, loader results are scanned to decide whether category
     * headers are shown.
     */
    private boolean categoryGrouped;

    /**
     * Empty-list messages, one per filter situation, chosen by `updateEmptyText` in priority
     * order.
     */
    private String emptyTextGeneral;
    private String emptyTextFavorite;
    private String emptyTextComingUp;
    private String emptyTextSearch;
    /**
     * Placeholder tokens set by `configure`; `onActivityCreated` replaces them in the empty-text
     * settings with the configured singular and plural terms.
     */
    private String termKey;
    private String termPluralKey;

    /**
     * Converts a slider choice into `filterWhere` and restarts the list query.
     */
    private DateSliderView.OnSliderBarChangeListener sliderListener = new DateSliderView.OnSliderBarChangeListener() {

        @Override
        public void onSliderChanged(View view, long interval) {

            selectedInterval = interval;

            StringBuilder builder = new StringBuilder();
            comingUpFilterActive = false;

            // -2 selects the "Coming Up" window, -1 shows all intervals
            if (interval == -2) {
                comingUpFilterActive = true;
                Date d = new Date();
                builder.append("StartDate >= ");
                builder.append((d.getTime() / 1000) - comingPreDuration);
                builder.append(" AND StartDate <= ");
                builder.append((d.getTime() / 1000) + comingPostDuration);
            } else if (interval != -1) {
                builder.append("StartDate >= ");
                builder.append(interval);
                builder.append(" AND StartDate < (SELECT EndDate FROM TimeIntervals WHERE StartDate = ");
                builder.append(interval);
                builder.append(")");
            }

            // `comingUpFilterActive` is already set at this point, so the empty text matches the
            // new choice before the reload runs.
            updateEmptyText();

            filterWhere = builder.toString();
            reload();
        }

    };

    /**
     * The layout id set here is inflated in `onCreateView` around the base fragment's view.
     */
    public DataListFragment() {
        super();
        setLayoutId(R.layout.data_list_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container, no view is created and the fragment has no UI.
        if (container == null) {
            return null;
        }

        // The base fragment's list view is placed inside this fragment's layout at child index 1,
        // below the filter info container, so the filter bar sits above the list.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout v = (RelativeLayout) inflater.inflate(getLayoutId(), container, false);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutparams.addRule(RelativeLayout.BELOW, R.id.list_filter_info_container);
        v.addView(view, 1, layoutparams);

        return v;

    }

    /**
     * Stores the list's data type, generic list number, parent and projection, and returns the
     * settings prefix for the type. For example, a List with number 3 gets the screen name "List
     * 3" and the tokens "LIST3TERM" and "LIST3STERM".
     */
    public String configure(DataType dt, int glistNo, String sort, String[] proj, DataType pt, long parentID) {
        sortOrder = sort;
        projection = proj;

        setDataType(dt);
        setGenericListNumber(glistNo);
        setParentType(pt);
        setParentId(parentID);

        typeName = DataType.getSettingPrefix(dt, glistNo);

        switch (dt) {
            case Event:
                setScreenName("Event List");
                termKey = "EVENTTERM";
                termPluralKey = "EVENTSTERM";
                break;
            case Item:
                setScreenName("Item List");
                termKey = "ITEMTERM";
                termPluralKey = "ITEMSTERM";
                break;
            case Vendor:
                setScreenName("Vendor List");
                termKey = "VENDORTERM";
                termPluralKey = "VENDORSTERM";
                break;
            case Sponsor:
                setScreenName("Sponsor List");
                termKey = "SPONSORTERM";
                termPluralKey = "SPONSORSTERM";
                break;
            case List:
                setScreenName(String.format("List %1$s", glistNo));
                termKey = String.format("LIST%1$sTERM", glistNo);
                termPluralKey = String.format("LIST%1$sSTERM", glistNo);
                break;
        }
        return typeName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Resources res = getResources();
        // The singular and plural terms come from settings keyed on the type prefix, such as
        // "Term" followed by `typeName`, and default to empty.
        String term = getSettings().getString(String.format("Term%1$s", typeName), "");
        String termPlural = getSettings().getString(String.format("Term%1$sPlural", typeName), "");
        String emptySettingKeyGeneral = String.format("NoRecords%1$sGeneral", typeName);
        String emptySettingKeyFavorite = String.format("NoRecords%1$sFavorite", typeName);
        String emptySettingKeyComingUp = String.format("NoRecords%1$sComingUp", typeName);
        String emptySettingKeySearch = String.format("NoRecords%1$sSearch", typeName);

        // All four messages are fetched in one call. A message missing from the store becomes "No
        // results."; otherwise its term tokens are replaced with the configured terms.
        HashMap<String, String> emptyTextStrings = SettingsStore.getValues(emptySettingKeyGeneral, emptySettingKeyFavorite, emptySettingKeyComingUp, emptySettingKeySearch);

        if (emptyTextStrings.get(emptySettingKeyGeneral) != null) {
            emptyTextGeneral = emptyTextStrings.get(emptySettingKeyGeneral).replace(termKey, term).replace(termPluralKey, termPlural);
        } else {
            emptyTextGeneral = "No results.";
        }
        if (emptyTextStrings.get(emptySettingKeyFavorite) != null) {
            emptyTextFavorite = emptyTextStrings.get(emptySettingKeyFavorite).replace(termKey, term).replace(termPluralKey, termPlural);
        } else {
            emptyTextFavorite = "No results.";
        }
        if (emptyTextStrings.get(emptySettingKeyComingUp) != null) {
            emptyTextComingUp = emptyTextStrings.get(emptySettingKeyComingUp).replace(termKey, term).replace(termPluralKey, termPlural);
        } else {
            emptyTextComingUp = "No results.";
        }
        if (emptyTextStrings.get(emptySettingKeySearch) != null) {
            emptyTextSearch = emptyTextStrings.get(emptySettingKeySearch).replace(termKey, term).replace(termPluralKey, termPlural);
        } else {
            emptyTextSearch = "No results.";
        }

        ListView listview = getListView();

        // Divider color and height come from the DividerColor setting and a dimension resource;
        // the transparent selector and cache hint leave row backgrounds to the cells.
        listview.setDivider(new ColorDrawable(ColorUtils.parseColor(getSettings().getString("DividerColor", "00000000"))));
        listview.setDividerHeight(res.getDimensionPixelSize(R.dimen.data_list_divider));
        listview.setSelector(android.R.color.transparent);
        listview.setCacheColorHint(res.getColor(android.R.color.transparent));
        listview.setClickable(true);
        listview.setFocusable(true);
        listview.setItemsCanFocus(true);
        listview.setFastScrollEnabled(true);
        listview.setOnScrollListener(this);
        listview.setOverscrollFooter(null);

        // Gives the list its empty text view before that view is fetched and styled below.
        setEmptyText("");

        TextView empty = (TextView) listview.getEmptyView();
        empty.setTextAppearance(getActivity(), R.style.data_list_empty_text);
        empty.setTextColor(ColorUtils.parseColor(getSettings().getString("TextColor", "000000")));
        empty.setBackgroundResource(android.R.color.transparent);
        empty.setPadding(25, 25, 25, 25);
        empty.setGravity(Gravity.CENTER);

        // `instanceId` is used in the list URI and in the interval query of loader 2.
        instanceId = Instance.getSelectedInstanceId(getSettings());

        String packageName = getActivity().getPackageName();

        // The per-parent URI format is used only when a parent type is set and the parent id is
        // positive; otherwise the whole type's list URI is used.
        if (getParentType() != DataType.None && getParentId() > 0) {
            listUri = String.format(getResources().getString(R.string.data_type_list_for_parent_uri),
                    packageName, instanceId, getDataType(), getGenericListNumber(), getParentType(), getParentId());
        } else {
            listUri = String.format(getResources().getString(R.string.data_type_list_uri),
                    packageName, instanceId, getDataType(), getGenericListNumber());
        }

        headerView = (TextView) getView().findViewById(R.id.list_header);
        headerView.setBackgroundColor(ColorUtils.parseColor(getSettings().getString("CellHeaderColor", "000000")));
        headerView.setTextColor(ColorUtils.parseColor(getSettings().getString("HeaderTextColor", "FF40FF00")));

        // Featured content is created only for event lists with the feature flag, so it stays null
        // for other lists.
        if (SettingsStore.isEnabled(typeName, ModuleFlags.FeatureContentEnabled) && getDataType() == DataType.Event) {
            featuredContent = new FeaturedContentView(getActivity());
            featuredContent.init(getSettings(), this.getTypeName(), getSkinName(), getActivity().getSupportFragmentManager(), this.getLoaderManager(), 7);
        }
        filterInfoContainer = (FrameLayout) getView().findViewById(R.id.list_filter_info_container);
        filterBar = (FilterBarView) View.inflate(getActivity(), R.layout.filter_bar, null);
        filterInfoContainer.addView(filterBar);

        // Saving is treated as enabled when the activity has no filter state yet.
        boolean isSaveDisabled = false;
        if (((DataListActivity) getActivity()).getFilterState() != null) {
            isSaveDisabled = ((DataListActivity) getActivity()).getFilterState().isSaveDisabled();
        }
        filterBar.initializeWithTextClickDisabled(this, getSettings(), typeName, getSkinName(), isSaveDisabled);
        getView().invalidate();


        // Loader 2 fills the slider with time intervals; it starts only when the slider exists,
        // which `onCursorLoaded` relies on when it calls `populateButtons`.
        if (SettingsStore.isEnabled(typeName, ModuleFlags.DateSliderEnabled) && getDataType() == DataType.Event) {
            dateSlider = (DateSliderView) View.inflate(getActivity(), R.layout.date_slider_bar, null);
            dateSlider.applySkin(getSettings(), getSkinName());
            dateSlider.setOnSliderBarChangeListener(sliderListener);
            this.getLoaderManager().initLoader(2, null, this);
            dateSlider.updateSliderVisibility();
        }


        FrameLayout headerContainer = (FrameLayout) getView().findViewById(R.id.header_container);
        headerControl = (ListViewHeaderControl) View.inflate(getActivity(), R.layout.listview_header_controller, null);
        // Either the featured content or the slider may be null here, depending on the type and
        // flags checked above.
        headerControl.setup(featuredContent, dateSlider, headerView, listview, this);
        headerContainer.addView(headerControl);

        setCategoryGrouped((getDataType() == DataType.Sponsor));

        // The Coming Up window sizes used by the slider listener and by the interval rows of
        // loader 2.
        comingPreDuration = getSettings().getInt("EventComingPreDuration", 0);
        comingPostDuration = getSettings().getInt("EventComingPostDuration", 0);

        adapter = createAdapter();
        adapter.setHeaderControl(headerControl);

        setListAdapter(adapter);
        // The list stays hidden until loader 0 delivers, and the header stays hidden until a load
        // shows it is enabled and has rows.
        setListShown(false);
        headerView.setVisibility(View.GONE);

        View detailsFrame = getActivity().findViewById(R.id.detail_fragment);
        detailPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

        // Restores the selection saved by `onSaveInstanceState`.
        if (savedInstanceState != null) {
            // Restore last state for checked position.
            selectedPosition = savedInstanceState.getInt("curChoice", 0);
            selectedId = savedInstanceState.getLong("curID", -1);
        }

        // In two-pane mode, a saved selection is shown again at once in the detail pane.
        if (detailPane) {
            // In two-pane mode, list items can be highlighted.
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (selectedId != -1) {
                showDetail(selectedId, selectedPosition);
            }
        }


        // Runs before loader 0 starts, so the first query already uses the custom sort. When a
        // custom sort is applied, `changeSort` starts loader 0 through `reload`, and `initLoader`
        // below then reuses that loader.
        applyCustomSort();

        this.getLoaderManager().initLoader(0, null, this);


    }

    /**
     * Returning to the list reloads it, so changes made on other screens, such as favorites,
     * appear. The empty text is updated here because `updateEmptyText` does nothing while the
     * fragment is not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateEmptyText();
        if (firstResume) {
            firstResume = false;
        } else {
            reload();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnDataListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDataListFragmentListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current instance state
        outState.putInt("curChoice", selectedPosition);
        outState.putLong("curID", selectedId);
    }

    /**
     * Chooses among three actions: open the cell's data URL when the Open…UrlFromList setting
     * equals 1, open the results page on a results list, or show the record's detail.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        String openUrlKey = String.format("Open%1$sUrlFromList", getTypeName());
        if (getSettings().getInt(openUrlKey, 0) == 1) {
            ListCellView view = (ListCellView) v;
            if (!TextUtils.isEmpty(view.getDataUrl())) {

                DisplayUtils.openUrl(getActivity(), view.getDataUrl());
            }
        } else {
            // A results list opens the result page of the selected event
            if (((DataListActivity) getActivity()).resultsListFlag) {
                Uri uri;
                // The whole SQL statement is sent as the selection to the raw SQL content URI,
                // selecting the clicked event by its row id.
                String selectedEvent = "SELECT * FROM Events WHERE _id = '" + id + "'";

                String[] projection = null;

                uri = Uri.parse(String.format(getResources().getString(R.string.sql_uri), getActivity().getPackageName()));

                Cursor cursor = getActivity().getContentResolver().query(uri, projection, selectedEvent, null, null);

                // Move cursor to first record, there should only be one
                if (cursor != null && cursor.moveToFirst()) {
                    String customAtt10 = cursor.getString(cursor.getColumnIndex("CustomAtt10"));

                    long startDate = cursor.getLong(cursor.getColumnIndex("StartDate")) - 1800;
                    long endDate = cursor.getLong(cursor.getColumnIndex("EndDate")) + 1800;
                    long currentDate = System.currentTimeMillis() / 1000;

                    String resultsJson;
                    // A blank CustomAtt10 is only logged, and nothing opens.
                    if (StringUtils.isEmpty(customAtt10)) {
                        Log.e("Result URL", "The URL from CustomAtt10 is null or empty");
                    } else {
                        // A relative path is prefixed with the cloud directory and the results page path
                        if (!customAtt10.contains("http://") && !customAtt10.contains("https://")) {
                            customAtt10 = getSettings().getString("CloudDirectory", "") + getSettings().getString("ResultsPagePath", "") + customAtt10;
                        }

                        // The URL is placed in a json query parameter with custom1 set to true and
                        // the other custom fields empty, and the result is handed to
                        // `UriDispatcher`.
                        resultsJson = "content://com.obvavia.AppName/3?json={\"url\":\"" + customAtt10 +
                                "\",\"custom1\":\"true\",\"custom2\":\"\",\"custom3\":\"\",\"custom4\":\"\",\"custom5\":\"\"}\"";

                        UriDispatcher.dispatch(getActivity(), getActivity(), getSettings(), getFragmentManager(), "", resultsJson);
                    }
                }
                // The cursor is closed whether or not it had a row.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // If this isn't a result just use normal code.
            else {
                showDetail(id, position);
            }
        }
    }

    /**
     * Records the selection so it survives recreation, then shows the record in the side pane or
     * starts a detail activity.
     */
    private void showDetail(long id, int position) {
        selectedPosition = position;
        selectedId = id;

        if (detailPane) {
            // We can display everything in-place with fragments, so update
            // the list to highlight the selected item and show the data.
            getListView().setItemChecked(position, true);

            DataDetailFragment df = (DataDetailFragment) getFragmentManager().findFragmentById(R.id.detail_fragment);
            // The detail fragment is replaced only when none is shown or it shows a different id,
            // so clicking the selected row again does nothing.
            if (df == null || (df != null && df.getDataId() != id)) {
                // Make new fragment to show this selection.
                DataDetailFragment newDetail = DataDetailFragment.newInstance(id);
                // Execute a transaction, replacing any existing
                // fragment with this one inside the frame.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.detail_fragment, newDetail);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();
            }

        } else {
            // Otherwise launch the detail activity for the selected item.
            Intent i = new Intent();
            // The activity class name comes from `getActivityClassPattern` formatted with
            // "DataDetailActivity". The extras carry the list's current where clause, the
            // `sortOrder` field (not the filter-derived order from `getSortOrder`), the projection
            // and the parent.
            i.setClassName(getActivity().getPackageName(), String.format(getActivityClassPattern(), "DataDetailActivity"));
            i.putExtra("com.dradetia.id", id);
            i.putExtra("com.dradetia.where", buildWhereClause());
            i.putExtra("com.dradetia.sort", sortOrder);
            i.putExtra("com.dradetia.activity_layout", R.layout.data_detail);
            i.putExtra("com.dradetia.detail_type", getDataType().getValue());
            i.putExtra("com.dradetia.data_list_projection", projection);
            i.putExtra("com.dradetia.generic_list_number", getGenericListNumber());
            i.putExtra("com.dradetia.parent_type", getParentType().getValue());
            i.putExtra("com.dradetia.parent_id", getParentId());
            startActivity(i);
        }
    }

    /**
     * Restarts loader 0 so `onCreateLoader` rebuilds the where clause and sort. A fragment that is
     * not added is skipped, and the list stays hidden until `onCursorLoaded` shows it again.
     */
    public void reload() {
        updateEmptyText();
        if (isAdded()) {
            setListShown(false);
            this.getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Starts with the slider's `filterWhere`, then lets the filter state append its search,
     * location, tag and favorites clauses in that order. With no slider choice and no filter
     * state, the result is empty, meaning all rows.
     */
    private String buildWhereClause() {
        SearchFilter filterState = listener.getFilterState();
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(filterWhere)) {
            if (builder.length() > 0) {
                builder.append(" AND ");
            }
            builder.append(filterWhere);
        }
        if (filterState != null) {
            builder = filterState.appendSearchClause(builder, getDataType(), getGenericListNumber());
            builder = filterState.appendLocationClause(builder);
            builder = filterState.appendTagClause(builder, getDataType(), getGenericListNumber());
            builder = filterState.appendFavoritesClause(builder);
        }
        return builder.toString();
    }

    /**
     * Keeps the sticky header text equal to the Category of the first visible row while headers
     * are enabled. Any cursor error is printed and the header is left as it was.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0 && adapter != null) {
            if (adapter.isHeaderEnabled()) {
                try {
                    Cursor headerCursor = adapter.getCursor();
                    headerCursor.moveToPosition(firstVisibleItem);
                    int categoryIndex = headerCursor.getColumnIndex("Category");
                    String headerText = "";
                    if (categoryIndex >= 0) {
                        headerText = headerCursor.getString(categoryIndex);
                        headerText = TextUtils.isEmpty(headerText) ? "" : headerText;
                    }

                    setHeaderText(headerText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Reloads after a favorite toggle only when the list depends on favorites: the favorites-only
     * filter is on, or the favorites-count setting for this data type equals 1.
     */
    public void onFavoritesChanged() {
        if (listener.getFilterState().favoritesOnly || (getDataType() == DataType.Event && getSettings().getInt("FavoritesCountEventsEnabled", 0) == 1) ||
                (getDataType() == DataType.Item && getSettings().getInt("FavoritesCountItemsEnabled", 0) == 1) ||
                (getDataType() == DataType.Vendor && getSettings().getInt("FavoritesCountVendorsEnabled", 0) == 1) ||
                (getDataType() == DataType.Sponsor && getSettings().getInt("FavoritesCountSponsorsEnabled", 0) == 1)) {
            reload();
        }
    }

    public void setHeaderText(String header) {
        if (adapter != null && adapter.isHeaderEnabled()) {
            headerView.setText(header);
        }
    }

    /**
     * Id 0 queries the list URI with the current filter and sort; id 2 runs raw SQL for the
     * instance's time intervals. Any other id gets no loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        final Loader<Cursor> loader;
        if (i == 0) {
            loader = new CursorLoader(getActivity(), Uri.parse(listUri), projection, buildWhereClause(), null, getSortOrder());
        } else if (i == 2) {
            // Time intervals of the selected instance, used for the date slider buttons
            StringBuilder builder = new StringBuilder();

            // Each interval's StartDate is used as `_id`, so a slider selection passes that
            // StartDate back as the interval the slider listener filters on.
            builder.append("SELECT DISTINCT TI.StartDate AS _id, TI.Name AS Name, TI.StartDate AS SortID ");
            builder.append("FROM TimeIntervals TI ");
            builder.append("WHERE TI.InstanceID = ");
            builder.append(instanceId);
            // When HidePastEvents equals 1, intervals that ended before now minus
            // HidePastEventsInterval (default 86400 seconds) are dropped. For example, at a
            // current time of 1,000,000 the clause is "EndDate >= 913600".
            if (getSettings().getInt("HidePastEvents", -1) == 1) {
                Date d = new Date();
                builder.append(" AND TI.EndDate >= ");
                builder.append(Integer.toString((int) (d.getTime() / 1000 - getSettings().getInt("HidePastEventsInterval", 86400))));
            }
            builder.append(" ORDER BY SortID");


            Resources res = getActivity().getResources();
            String sqlUri = String.format(res.getString(R.string.sql_uri), getActivity().getPackageName());

            loader = new CursorLoader(getActivity(), Uri.parse(sqlUri), null, builder.toString(), null, null);
        } else {
            loader = null;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {
        onCursorLoaded(cursorLoader, data);
    }

    /**
     * Loader 0 swaps the rows into the adapter and sets header visibility; loader 2 rebuilds the
     * slider buttons.
     */
    public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor data) {
        switch (cursorLoader.getId()) {
            case 0:
                final Cursor cursor = data;
                if (cursor.moveToFirst()) {
                    selectedId = cursor.getLong(cursor.getColumnIndex("_id"));
                    if (isCategoryGrouped()) {
                        boolean headerEnabled = true;

                        // The scan stops at the first row with a non-empty Category. Headers are
                        // therefore disabled only when every row's Category is empty, and enabled
                        // as soon as one row has one.
                        do {
                            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("Category")))) {
                                headerEnabled = false;
                            }
                        } while (cursor.moveToNext() && headerEnabled);

                        if (headerEnabled) {
                            adapter.disableHeader();
                        } else {
                            adapter.enableHeader("Category");
                        }
                        // Rewinds the cursor after the scan, before the adapter receives it.
                        cursor.moveToFirst();
                    }
                }

                adapter.swapCursor(data);
                // Animates the list in only when the fragment is resumed, otherwise shows it
                // without animation.
                if (isResumed()) {
                    setListShown(true);
                } else {
                    setListShownNoAnimation(true);
                }


                // A one-time layout listener removes itself (with the method suited to the API
                // level) and then asks the header control's parent to lay out again once the new
                // rows are placed.
                ViewTreeObserver viewTreeObserver = getListView().getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressLint("NewApi")
                                @Override
                                public void onGlobalLayout() {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        // noinspection deprecation
                                        getListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    } else {
                                        getListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }

                                    ((View) headerControl.getParent()).requestLayout();
                                }
                            });

                }


                // The sticky header shows only when headers are enabled and the list has at least
                // one row.
                if (adapter.isHeaderEnabled() && adapter.getCount() > 0) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Fixed slider rows come first: Coming Up (-2) only when the pre-duration is
                // positive, then All (-1). Interval rows are merged in only when there is more
                // than one. For example, a pre-duration of 0 with three intervals gives All plus
                // three buttons, while a single interval gives only All.
                MatrixCursor mc = new MatrixCursor(new String[]{"_id", "Name", "SortID"});
                if (comingPreDuration > 0) {
                    mc.addRow(new Object[]{-2, "Coming Up", -2});
                }
                mc.addRow(new Object[]{-1, "All", -1});

                AbstractCursor newCursor;
                if (data.getCount() > 1) {
                    newCursor = new MergeCursor(new Cursor[]{mc, data});
                } else {
                    newCursor = mc;
                }

                dateSlider.populateButtons(newCursor, selectedInterval);
                break;
        }
    }

    /**
     * Called for both loaders; in each case the adapter's cursor is cleared.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * Gutter use is set only for event lists. Adapter clicks report favorite changes through
     * onProgressStarted and header text through onProgress.
     */
    protected EventListCursorAdapter createAdapter() {
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgressStarted() {

            }

            @Override
            public void onProgress(String value) {

            }
        };

        EventListCursorAdapter adapter = new EventListCursorAdapter(getActivity(), getSettings(),
                ((BaseFragmentActivity) getActivity()).getSkinPathPattern(), getDataType(), this.getGenericListNumber(), ((DataListActivity) getActivity()).resultsListFlag);
        if (getDataType() == DataType.Event) {
            adapter.setGutterEnabled(SettingsStore.isEnabled(getDataType(), this
                    .getGenericListNumber(), ModuleFlags.GutterEnabled));
        }

        adapter.setClickListener(new ProgressListener() {
            @Override
            public void onProgressStarted() {
                onFavoritesChanged();
            }

            @Override
            public void onProgress(String value) {
                setHeaderText(value);
            }
        });
        return adapter;
    }

    protected String getTypeName() {
        return typeName;
    }

    protected boolean isCategoryGrouped() {
        return categoryGrouped;
    }

    protected void setCategoryGrouped(boolean categoryGrouped) {
        this.categoryGrouped = categoryGrouped;
    }

    /**
     * Chooses the message by priority: search text, then Coming Up, then favorites, then general.
     * Nothing changes while the fragment is not resumed.
     */
    private void updateEmptyText() {
        if (isResumed()) {
            if (!StringUtils.isEmpty(listener.getFilterState().getSearchText())) {
                setEmptyText(emptyTextSearch);
            } else if (comingUpFilterActive) {
                setEmptyText(emptyTextComingUp);
            } else if (favoritesFilterActive) {
                setEmptyText(emptyTextFavorite);
            } else {
                setEmptyText(emptyTextGeneral);
            }
        }
    }

    /**
     * Each user-data sort takes effect only when its flag is enabled for this type and list
     * number. Otherwise, and for values not listed, the current `sortOrder` is kept; the list is
     * reloaded in every case.
     */
    public void changeSort(UserDataType newSort) {
        Resources res = getResources();
        switch (newSort) {
            case FAVORITES:
                if (SettingsStore.isEnabled(this.getDataType(), this
                        .getGenericListNumber(), UserDataFlags.TotalFavoritesEnabled)) {
                    sortOrder = res.getString(R.string.total_favorites_desc_sort);
                }
                break;
            case AVERAGERATING:
                if (SettingsStore.isEnabled(this.getDataType(), this
                        .getGenericListNumber(), UserDataFlags.AvgRatingEnabled)) {
                    sortOrder = res.getString(R.string.avg_rating_desc_sort);
                }
                break;
            case VOTES:
                if (SettingsStore.isEnabled(this.getDataType(), this
                        .getGenericListNumber(), UserDataFlags.TotalVotesEnabled)) {
                    sortOrder = res.getString(R.string.total_votes_desc_sort);
                }
                break;
        }

        reload();
    }

    /**
     * The filter state's sort takes priority when its flag is enabled, and event lists use their
     * own event sort resources. A NONE sort, a disabled flag or a null filter state falls back to
     * the `sortOrder` field.
     */
    public String getSortOrder() {
        SearchFilter filterState = listener.getFilterState();
        if (filterState != null) {
            Resources res = getResources();
            switch (filterState.getSortOrder()) {
                case FAVORITES:
                    if (SettingsStore.isEnabled(this.getDataType(), this
                            .getGenericListNumber(), UserDataFlags.TotalFavoritesEnabled)) {
                        if (getDataType() == DataType.Event) {
                            return res.getString(R.string.events_total_favorites_sort);
                        } else {
                            return res.getString(R.string.total_favorites_desc_sort);
                        }
                    }
                    break;
                case AVERAGERATING:
                    if (SettingsStore.isEnabled(this.getDataType(), this
                            .getGenericListNumber(), UserDataFlags.AvgRatingEnabled)) {
                        if (getDataType() == DataType.Event) {
                            return res.getString(R.string.events_rating_desc_sort);
                        } else {
                            return res.getString(R.string.avg_rating_desc_sort);
                        }
                    }
                    break;
                case VOTES:
                    if (SettingsStore.isEnabled(this.getDataType(), this
                            .getGenericListNumber(), UserDataFlags.TotalVotesEnabled)) {
                        if (getDataType() == DataType.Event) {
                            return res.getString(R.string.events_total_votes_desc_sort);
                        } else {
                            return res.getString(R.string.total_votes_desc_sort);
                        }
                    }
                    break;
                case NONE:
                    return sortOrder;
            }
        }

        return sortOrder;
    }

    /**
     * Reads the "com.dradetia.customSort" extra from the activity's intent and applies it through
     * `changeSort`; a missing value or -1 means no custom sort.
     */
    protected void applyCustomSort() {
        if (getActivity().getIntent().getExtras() != null) {
            // A missing or -1 "com.dradetia.customSort" extra means no custom sort.
            int sortValue = getActivity().getIntent().getExtras().getInt("com.dradetia.customSort", -1);
            if (sortValue != -1) {
                changeSort(UserDataType.fromValue(sortValue));
            }
        }
    }

    /**
     * Syncs the filter bar, the header's top container, the gutter and the favorites state with a
     * new filter, then reloads. The bar text shows only while filtering with no reset pending. The
     * top container stays visible with no filter or a search-only filter, and is hidden for other
     * filters or a pending reset.
     */
    public void updateFilterState(SearchFilter filterState) {

        if (filterState.isFiltering() && !filterState.isPendingReset()) {
            filterBar.showText(filterState.toString());
            if (filterState.isSearchOnly()) {
                headerControl.setTopContainerVisibility(View.VISIBLE);
            } else {
                headerControl.setTopContainerVisibility(View.GONE);
            }
        } else {
            filterBar.hideText();
            if (filterState.isPendingReset()) {
                headerControl.setTopContainerVisibility(View.GONE);
            } else {
                headerControl.setTopContainerVisibility(View.VISIBLE);
            }
        }

        // The gutter is turned off while a sort is active; otherwise it follows the GutterEnabled
        // flag for this type.
        if (filterState.isSorting()) {
            adapter.setGutterEnabled(false);
        } else {
            adapter.setGutterEnabled(SettingsStore.isEnabled(getDataType(),
                    getGenericListNumber(), ModuleFlags.GutterEnabled));
        }
        // Stored so `updateEmptyText` can choose the favorites message, and passed to the
        // adapter's selected state.
        favoritesFilterActive = filterState.favoritesOnly;
        adapter.setSelected(filterState.favoritesOnly);
        reload();
    }

    /**
     * Clearing and editing the filter are both handled by the host activity.
     */
    @Override
    public void onClearClicked() {
        ((DataListActivity) getActivity()).clearFilter();
    }

    @Override
    public void onTextClicked() {
        ((DataListActivity) getActivity()).showFilterDialog();
    }

    public DataType getDataType() {
        return dataType;
    }

    protected void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public int getGenericListNumber() {
        return genericListNumber;
    }

    protected void setGenericListNumber(int genericListNumber) {
        this.genericListNumber = genericListNumber;
    }

    /**
     * `DataType.None` together with a parent id that is not positive selects the list URI for the
     * whole type in `onActivityCreated`.
     */
    public DataType getParentType() {
        return parentType;
    }

    protected void setParentType(DataType parentType) {
        this.parentType = parentType;
    }

    public long getParentId() {
        return parentId;
    }

    protected void setParentId(long parentId) {
        this.parentId = parentId;
    }

}
