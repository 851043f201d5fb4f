/*
 * Shows the child records of one parent record as a vertical list on a detail page. startLoader
 * sets the loader id, data type and index and hands CellLoaderCallbacks to the LoaderManager. The
 * callbacks call createLoader, whose query comes from getUri, getProjection and getSort, and pass
 * each finished cursor to populate, which adds one ListItemView per row with thin dividers, or an
 * empty-state message. After the next layout pass the row count goes to the registered
 * CellCountListeners. Tapping a row opens a detail activity, and interceptToggle opens the whole
 * list once it holds at least ten rows.
 */
package com.dradetia.core.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.controllers.DetailContentControl;
import com.dradetia.core.fragments.DataDetailFragment;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.ProjectionUtils;
import com.dradetia.core.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the class that we use to hook up the Detail page values.
 */
public class DataListView extends LinearLayout implements View.OnClickListener, DetailContentControl.ToggleGuard {
    /**
     * One params object shared by every instance: full width, with the height wrapping the rows.
     */
    private final static LayoutParams fullWidthParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    private SettingsStore settings;
    private DataType parentDataType;
    private DataType dataType;
    private int dataTypeIndex;
    private int parentDataTypeIndex;
    private long parentId;
    private String skinPath;
    private String listName;
    /**
     * Created on the first addCellCountListener call; stays null until then, which
     * notifyCellCountListeners checks.
     */
    private List<DataListView.CellCountListener> cellCountListeners;
    /**
     * Row count of the last delivered cursor; 0 until populate runs, so interceptToggle declines
     * before any data arrives.
     */
    private int numCells;
    private DataListView.CellLoaderCallbacks loader;
    /**
     * Null until startLoader runs; getEmptyListText, getProjection and getSort switch on it and
     * throw NullPointerException while it is null.
     */
    private DataDetailFragment.LoaderId loaderId;

    /**
     * Sets up this view.
     *
     * @param context The context of this view.
     */
    public DataListView(Context context, SettingsStore settings,
                        String skinPath, long parentId, DataType parentDataType,
                        int parentDataTypeIndex, String listName) {
        super(context);
        this.init(settings, skinPath, parentId, parentDataType, parentDataTypeIndex, listName);
    }

    /**
     * Initialize this view. The parent data type index is not stored.
     */
    protected void init(SettingsStore settings, String skinPath, long parentId, DataType parentDataType, int parentDataTypeIndex, String listName) {
        // Each view gets its own CellLoaderCallbacks, and the cell count starts at 0.
        this.setLayoutParams(DataListView.fullWidthParams);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setSettings(settings);
        this.setSkinPath(skinPath);
        this.setParentId(parentId);
        this.setParentDataType(parentDataType);
        this.setListName(listName);
        this.setLoader(new DataListView.CellLoaderCallbacks());
        this.setNumCells(0);
    }

    /**
     * Hook for subclasses to run something before the loader starts.
     */
    protected void onBeforeLoad() {
    }

    protected void showEmptyText() {
        // The message box is 78 dp tall and centered, with 10 dp side padding. Its color comes
        // from the DetailTextColor setting with an opaque black default, and it is added after any
        // views already present.
        int height = DisplayUtils.dipToPixels(78, this.getContext());
        int padding = DisplayUtils.dipToPixels(10, this.getContext());
        TextView emptyText = new TextView(this.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, height);

        emptyText.setLayoutParams(params);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText(this.getEmptyListText());
        emptyText.setTextColor(ColorUtils.parseColor(this.getSettings().getString(
                "DetailTextColor", "#FF000000")));
        emptyText.setPadding(padding, 0, padding, 0);

        this.addView(emptyText);
    }

