/*
 * Shows the detail screen for a single record and builds its content controls from two cursor
 * loads. configureDetail must set the data type, index and setting prefix before the activity is
 * created. onActivityCreated then starts the main-record loader. When that load finishes,
 * handleLoadResult builds the EventItem model, tells the hosting activity, and only then starts
 * the component loader. Each row of the component loader is turned into one view by addControl,
 * using the model. Favorites, notes, sharing and vote dialogs all work on that shared model, so
 * they need the main load to have finished first.
 */
package com.dradetia.core.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.adapters.DetailAdapter;
import com.dradetia.core.controllers.DetailContentControl;
import com.dradetia.core.controllers.ListItemController;
import com.dradetia.core.controllers.SubheadingView;
import com.dradetia.core.holders.FavoriteHolder;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.menu.ViewType;
import com.dradetia.core.models.EventItem;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.ProjectionUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.DataListView;
import com.dradetia.core.views.DetailSubmenuBarView;
import com.dradetia.core.views.DetailTextControlView;
import com.dradetia.core.views.ImageCardView;
import com.dradetia.core.views.LinksView;
import com.dradetia.core.views.MapView;
import com.dradetia.core.views.RatingControl;
import com.dradetia.core.views.SlideshowView;
import com.dradetia.core.views.VotingControl;
import com.dradetia.core.views.WebViewContainer;

/**
 * Implements the loader callbacks for its own two cursors, and
 * VotingControl.DialogFragmentListener so that voting controls can show their dialogs through this
 * fragment's FragmentManager.
 */
public class DataDetailFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, VotingControl.DialogFragmentListener {
    /**
     * The hosting activity, cast in onAttach; handleLoadResult calls it each time the main cursor
     * delivers a result.
     */
    private DetailListener listener;
    private DetailAdapter adapter;
    /**
     * Stays null until the first main-cursor result arrives; addControl checks for null, but
     * toggleFavorite, setNote, shareSocial, createShareData and updateFavoriteCount dereference it
     * directly.
     */
    private EventItem detailModel;
    private LinearLayout detailListLayout;
    /**
     * Passed to each VotingControl that addControl creates, so it must be set before the component
     * cursor delivers its rows, or those controls get null.
     */
    private ListItemController.VotesChangeListener votesListener;
    /**
     * Set only by configureDetail; it forms part of the settings keys read in addControl and the
     * SettingsStore checks in addControl and updateFavoriteCount.
     */
    private String settingPrefix;
    private DataType dataType;
    private int dataIndex;

    /**
     * This must run before the loaders start, because onCreateLoader and getProjection read
     * dataType and dataIndex. For List with index 2, the title becomes "List2 Item". Returns the
     * setting prefix, which is kept in settingPrefix.
     */
    public String configureDetail(DataType dataType, int dataIndex) {
        setDataType(dataType);
        setDataIndex(dataIndex);

        // Prefix used for the settings keys of this data type
        this.settingPrefix = DataType.getSettingPrefix(dataType, dataIndex);

        // Types other than List get no suffix, so Event with index 0 gives the screen name
        // "Event0".
        String title = getDataType().name() + getDataIndex();

        if (dataType == DataType.List) {
            title += " Item";
        }

        setScreenName(title);
        return settingPrefix;
    }