    public String getEmptyListText() {
        // Each case reads a configurable message and swaps its own placeholder for the configured
        // plural term. With TermItemPlural set to "products" and no NoRecordsItemGeneral setting,
        // ListItems gives "There are no products associated with this record." Loader ids with no
        // case return the empty string.
        DataDetailFragment.LoaderId loaderId = this.getLoaderId();
        String text = "";

        switch(loaderId) {
            case ListItems:
                text = this.getSettings().getString("NoRecordsItemGeneral", "There are no ITEMSTERM associated with this record.");
                text = text.replace("ITEMSTERM", this.getSettings().getString("TermItemPlural", "items"));
                break;

            case ListVendors:
                text = this.getSettings().getString("NoRecordsVendorGeneral", "There are no VENDORSTERM associated with this record.");
                text = text.replace("VENDORSTERM", this.getSettings().getString("TermVendorPlural", "vendors"));
                break;

            case ListSubItems:
                text = this.getSettings().getString("NoRecordsSubItemGeneral", "There are no SUBITEMSTERM associated with this record.");
                text = text.replace("SUBITEMSTERM", this.getSettings().getString("TermSubItemPlural", "sub-items"));
                break;

            case ListEvents:
                text = this.getSettings().getString("NoRecordsEventGeneral", "There are no EVENTSTERM associated with this record.");
                text = text.replace("EVENTSTERM", this.getSettings().getString("TermEventPlural", "events"));
                break;

            case ListVendorItems:
                text = this.getSettings().getString("NoRecordsVendorItemGeneral", "There are no VENDORITEMSTERM associated with this record.");
                text = text.replace("VENDORITEMSTERM", this.getSettings().getString("TermVendorItemPlural", "vendor items"));
                break;

            case ListCustom:
                // The key embeds the data type index, so index 3 reads NoRecordsList3General; this
                // message has no placeholder to replace.
                text = this.getSettings().getString(String.format("NoRecordsList%1$sGeneral", this.getDataTypeIndex()), "Empty list.");
                break;

			default:
				//no default
        }

        return text;
    }

    @Override
    public void onClick(View view) {
        // Only ListItemView rows are handled; any other view logs the ClassCastException and the
        // tap is dropped.
        ListItemView itemView;
        try {
            itemView = (ListItemView) view;
        } catch (ClassCastException _e) {
            _e.printStackTrace();
            return;
        }

        DataType dataType = itemView.getDataType();
        int dataTypeIndex = itemView.getDataTypeIndex();
        Intent intent = new Intent();

        // The target activity is named from the app's package name plus
        // ".activities.DataDetailActivity", so it has to be in that package.
        intent.setClassName(this.getContext().getPackageName(),
                this.getContext().getPackageName() + ".activities.DataDetailActivity");
        intent.putExtra("com.dradetia.id", (long) itemView.getDataId());
        intent.putExtra("com.dradetia.parent_id", this.getParentId());
        intent.putExtra("com.dradetia.parent_type",
                this.getParentDataType().getValue());
        // The where extra is empty; the parent filter travels in the URI passed below. The detail
        // activity gets this list's URI, projection and sort, the same query the rows came from.
        intent.putExtra("com.dradetia.where", "");
        intent.putExtra("com.dradetia.sort", this.getSort());
        intent.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_detail);
        intent.putExtra("com.dradetia.detail_type",
                dataType.getValue());
        intent.putExtra("com.dradetia.generic_list_number", dataTypeIndex);
        intent.putExtra("com.dradetia.data_list_uri", this.getUri());
        intent.putExtra("com.dradetia.data_list_projection",
                this.getProjection());
        intent.putExtra("com.dradetia.detail_fragment_layout",  ResourceIds.Layout.data_detail_fragment);
        this.getContext().startActivity(intent);
    }

    /**
     * Opens the whole list in a DataListActivity, with the user data columns
     * that are enabled for this data type added to the projection. Does
     * nothing if there are fewer than 10 cells in this view.
     *
     * @param outwards Unused
     * @return true if the list was opened.
     */
    @Override
    public boolean interceptToggle(boolean outwards) {
        if (this.getNumCells() >= 10) {
            // projection stays null unless a flag adds columns. IFNULL turns a missing UserData
            // row into 0, and the "> 0" tests reduce Favorite and Vote to 0 or 1. Any one of the
            // three total flags adds all five UserDataTotals columns. The result is joined onto
            // this list's own projection for the list activity.
            String[] projection = null;
            DataType dataType = this.getDataType();
            int dataTypeIndex = this.getDataTypeIndex();
            boolean favoritesEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.FavoritesEnabled);
            boolean ratingsEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.RatingsEnabled);
            boolean totalFavoritesEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.TotalFavoritesEnabled);
            boolean totalVotesEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.TotalVotesEnabled);
            boolean avgRatingEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.AvgRatingEnabled);
            boolean votesEnabled = SettingsStore.isEnabled(dataType, dataTypeIndex, UserDataFlags.VotesEnabled);

            if (favoritesEnabled) {
                projection = new String[]{"IFNULL(UserData.Favorite > 0, 0) AS Favorite"};
            }

            if (votesEnabled) {
                projection = ProjectionUtils.concat(projection,
                        new String[]{"IFNULL(UserData.Vote > 0, 0) AS Vote"});
            }

            if (ratingsEnabled) {
                projection = ProjectionUtils.concat(projection,
                        new String[]{"IFNULL(UserData.Rating, 0) AS Rating"});
            }

            if (totalFavoritesEnabled || avgRatingEnabled || totalVotesEnabled) {
                projection = ProjectionUtils.concat(projection, new String[]{
                        "UserDataTotals.ParentID AS ParentID",
                        "UserDataTotals.ParentType AS ParentType",
                        "UserDataTotals.TotalFavorites AS TotalFavorites",
                        "UserDataTotals.TotalVotes AS TotalVotes",
                        "UserDataTotals.AverageRating AS AverageRating"});
            }

            Intent intent = new Intent();
            intent.setClassName(this.getContext().getPackageName(),
                    this.getContext().getPackageName()
                            + ".activities.DataListActivity");
            intent.putExtra("com.dradetia.list_type", this.getDataType()
                    .getValue());
            intent.putExtra("com.dradetia.generic_list_number",
                    this.getDataTypeIndex());
            // The list activity opens with the schedule flag off, is titled with listName, and
            // gets both the parent type value and the parent id of this view.
            intent.putExtra("com.dradetia.show_myschedule", false);
            intent.putExtra("com.dradetia.activity_layout", ResourceIds.Layout.data_list);
            intent.putExtra("com.dradetia.sort",
                    this.getSort());
            intent.putExtra("com.dradetia.projection", ProjectionUtils.concat(
                    this.getProjection(), projection));
            intent.putExtra("com.dradetia.pagetitle",
                    this.getListName());
            intent.putExtra("com.dradetia.parentDataType",
                    this.getParentDataType().getValue());
            intent.putExtra("com.dradetia.parentId", this.getParentId());

            this.getContext().startActivity(intent);

            return true;
        }

        return false;
    }

    /**
     * Begin loading the data for this View.
     *
     * @param lm LoaderManager to oversee loading the data.
     */
    public void startLoader(LoaderManager lm, DataDetailFragment.LoaderId loaderId, int detailTypeIndex, DataListView.CellCountListener listener) {

        // A null listener is skipped. Each call adds the listener again, so calling startLoader
        // twice with the same listener notifies it twice.
        if (listener != null) {
            this.addCellCountListener(listener);
        }

        // These must be set before initLoader: onCreateLoader reaches createLoader, which reads
        // them through getUri, getProjection and getSort. onBeforeLoad runs after they are set.
        this.setLoaderId(loaderId);
        this.setDataType(DataDetailFragment.LoaderId.toDataType(loaderId));
        this.setDataTypeIndex(detailTypeIndex);
        this.onBeforeLoad();
        // Prepare the loader. Either re-connect with an existing one, or start
        // a new one.
        lm.initLoader(loaderId.getId(), null, this.getLoader());
    }

    /**
     * No selection or arguments are passed, as the parent record is picked by the URI path;
     * subclasses can replace the whole query here.
     */
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        return new CursorLoader(this.getContext(),
                this.getUri(), this.getProjection(), null, null,
                this.getSort());
    }

    protected void populate(Loader<Cursor> loader, Cursor cursor) {
        // numCells is set before any view is built and is 0 for an empty cursor.
        this.setNumCells(cursor.getCount());

        // moveToFirst returns false for an empty cursor, which shows the message instead of rows;
        // listeners are still told the count below.
        if (!cursor.moveToFirst()) {
            this.showEmptyText();
        } else {
            // Dividers are full width and 1 dp tall, colored by DetailTextColor with a grey
            // default, unlike the black default of the empty message. One params object is shared
            // by every divider.
            int width = RelativeLayout.LayoutParams.FILL_PARENT;
            int height = DisplayUtils.dipToPixels(1,
                    getContext());
            String color = this.getSettings().getString("DetailTextColor",
                    "#FF474747");
            int bgColor = ColorUtils.parseColor(color);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // Every row is built from this one rootView, which carries the settings, skin, data
            // type and index; each row hides its gutter and header, binds the cursor's current row
            // and sends taps to onClick.
            ListItemView rootView = new ListItemView(this.getContext(), this.getSettings(), this.getSkinPath(), this.getDataType(), this.getDataTypeIndex());

            do {
                ListItemView itemView = new ListItemView(rootView);

                itemView.hideGutter();
                itemView.hideHeader();
                itemView.bind(cursor);
                itemView.setOnClickListener(this);

                this.addView(itemView);

                // A divider follows every row but the last: with 3 rows, positions 0 and 1 get one
                // and position 2 does not, giving 5 children.
                if (cursor.getPosition() < cursor.getCount() - 1) {
                    View lineView = new View(this.getContext());
                    lineView.setLayoutParams(params);
                    lineView.setBackgroundColor(bgColor);
                    this.addView(lineView);
                }
            } while (cursor.moveToNext());
        }

        this.invalidate();

        // Listeners are told only after the next layout, so they run once the new rows have been
        // measured.
        this.notifyCellCountListeners();
    }

    protected void clearLoader(Loader<Cursor> loader) {
    }

    /**
     * Adds a listener that is told the number of cells once this list has
     * been populated and laid out.
     *
     * @param listener Something that wants to know how many cells are in this
     *                 list.
     * @return false if the listener is null.
     */
    public boolean addCellCountListener(CellCountListener listener) {
        // Returns the result of ArrayList.add, true for any non-null listener; duplicates are
        // kept, and each copy gets its own call.
        if (listener == null) {
            return false;
        }

        if (this.cellCountListeners == null) {
            this.cellCountListeners = new ArrayList<CellCountListener>();
        }

        return this.cellCountListeners.add(listener);
    }

    protected void notifyCellCountListeners() {

        // Registers a one-shot global layout listener that removes itself on its first callback,
        // then reports the current numCells to every registered listener in list order. Before
        // Jelly Bean only the deprecated removeGlobalOnLayoutListener exists, hence the version
        // check. If the observer is no longer alive nothing is registered and no listener hears
        // about this populate.
        ViewTreeObserver treeObserver = this.getViewTreeObserver();

        if (treeObserver.isAlive()) {
            treeObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        @SuppressLint("NewApi")
                        @SuppressWarnings("deprecation")
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                DataListView.this.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            } else {
                                DataListView.this.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }

                            if (DataListView.this.cellCountListeners != null) {
                                for (int i = 0; i < DataListView.this.cellCountListeners
                                        .size(); i++) {
                                    DataListView.this.cellCountListeners.get(i)
                                            .onCellCountChanged(
                                                    DataListView.this
                                                            .getNumCells());
                                }
                            }

                        }

                    });
        }

    }

    protected Uri getUri() {
        // The resource pattern is filled in this order: package name as the authority, selected
        // instance id, data type value, data type index, parent data type and parent id. The
        // parent data type is passed as the enum object, so it is formatted through its toString,
        // while the data type goes in as getValue().
        String authority = this.getContext().getPackageName();
        long instanceId = Instance.getSelectedInstanceId(this.getSettings());
        String uriPattern = this
                .getResources()
                .getString(ResourceIds.String.data_type_list_for_parent_uri);
        return Uri.parse(String.format(uriPattern, authority, instanceId,
                this.getDataType().getValue(), this.getDataTypeIndex(),
                this.getParentDataType(), this.getParentId()));
    }

    protected String[] getProjection() {
        Resources resources = this.getResources();
        // Each loader id picks its projection array from resources; an id with no case leaves it
        // null, which CursorLoader takes as all columns.
        String[] projection = null;

        switch(this.getLoaderId()) {
            case ListEvents:
                projection = resources
                        .getStringArray(ResourceIds.Projection.events_projection);
                break;

            case ListItems:
                projection = resources
                        .getStringArray(ResourceIds.Projection.items_projection);
                break;

            case ListSubItems:
                projection = resources
                        .getStringArray(ResourceIds.Projection.subitems_projection);
                break;

            case ListVendors:
                projection = resources
                        .getStringArray(ResourceIds.Projection.vendors_projection);
                break;

            case ListVendorItems:
                projection = resources
                        .getStringArray(ResourceIds.Projection.vendor_items_projection);
                break;

            case ListCustom:
                projection = resources
                        .getStringArray(ResourceIds.Projection.generic_list_projection);
                break;

			default:
				//no default
        }

        return projection;
    }

    protected String getSort() {
        Resources resources = this.getResources();
        // Same switch as getProjection: each loader id has its own sort string from resources, and
        // an id with no case returns null.
        String sort = null;

        switch(this.getLoaderId()) {
            case ListEvents:
                sort = resources.getString(ResourceIds.String.events_sort);
                break;

            case ListItems:
                sort = resources.getString(ResourceIds.String.items_sort);
                break;

            case ListSubItems:
                sort = resources.getString(ResourceIds.String.subitems_sort);
                break;

            case ListVendors:
                sort = resources.getString(ResourceIds.String.vendors_sort);
                break;

            case ListVendorItems:
                sort = resources.getString(ResourceIds.String.vendor_items_sort);
                break;

            case ListCustom:
                sort = resources.getString(ResourceIds.String.generic_list_sort);
                break;

			default:
				//no default
        }

        return sort;
    }

    /**
     * @return The SettingsStore of this List View.
     */
    public SettingsStore getSettings() {
        return this.settings;
    }

    protected void setSettings(SettingsStore settings) {
        this.settings = settings;
    }

    /**
     * @return The skin path of this List View.
     */
    public String getSkinPath() {
        return this.skinPath;
    }

    protected void setSkinPath(String skinPath) {
        this.skinPath = skinPath;
    }

    /**
     * @return The id of the parent DataObject to this List.
     */
    public long getParentId() {
        return this.parentId;
    }

    protected void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * @return The data type of this List's parent DataObject.
     */
    public DataType getParentDataType() {
        return this.parentDataType;
    }

    protected void setParentDataType(DataType parentDataType) {
        this.parentDataType = parentDataType;
    }

    /**
     * Returns the parent data type sub index of this List.
     */
    public int getParentDataTypeIndex() {
        // Stays 0 unless setParentDataTypeIndex is called.
        return this.parentDataTypeIndex;
    }

    protected void setParentDataTypeIndex(int dataTypeIndex) {
        this.parentDataTypeIndex = dataTypeIndex;
    }

    /**
     * Gets the data type for this List, derived from its LoaderId.
     *
     * @return Data type for this List.
     */
    public DataType getDataType() {
        // Set by startLoader through LoaderId.toDataType; null before that.
        return this.dataType;
    }

    protected void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns the data type index of this List.
     */
    public int getDataTypeIndex() {
        return this.dataTypeIndex;
    }

    protected void setDataTypeIndex(int dataTypeIndex) {
        this.dataTypeIndex = dataTypeIndex;
    }

    /**
     * The human-readable name for this List, used as the page title when the
     * whole list is opened.
     *
     * @return The human-readable name for this List.
     */
    public String getListName() {
        return this.listName;
    }

    protected void setListName(String listName) {
        this.listName = listName;
    }

    /**
     * Gets the ID of the Loader used in this View, from which the data type
     * is derived.
     *
     * @return The LoaderId for this list.
     */
    public DataDetailFragment.LoaderId getLoaderId() {
        return this.loaderId;
    }

    protected void setLoaderId(DataDetailFragment.LoaderId loaderId) {
        this.loaderId = loaderId;
    }

    /**
     * @return The LoaderCallbacks used in this list.
     */
    public DataListView.CellLoaderCallbacks getLoader() {
        return this.loader;
    }

    protected void setLoader(DataListView.CellLoaderCallbacks loader) {
        this.loader = loader;
    }

    /**
     * Fetches the number of cells currently populating this List.
     *
     * @return The number of cells in this List.
     */
    public int getNumCells() {
        return this.numCells;
    }

    protected void setNumCells(int numCells) {
        this.numCells = numCells;
    }

    /**
     * Told the number of cells once the List has been populated and laid out.
     */
    public interface CellCountListener {
        /**
         * Runs from a global layout callback on the UI thread, with the row count, which is 0 for
         * an empty list.
         */
        public void onCellCountChanged(int numCells);
    }

    /**
     * Passes the loader callbacks on to createLoader, populate and
     * clearLoader of this View.
     */
    private class CellLoaderCallbacks implements
            LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Every delivered cursor goes to populate. populate adds views without removing the
            // ones already present, so the old rows are removed first.
            DataListView.this.removeAllViews();
            this.deliverCursor(loader, cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // LoaderManager calls this only when no loader with this id exists yet; otherwise
            // initLoader reconnects to the existing one.
            return DataListView.this.createLoader(id, args);
        }

        /**
         * Hands the cursor straight to populate without clearing views; onLoadFinished clears them
         * first.
         */
        public void deliverCursor(Loader<Cursor> loader, Cursor cursor) {
            DataListView.this.populate(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // The base clearLoader does nothing, so the rows built earlier stay on screen after a
            // reset.
            DataListView.this.clearLoader(loader);
        }
    }
}