    /**
     * Stores only the id and the layout resource in the arguments; configureDetail is not called
     * here, so the caller must still call it before loading starts.
     */
    public static DataDetailFragment newInstance(long id) {
        DataDetailFragment fragment = new DataDetailFragment();
        Bundle args = new Bundle();
        args.putLong("com.dradetia.id", id);
        args.putInt("com.dradetia.layout_id", ResourceIds.Layout.data_detail_fragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the id under the same key as the arguments, so that onActivityCreated can copy it
        // back before the loader builds its URI.
        outState.putLong("com.dradetia.id", getDataId());
        super.onSaveInstanceState(outState);
    }

    public long getDataId() {
        // Returns -1 when the arguments carry no id; it needs arguments to have been set, as
        // newInstance does.
        return getArguments().getLong("com.dradetia.id", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first and then nested inside detail_list_layout of this
        // fragment's own layout, so the view returned is the inflated layout and not the base
        // view.
        View baseView = super.onCreateView(inflater, container, savedInstanceState);

        Integer layoutId = getLayoutId();
        View contentView = inflater.inflate(layoutId, container, false);
        setRootView(contentView);

        detailListLayout = (LinearLayout) contentView.findViewById(ResourceIds.Id.detail_list_layout);

        detailListLayout.addView(baseView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The saved id is copied back into the arguments before initLoader runs, because
        // onCreateLoader reads the id through getDataId; getLong without a default yields 0 if the
        // key is missing.
        if (savedInstanceState != null) {
            long id = savedInstanceState.getLong("com.dradetia.id");
            getArguments().putLong("com.dradetia.id", id);
        }

        // initLoader reuses an existing loader with this id instead of starting a fresh one;
        // results arrive in onLoadFinished and are passed to handleLoadResult.
        getLoaderManager().initLoader(LoaderId.MainCursor.getId(), null, this);

        // Within this class the adapter is used only by onLoaderReset, which clears its cursor.
        adapter = createAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        // A host activity that does not implement DetailListener fails right away at attach, with
        // a message naming the activity.
        super.onAttach(activity);
        try {

            listener = (DetailListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DetailListener");
        }
    }

    /**
     * Picks a URI format string resource by data type; any other type logs a stack trace and
     * returns null. The format arguments are supplied by onCreateLoader.
     */
    private String getDetailUri(DataType dataType) {
        Resources res = getResources();

        String uri = null;

        switch (dataType) {
            case Event:
                uri = res.getString(ResourceIds.String.event_uri);
                break;
            case Item:
                uri = res.getString(ResourceIds.String.item_uri);
                break;
            case Vendor:
                uri = res.getString(ResourceIds.String.vendor_uri);
                break;
            case SubItem:
                uri = res.getString(ResourceIds.String.subitem_uri);
                break;
            case VendorItem:
                uri = res.getString(ResourceIds.String.vendor_item_uri);
                break;
            case List:
                uri = res.getString(ResourceIds.String.generic_list_item_uri);
                break;
            case Sponsor:
                uri = res.getString(ResourceIds.String.sponsor_uri);
                break;
            default:

                uri = null;

                new Exception("No detail uri associated with dataType " + dataType.name()).printStackTrace();
                break;
        }

        return uri;
    }

    /**
     * Starts from the resource column array for the type, then appends SQL column expressions in a
     * fixed order: Favorite, Vote, Rating, Notes, the two map columns, then the totals. For
     * example, with only favorites and notes enabled, the result is the base columns plus
     * Favorite, Notes, MapLocation and MapName.
     */
    private String[] getProjection(DataType dataType) {
        Resources res = getResources();

        String[] projection = null;

        switch (dataType) {
            case Event:
                projection = res.getStringArray(ResourceIds.Projection.event_projection);
                break;
            case Item:
                projection = res.getStringArray(ResourceIds.Projection.item_projection);
                break;
            case Vendor:
                projection = res.getStringArray(ResourceIds.Projection.vendor_projection);
                break;
            case SubItem:
                projection = res.getStringArray(ResourceIds.Projection.subitem_projection);
                break;
            case VendorItem:
                projection = res.getStringArray(ResourceIds.Projection.vendor_item_projection);
                break;
            case List:
                projection = res.getStringArray(ResourceIds.Projection.generic_list_item_projection);
                break;
            case Sponsor:
                projection = res.getStringArray(ResourceIds.Projection.sponsor_projection);
                break;
            default:

                projection = null;

                new Exception("No detail projection associated with dataType " + dataType.name()).printStackTrace();
                break;
        }

        // These flags are looked up by dataType and dataIndex, which configureDetail must already
        // have set.
        boolean favoritesEnabled = SettingsStore.isEnabled(dataType, getDataIndex(), UserDataFlags.FavoritesEnabled);
        boolean notesEnabled = SettingsStore.isEnabled(dataType, getDataIndex(), ItemAction.UseNotes);
        boolean ratingsEnabled = SettingsStore.isEnabled(dataType, getDataIndex(), UserDataFlags.RatingsEnabled);
        boolean votesEnabled = SettingsStore.isEnabled(dataType, getDataIndex(), UserDataFlags.VotesEnabled);
        boolean totalFavoritesEnabled = SettingsStore.isEnabled(dataType, getDataIndex(), UserDataFlags.TotalFavoritesEnabled);
        boolean averageRatingEnabled = SettingsStore.isEnabled(dataType, getDataIndex(), UserDataFlags.AvgRatingEnabled);
        boolean totalVotesEnabled = SettingsStore.isEnabled(dataType, getDataIndex(), UserDataFlags.TotalVotesEnabled);

        // Append user data columns for the enabled features
        if (favoritesEnabled)
            projection = ProjectionUtils.concat(projection, new String[] {"IFNULL(UserData.Favorite > 0, 0) AS Favorite"});

        // The "> 0" test with IFNULL reduces Favorite and Vote to 0 or 1, and to 0 when no
        // UserData row joins. Rating below keeps its raw value, with 0 only when the value is
        // missing.
        if (votesEnabled)
            projection = ProjectionUtils.concat(projection, new String[] {"IFNULL(UserData.Vote > 0, 0) AS Vote"});

        if (ratingsEnabled)
            projection = ProjectionUtils.concat(projection, new String[] {"IFNULL(UserData.Rating, 0) AS Rating"});

        // Notes has no IFNULL, so a record without a note yields a null Notes column.
        projection = notesEnabled ? ProjectionUtils.concat(projection, new String[] {"Notes.Note AS Notes"}) : projection;

        // The map columns are added whatever the flags say; addControl's Map case depends on
        // MapName being present.
        projection = ProjectionUtils.concat(projection, new String[] {
                "MapAnnotations.Name AS MapLocation", "Maps.FileName AS MapName"
        });

        // Enabling any one of the three totals flags adds all five UserDataTotals columns.
        if (totalFavoritesEnabled || averageRatingEnabled || totalVotesEnabled) {
            projection = ProjectionUtils.concat(projection, new String[] {
                    "UserDataTotals.ParentID AS ParentID", "UserDataTotals.ParentType AS ParentType", "UserDataTotals.TotalFavorites AS TotalFavorites", "UserDataTotals.TotalVotes AS TotalVotes", "UserDataTotals.AverageRating AS AverageRating"
            });
        }

        return projection;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        String[] projection;
        String selection;
        String sortOrder = null;

        String uri = null;

        // fromId looks up the value by array position, which works because every LoaderId number
        // equals its position in the enum.
        LoaderId loaderId = LoaderId.fromId(id);

        Resources res = getResources();

        switch (loaderId) {
            case MainCursor:

                projection = getProjection(getDataType());
                selection = null;
                String detailContentUriPattern = getDetailUri(getDataType());

                if (getDataType() == DataType.List) {
                    uri = String.format(detailContentUriPattern, getActivity().getPackageName(), getDataIndex(), getDataId());
                } else {
                    uri = String.format(detailContentUriPattern, getActivity().getPackageName(), getDataId());
                }

                break;
            case ComponentCursor:
                projection = res.getStringArray(ResourceIds.Projection.detail_content_controls_projection);
                selection = null;
                sortOrder = "SortId ASC";

                String controlsUri = res.getString(ResourceIds.String.detail_content_controls_uri);
                // The controls URI is keyed by data type and index and not by record id, so every
                // record of one type gets the same control set.
                uri = String.format(controlsUri, getActivity().getPackageName(), getDataType(), getDataIndex());
                break;
            default:
                return loader;
        }

        // The selection and its arguments are null, so all filtering is carried by the URI.
        loader = new CursorLoader(getActivity(),
                Uri.parse(uri),
                projection,
                selection,
                null,
                sortOrder);
        return loader;
    }

    /**
     * The order in the MainCursor case matters: the model must exist before the component loader
     * starts, because addControl skips every row while detailModel is null. On later main loads,
     * initLoader keeps the existing component loader rather than restarting it.
     */
    public void handleLoadResult(Loader<Cursor> loader, Cursor data) {
        LoaderId id = LoaderId.fromId(loader.getId());

        switch (id) {
            case MainCursor:

                detailModel = buildModel(data);

                listener.onDetailLoaded();

                getLoaderManager().initLoader(LoaderId.ComponentCursor.getId(), null, this);
                break;

            case ComponentCursor:
                // Existing controls are removed first, so a cursor delivered again rebuilds the
                // list instead of appending duplicates.
                LinearLayout controlLayout = (LinearLayout) getView().findViewById(ResourceIds.Id.detail_layout);
                controlLayout.removeAllViews();

                // An empty component cursor leaves the layout empty.
                if (data.moveToFirst()) {
                    do {
                        addControl(data);
                    } while (data.moveToNext());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        handleLoadResult(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LoaderId id = LoaderId.fromId(loader.getId());

        // Only the main cursor's reset clears the adapter; a component reset leaves the built
        // controls in place.
        if (id == LoaderId.MainCursor) {
            adapter.swapCursor(null);
        }
    }

    /**
     * Turns one component row into at most one view and appends it to detail_layout, so the views
     * appear in the loader's SortId order.
     */
    private void addControl(Cursor data) {
        if (detailModel != null) {
            int defaultMinimizedHeight = 175;
            // With settingPrefix "P" the key is "CustomPminimizedHeight". If that setting is absent,
            // the height defaults to 175.
            int minimizedHeight = getSettings().getInt(String.format("Custom%sminimizedHeight", settingPrefix), defaultMinimizedHeight);

            // ControlType selects the case below. ControlTypeIndex is passed only to the list and
            // link loaders as their controlId.
            ViewType controlType = ViewType.fromIndex(data.getInt(data.getColumnIndex("ControlType")));
            int controlId = data.getInt(data.getColumnIndex("ControlTypeIndex"));

            DetailContentControl detailContainer = null;
            String sectionTitle = data.getString(data.getColumnIndex("Title"));

            String skinPath = ((BaseFragmentActivity) getActivity()).getSkinPathPattern();

            // When the row's Custom attribute resolves to null, the text, image and web cases fall
            // back to the model's own field. An empty value in either case produces no control.
            String customValue = detailModel.getCustomAttribute(data.getString(data.getColumnIndex("Custom")));

            switch (controlType) {
                case DescriptionText:

                    if (customValue == null)
                        customValue = detailModel.description;

                    if (!StringUtils.isEmpty(customValue)) {
                        DetailTextControlView detailText = new DetailTextControlView(getActivity(), DetailTextControlView.TextStyle.Description, customValue, getSettings(), settingPrefix);

                        // Of the text controls, only the description gets minimizedHeight and a
                        // section title; the title text below passes null for both.
                        detailContainer = new DetailContentControl(getActivity(), controlType, detailText, minimizedHeight, true, sectionTitle, getSettings(), settingPrefix, null);
                    }
                    break;

                case MainImage:

                    if (customValue == null)
                        customValue = detailModel.image;

                    if (!StringUtils.isEmpty(customValue)) {
                        ImageCardView imageCardView = new ImageCardView(getActivity(), getSettings(), getFragmentManager(), getSkinPath(), customValue);

                        detailContainer = new DetailContentControl(getActivity(), controlType, imageCardView, null, false, null, getSettings(), settingPrefix, null);
                    }
                    break;

                case SubmenuButtonBar:

                    // The submenu bar is always added; it has no emptiness check, unlike most
                    // cases here.
                    DetailSubmenuBarView submenuBar = new DetailSubmenuBarView(getActivity(), getSkinName(), getSettings(), settingPrefix, detailModel);

                    detailContainer = new DetailContentControl(getActivity(), controlType, submenuBar, null, false, null, getSettings(), settingPrefix, null);
                    break;

                case TitleText:

                    if (customValue == null)
                        customValue = detailModel.name;

                    if (!StringUtils.isEmpty(customValue)) {
                        DetailTextControlView detailText = new DetailTextControlView(getActivity(), DetailTextControlView.TextStyle.Title, customValue, getSettings(), settingPrefix);

                        detailContainer = new DetailContentControl(getActivity(), controlType, detailText, null, false, null, getSettings(), settingPrefix, null);
                    }
                    break;

                case SubheadingText:

                    String[] subheadingResults = null;

                    // If any one line is non-null, all five are passed, including the null ones.
                    if (detailModel.detailLine1 != null || detailModel.detailLine2 != null || detailModel.detailLine3 != null || detailModel.detailLine4 != null || detailModel.detailLine5 != null) {
                        subheadingResults = new String[] {
                                detailModel.detailLine1, detailModel.detailLine2, detailModel.detailLine3, detailModel.detailLine4, detailModel.detailLine5
                        };
                    }

                    SubheadingView subheading = new SubheadingView(getActivity(), subheadingResults, detailModel.averageRating, detailModel.totalVotes, getSettings(), settingPrefix);

                    // When hidden, the container is still created and added, so it keeps its
                    // position among the controls.
                    detailContainer = new DetailContentControl(getActivity(), controlType, subheading, null, true, sectionTitle, getSettings(), settingPrefix, null);

                    // Hide the subheading when it has nothing to show
                    if (subheadingResults == null && detailModel.averageRating == 0 && detailModel.totalVotes == 0) {
                        detailContainer.setVisibility(View.GONE);
                    }
                    break;

                case EmbeddedWebPage:

                    if (customValue == null)
                        customValue = detailModel.embeddedPageUrl;

                    if (!StringUtils.isEmpty(customValue)) {
                        WebViewContainer webView = new WebViewContainer(getActivity(), getSettings(), customValue);

                        detailContainer = new DetailContentControl(getActivity(), controlType, webView, null, true, sectionTitle, getSettings(), settingPrefix, null);
                    }

                    break;

                case EmbeddedSlideshow:

                    // A feed id of 0 means that there is no slideshow.
                    if (detailModel.slideshowFeedId != 0) {
                        SlideshowView slideshowView = new SlideshowView(getActivity(), getSettings(), getSkinName(), detailModel.slideshowFeedId);

                        detailContainer = new DetailContentControl(getActivity(), controlType, slideshowView, null, true, sectionTitle, getSettings(), settingPrefix, null);
                    }
                    break;

                case Map:
                    // mapName comes from the MapName column, which getProjection always requests,
                    // so the map depends only on the data.
                    if (!StringUtils.isEmpty(detailModel.mapName)) {
                        boolean scrollable = true;

                        MapView mapView = new MapView(getActivity(), getSettings(), getFragmentManager(), detailModel.mapName, detailModel.mapLocation, scrollable);

                        detailContainer = new DetailContentControl(getActivity(), controlType, mapView, null, true, sectionTitle, getSettings(), settingPrefix, null);
                    }
                    break;

                case ListItems:
                case ListVendors:
                case ListSubItems:
                case ListEvents:
                case ListVendorItems:
                case ListCustom:
                    // The six list kinds share one view class. fromControlType gives each kind its
                    // own loader id, so different list kinds on one screen don't replace each
                    // other's loader.
                    DataListView dataListView = new DataListView(getActivity(), getSettings(), skinPath, detailModel.id, getDataType(), getDataIndex(), sectionTitle);
                    // Unlike the links case, the list view is also passed as the last argument.
                    detailContainer = new DetailContentControl(getActivity(), controlType, dataListView, minimizedHeight, true, sectionTitle, getSettings(), settingPrefix, dataListView);

                    dataListView.startLoader(getLoaderManager(), LoaderId.fromControlType(controlType), controlId, detailContainer.getListLoaderListener());

                    break;

                case ListLinks:

                    LinksView linksView = new LinksView(getActivity(), getSettings(), skinPath, detailModel.id, getDataType(), getDataIndex(), sectionTitle);
                    detailContainer = new DetailContentControl(getActivity(), controlType, linksView, minimizedHeight, true, sectionTitle, getSettings(), settingPrefix, null);

                    // Links always use the fixed LoaderId.ListLinks, paired with the row's
                    // controlId.
                    linksView.startLoader(getLoaderManager(), LoaderId.ListLinks, controlId, detailContainer.getListLoaderListener());
                    break;

                case UserDataRatingsEditControl:

                    // These settings are read through settingPrefix, not through dataType
                    // and dataIndex like the projection checks.
                    if (SettingsStore.isEnabled(settingPrefix, UserDataFlags.RatingsEnabled)) {
                        RatingControl ratingControl = new RatingControl(getActivity(), getSettings(), getSkinPath(), getDataId(), getDataType(), getDataIndex(), detailModel.rating, detailModel.averageRating);
                        detailContainer = new DetailContentControl(getActivity(), controlType, ratingControl, null, true, sectionTitle, getSettings(), settingPrefix, null);
                    }
                    break;

                case UserDataVotesEditControl:

                    if (SettingsStore.isEnabled(settingPrefix, UserDataFlags.VotesEnabled)) {
                        VotingControl votingControl = new VotingControl(getActivity(), getSettings(), getSkinPath(), getDataId(), getDataType(), getDataIndex(), detailModel.name, detailModel.vote, detailModel.totalVotes, this);

                        // If setVotesListener has not been called yet, the control receives null
                        // here.
                        votingControl.setVotesListener(votesListener);

                        detailContainer = new DetailContentControl(getActivity(), controlType, votingControl, null, true, sectionTitle, getSettings(), settingPrefix, null);
                    }
                    break;
                default:
                    break;
            }

            // A null container here means an empty value, a disabled feature, a zero feed id or an
            // unhandled control type; nothing is added.
            if (detailContainer != null) {
                LinearLayout controlLayout = (LinearLayout) getView().findViewById(ResourceIds.Id.detail_layout);
                controlLayout.addView(detailContainer);
            }
        }
    }

    /**
     * Row parsing is delegated to EventItem.fromCursor, which is given the prefix, type and index
     * so it can read the same settings.
     */
    private EventItem buildModel(Cursor data) {
        return EventItem.fromCursor(getSettings(), settingPrefix, getDataType(), getDataIndex(), data);
    }

    /**
     * When allowUpdate is false, it only reports the current favorite state. Otherwise it flips
     * the state, stores the change through DisplayUtils, adjusts the total by plus or minus 1, and
     * returns the new state.
     */
    public boolean toggleFavorite(Boolean allowUpdate) {
        boolean newFavValue = detailModel.favorite;

        if (!allowUpdate)
            return newFavValue;

        if (detailModel.favorite) {
            detailModel.favorite = false;
            // The flag is changed before createShareData runs, so the holder is built from the
            // model in its new state.
            DisplayUtils.removeFavorite(getActivity(), getSettings(), createShareData(), getDataType(), getDataIndex());
            updateFavoriteCount(-1);
        } else {
            detailModel.favorite = true;
            DisplayUtils.addFavorite(getActivity(), getSettings(), createShareData(), getDataType(), getDataIndex());
            updateFavoriteCount(1);
        }

        newFavValue = detailModel.favorite;

        return newFavValue;
    }

    public void setNote(String note) {
        // Changes only the in-memory model; nothing is written to storage here.
        detailModel.notes = note;
    }

    public void shareSocial(String message) {
        Intent shareIntent = new Intent();
        String shareClassname = "SocialShareActivity";
        // The target class name comes from getActivityClassPattern formatted with
        // "SocialShareActivity", inside this app's package.
        shareIntent.setClassName(getActivity().getPackageName(), String.format(getActivityClassPattern(), shareClassname));

        // A null or empty message falls back to the model's social caption under the same extra
        // key.
        if (!StringUtils.isEmpty(message))
            shareIntent.putExtra("com.dradetia.message", message);
        else
            shareIntent.putExtra("com.dradetia.message", detailModel.socialCaption);

        startActivity(shareIntent);
    }

    protected DetailAdapter createAdapter() {
        // When DetailTextColor is not set, the built-in default string is parsed as the text
        // color.
        return new DetailAdapter(getActivity(), null, ColorUtils.parseColor(getSettings().getString("DetailTextColor", "FF40FF00")), getSkinPath());
    }

    /**
     * Each constant's number must equal its position, because fromId indexes ALL_VALUES directly;
     * for example, fromId(2) returns ALL_VALUES[2], ComponentCursor. A number outside 0 to 9
     * throws ArrayIndexOutOfBoundsException.
     */
    public static enum LoaderId {
        Unknown(0),
        MainCursor(1),
        ComponentCursor(2),
        ListItems(3),
        ListVendors(4),
        ListSubItems(5),
        ListEvents(6),
        ListVendorItems(7),
        ListLinks(8),
        ListCustom(9);

        private int id;
        /**
         * values() returns a new array on every call, so the array is cached once for fromId.
         */
        private static final LoaderId[] ALL_VALUES = LoaderId.values();

        LoaderId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static LoaderId fromId(int id) {
            return ALL_VALUES[id];
        }

        /**
         * Maps a list loader to the data type of the rows it lists. ListLinks maps to None, and
         * every other id logs a stack trace and returns null.
         */
        public static DataType toDataType(LoaderId id) {
            DataType dataType;

            switch (id) {
                case ListItems:
                    dataType = DataType.Item;
                    break;
                case ListVendors:
                    dataType = DataType.Vendor;
                    break;
                case ListSubItems:
                    dataType = DataType.SubItem;
                    break;
                case ListEvents:
                    dataType = DataType.Event;
                    break;
                case ListVendorItems:
                    dataType = DataType.VendorItem;
                    break;
                case ListCustom:
                    dataType = DataType.List;
                    break;
                case ListLinks:
                    dataType = DataType.None;
                    break;
                default:

                    dataType = null;
                    Exception e = new Exception("There is no data type associated with the following DataDetailLoaderId:  " + id.toString());
                    e.printStackTrace();

                    break;
            }

            return dataType;
        }

        /**
         * Maps the list and link control types to their loader ids; every other control type gives
         * Unknown.
         */
        public static LoaderId fromControlType(ViewType type) {
            LoaderId loaderId;

            switch (type) {
                case ListItems:
                    loaderId = LoaderId.ListItems;
                    break;
                case ListVendors:
                    loaderId = LoaderId.ListVendors;
                    break;
                case ListSubItems:
                    loaderId = LoaderId.ListSubItems;
                    break;
                case ListEvents:
                    loaderId = LoaderId.ListEvents;
                    break;
                case ListVendorItems:
                    loaderId = LoaderId.ListVendorItems;
                    break;
                case ListLinks:
                    loaderId = LoaderId.ListLinks;
                    break;
                case ListCustom:
                    loaderId = LoaderId.ListCustom;
                    break;
                default:
                    loaderId = Unknown;
                    break;
            }

            return loaderId;
        }
    }

    /**
     * Builds the holder passed to DisplayUtils when adding or removing a favorite. The id comes
     * from the arguments and is narrowed from long to int, so values beyond the int range are
     * truncated.
     */
    public FavoriteHolder createShareData() {
        FavoriteHolder holder = new FavoriteHolder();

        holder.description = detailModel.description;
        holder.endTime = detailModel.endTime;
        holder.id = (int) getDataId();
        holder.location = detailModel.location;
        holder.name = detailModel.name;
        holder.startTime = detailModel.startTime;

        return holder;
    }

    public EventItem getDetailModel() {
        return detailModel;
    }

    public void updateFavoriteCount(int update) {
        // The total changes only when total favorites are enabled for this prefix, and it is
        // clamped at zero: a total of 0 with update -1 becomes -1, then 0.
        if (SettingsStore.isEnabled(settingPrefix, UserDataFlags.TotalFavoritesEnabled)) {
            detailModel.totalFavorites += update;
            if (detailModel.totalFavorites < 0)
                detailModel.totalFavorites = 0;
        }
    }

    public void reloadMainCursor() {
        // restartLoader discards the old main loader and loads again; the result passes through
        // handleLoadResult, which replaces detailModel and notifies the listener again.
        getLoaderManager().restartLoader(LoaderId.MainCursor.getId(), null, this);
    }

    public void setVotesListener(ListItemController.VotesChangeListener votesListener) {
        this.votesListener = votesListener;
    }

    @Override
    public void showDialog(DialogFragment rankingDialogFragment, String tag) {
        rankingDialogFragment.show(getFragmentManager(), tag);
    }

    public DataType getDataType() {
        return dataType;
    }

    /**
     * Protected; configureDetail is the setter path used within this class.
     */
    protected void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    protected void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    /**
     * Must be implemented by the hosting activity, as onAttach enforces; onDetailLoaded runs after
     * each main-cursor result, once detailModel has been rebuilt.
     */
    public interface DetailListener {
        void onDetailLoaded();
    }
}
