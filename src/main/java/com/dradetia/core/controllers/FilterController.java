/*
 * Builds a filter dialog inside the HeaderDialog body. The dialog edits one EventFilter that is
 * either passed in or created from settings under the category prefix. Setup runs in a fixed
 * order: the favorites-only checkbox, the sort buttons, then location and tag check lists built
 * from SQL run through the content provider. Every checkbox reports to onItemClick by an integer
 * id, and the handlers update filterState's lists and flags and keep each select-all box in step
 * with its items. The done button saves the filter and dismisses, which notifies the context if it
 * implements FilterDismissListener; cancel calls load on the filter instead of save.
 */
package com.dradetia.core.controllers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.menu.UserDataType;
import com.dradetia.core.models.EventFilter;
import com.dradetia.core.models.IdEntry;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.CheckBoxListItemView;
import com.dradetia.core.views.GenericButton;

import java.util.ArrayList;
import java.util.List;

public class FilterController extends HeaderDialog implements CheckBoxListItemView.OnItemCheckListener {
    /**
     * Settings prefix from DataType.getSettingPrefix; it keys the EventFilter and the module
     * flags, and the value "Event" turns on the location section, the events join and the "Date"
     * label.
     */
    private String category;
    private int sourceId;
    /**
     * Selected instance read once in the constructor; both queries restrict their rows to it.
     */
    private long instanceId;
    /**
     * Shared state that every handler mutates; it is written out only by the done button.
     */
    private EventFilter filterState;
    private RelativeLayout sortButtonContainer;
    private GenericButton alphaSortButton;
    private GenericButton favoritesSortButton;
    private GenericButton ratingsSortButton;
    private GenericButton votesSortButton;
    private FrameLayout showFavoritesContainer;
    private CheckBoxListItemView favoritesCheckBox;
    private LinearLayout locationsContainer;
    private FrameLayout selectAllLocationsContainer;
    private CheckBoxListItemView selectAllLocationsCheckBox;
    private LinearLayout locationListContainer;
    private LinearLayout tagsContainer;
    private FrameLayout selectAllTagsContainer;
    private CheckBoxListItemView selectAllTagsCheckBox;
    private LinearLayout tagListContainer;
    /**
     * Fixed white text color applied to the sort buttons.
     */
    private String textColor;
    /**
     * Per-location item boxes, excluding select-all; the handlers compare the list's size with
     * filterState.locations to decide the select-all state.
     */
    private List<CheckBoxListItemView> locationCheckBoxes;
    /**
     * Per-tag item boxes, excluding select-all; used for the same size comparison against
     * filterState.categories.
     */
    private List<CheckBoxListItemView> tagCheckBoxes;

    /**
     * Shared by all four sort buttons to make them act as a radio group: every button is cleared
     * first, then only the clicked one is selected and its sort order stored.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alphaSortButton.setSelected(false);
            favoritesSortButton.setSelected(false);
            ratingsSortButton.setSelected(false);
            votesSortButton.setSelected(false);
            if (v == alphaSortButton) {
                alphaSortButton.setSelected(true);
                // The alphabetical button maps to NONE, meaning no user-data sort; for the Event
                // category its label reads "Date".
                filterState.sortOrder = UserDataType.NONE;
            } else if (v == favoritesSortButton) {
                favoritesSortButton.setSelected(true);
                filterState.sortOrder = UserDataType.FAVORITES;
            } else if (v == ratingsSortButton) {
                ratingsSortButton.setSelected(true);
                filterState.sortOrder = UserDataType.AVERAGERATING;
            } else if (v == votesSortButton) {
                votesSortButton.setSelected(true);
                filterState.sortOrder = UserDataType.VOTES;
            }
        }
    };

    /**
     * Implemented by the hosting Context, not registered; dismiss checks the context's type and
     * calls it.
     */
    public static interface FilterDismissListener {
        public void onFilterDismissed();
    }

    /**
     * A null filterState makes the dialog build its own EventFilter from settings under the
     * computed category.
     */
    public FilterController(Context context, DataType dataType, int sourceId, SettingsStore settings, String skinName, EventFilter filterState) {
        super(context, dataType, settings, skinName, "Filter");
        RelativeLayout bodyContainer = (RelativeLayout) findViewById(ResourceIds.Id.body);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The layout has to be inflated into the body before setup, because setup looks up its
        // views with findViewById.
        inflater.inflate(ResourceIds.Layout.filter_controller, bodyContainer, true);
        this.sourceId = sourceId;
        category = DataType.getSettingPrefix(dataType, sourceId);
        instanceId = Instance.getSelectedInstanceId(this.settings);
        locationCheckBoxes = new ArrayList<CheckBoxListItemView>();
        tagCheckBoxes = new ArrayList<CheckBoxListItemView>();
        // Builds a format pattern ending in "%1$s", so later String.format calls insert a file
        // name; for skin "blue", "button_sort_on.png" becomes ".../skins/blue/button_sort_on.png".
        skinPathPattern = new StringBuilder(FileUtils.getDirectory(this.context, "skins", false, true).getPath()).append("/").append(skinName).append("/%1$s").toString();
        textColor = "#ffffff";

        if (filterState == null) {
            this.filterState = new EventFilter(this.settings, category);
        } else {
            this.filterState = filterState;
        }

        // Runs only after filterState is assigned, because every setup step reads its saved values
        // to set the initial checks.
        setup();
    }

    private void setup() {
        setupFavorites();
        setupSortButtons();
        setupLocations();
        setupTags();
    }

    /**
     * Shown only when the FavoritesEnabled flag is set; otherwise favoritesCheckBox stays null and
     * id 1004 is never produced.
     */
    private void setupFavorites() {
        showFavoritesContainer = (FrameLayout) findViewById(ResourceIds.Id.show_fav_container);
        if (SettingsStore.isEnabled(getDataType(), sourceId, UserDataFlags.FavoritesEnabled)) {
            showFavoritesContainer.setVisibility(View.VISIBLE);
            favoritesCheckBox = (CheckBoxListItemView) View.inflate(getContext(), ResourceIds.Layout.checkbox_list_item,
                    null);
            // The initial check comes from filterState.bookmarked, and the label names bookmarks
            // for events and favorites for other data types.
            favoritesCheckBox.bind(this, Integer.valueOf(1004), skinPathPattern,
                    filterState.bookmarked,
                    getDataType() == DataType.Event ? "Only show My Bookmarks" : "Only show My Favorites",
                    false);
            showFavoritesContainer.addView(favoritesCheckBox);
        }
    }

    private void setupSortButtons() {
        sortButtonContainer = (RelativeLayout) findViewById(ResourceIds.Id.sort_button_container);
        alphaSortButton = (GenericButton) findViewById(ResourceIds.Id.alpha_sort_btn);
        favoritesSortButton = (GenericButton) findViewById(ResourceIds.Id.fav_sort_btn);
        ratingsSortButton = (GenericButton) findViewById(ResourceIds.Id.ratings_sort_btn);
        votesSortButton = (GenericButton) findViewById(ResourceIds.Id.votes_sort_btn);
        // Each sort button except alphabetical depends on its own flag; the container appears if
        // at least one of the three flags is set.
        boolean isFavoritesEnabled = SettingsStore.isEnabled(getDataType(), sourceId,
                UserDataFlags.TotalFavoritesEnabled);
        boolean isRatingsEnabled = SettingsStore.isEnabled(getDataType(), sourceId,
                UserDataFlags.AvgRatingEnabled);
        boolean isVotesEnabled = SettingsStore.isEnabled(getDataType(), sourceId,
                UserDataFlags.TotalVotesEnabled);

        if (isFavoritesEnabled || isRatingsEnabled || isVotesEnabled) {
            sortButtonContainer.setVisibility(View.VISIBLE);
            alphaSortButton.setTextColor(ColorUtils.parseColor(textColor));
            alphaSortButton.setImages(new BitmapDrawable(context.getResources(), String.format(skinPathPattern, "button_sort_off.png")),
                    new BitmapDrawable(context.getResources(), String.format(skinPathPattern, "button_sort_on.png")));
            if (category.equals("Event")) {
                alphaSortButton.setText("Date");
            }

            // Visibility is the only thing these flags gate; each button is still styled with the
            // skin images even when it stays hidden.
            if (isFavoritesEnabled) {
                favoritesSortButton.setVisibility(View.VISIBLE);
            }
            favoritesSortButton.setTextColor(ColorUtils.parseColor(textColor));
            favoritesSortButton.setImages(new BitmapDrawable(context.getResources(), String.format(skinPathPattern, "button_sort_off.png")),
                    new BitmapDrawable(context.getResources(), String.format(skinPathPattern, "button_sort_on.png")));

            if (isRatingsEnabled) {
                ratingsSortButton.setVisibility(View.VISIBLE);
            }
            ratingsSortButton.setTextColor(ColorUtils.parseColor(textColor));
            ratingsSortButton.setImages(new BitmapDrawable(context.getResources(), String.format(skinPathPattern, "button_sort_off.png")),
                    new BitmapDrawable(context.getResources(), String.format(skinPathPattern, "button_sort_on.png")));

            if (isVotesEnabled) {
                votesSortButton.setVisibility(View.VISIBLE);
            }
            votesSortButton.setTextColor(ColorUtils.parseColor(textColor));
            votesSortButton.setImages(new BitmapDrawable(context.getResources(), String.format(skinPathPattern, "button_sort_off.png")),
                    new BitmapDrawable(context.getResources(), String.format(skinPathPattern, "button_sort_on.png")));

            // Restores the saved order; NONE or any unlisted value falls through to the
            // alphabetical button.
            if (filterState.sortOrder == UserDataType.FAVORITES) {
                favoritesSortButton.setSelected(true);
            } else if (filterState.sortOrder == UserDataType.AVERAGERATING) {
                ratingsSortButton.setSelected(true);
            } else if (filterState.sortOrder == UserDataType.VOTES) {
                votesSortButton.setSelected(true);
            } else {
                alphaSortButton.setSelected(true);
            }
        }
        // Listeners are attached even when the container stays hidden, so the button fields must
        // exist in the layout.
        bindSortButtons();
    }

    private void setupLocations() {
        // Location filtering needs both the module flag and the "Event" category; in any other
        // case the location fields stay null.
        if (SettingsStore.isEnabled(category, ModuleFlags.FilterByLocationEnabled)
                && category.equals("Event")) {
            locationsContainer = (LinearLayout) findViewById(ResourceIds.Id.locations_container);
            selectAllLocationsContainer = (FrameLayout) findViewById(ResourceIds.Id.select_all_locations_container);
            locationListContainer = (LinearLayout) findViewById(ResourceIds.Id.location_list_container);

            // A null cursor or an empty result leaves the whole location section hidden.
            Cursor result = queryLocations();
            if (result != null) {
                if (result.moveToFirst()) {
                    locationsContainer.setVisibility(View.VISIBLE);
                    selectAllLocationsCheckBox = (CheckBoxListItemView) View.inflate(
                            getContext(),
                            ResourceIds.Layout.checkbox_list_item,
                            null);
                    // Id 1000 routes the select-all box to handleLocationSelectAll; its initial
                    // state is filterState.allLocations.
                    selectAllLocationsCheckBox.bind(this, Integer.valueOf(1000),
                            skinPathPattern, filterState.allLocations,
                            context.getResources().getString(
                                    ResourceIds.String.dialog_all_locations_label), false);
                    selectAllLocationsContainer.addView(selectAllLocationsCheckBox);

                    do {
                        IdEntry idEntry = new IdEntry();
                        idEntry.id = result.getInt(result.getColumnIndex("_id"));
                        idEntry.name = result.getString(result.getColumnIndex("Name"));

                        CheckBoxListItemView checkBox = (CheckBoxListItemView) View
                                .inflate(getContext(), ResourceIds.Layout.checkbox_list_item, null);

                        // With allLocations set, every box starts checked and any missing entry is
                        // added, so the list ends up holding each listed location; example: saved
                        // [A] with rows A, B, C becomes [A, B, C].
                        if (filterState.allLocations) {
                            checkBox.bind(this, Integer.valueOf(1001), skinPathPattern, true,
                                    idEntry.name, true);
                            if (!filterState.locations.contains(idEntry)) {
                                filterState.locations.add(idEntry);
                            }
                        } else {
                            // Otherwise a box is checked only if the saved list contains an equal
                            // IdEntry, so the match depends on IdEntry's equals.
                            if (filterState.locations.contains(idEntry)) {
                                checkBox.bind(this, Integer.valueOf(1001), skinPathPattern, true,
                                        idEntry.name, true);
                            } else {
                                checkBox.bind(this, Integer.valueOf(1001), skinPathPattern, false,
                                        idEntry.name, true);
                            }
                        }
                        // Stores the entry on the box so the handlers can add or remove exactly
                        // this object from the filter lists.
                        checkBox.setFilterObject(idEntry);
                        locationListContainer.addView(checkBox);
                        locationCheckBoxes.add(checkBox);
                    } while (result.moveToNext());
                }
                // Closed inside the null check, after the rows have been turned into views.
                result.close();
            }
        }
    }

    private void setupTags() {
        // Runs for any category once the categories flag is set; the same null or empty rule hides
        // the section.
        if (SettingsStore.isEnabled(category, ModuleFlags.FilterByCategoriesEnabled)) {
            tagsContainer = (LinearLayout) findViewById(ResourceIds.Id.tags_container);
            selectAllTagsContainer = (FrameLayout) findViewById(ResourceIds.Id.select_all_tags_container);
            tagListContainer = (LinearLayout) findViewById(ResourceIds.Id.tag_list_container);

            Cursor result = queryTags();
            if (result != null && result.moveToFirst()) {
                tagsContainer.setVisibility(View.VISIBLE);
                selectAllTagsCheckBox = (CheckBoxListItemView) View.inflate(getContext(),
                        ResourceIds.Layout.checkbox_list_item,
                        null);
                selectAllTagsCheckBox.bind(this, Integer.valueOf(1002), skinPathPattern,
                        filterState.allCategories,
                        context.getResources().getString(ResourceIds.String.dialog_all_tags_label), false);
                selectAllTagsContainer.addView(selectAllTagsCheckBox);

                do {
                    IdEntry idEntry = new IdEntry();
                    idEntry.id = result.getInt(result.getColumnIndex("_id"));
                    idEntry.name = result.getString(result.getColumnIndex("Name"));

                    CheckBoxListItemView checkBox = (CheckBoxListItemView) View.inflate(
                            getContext(),
                            ResourceIds.Layout.checkbox_list_item, null);

                    // Same seeding as for locations: with allCategories set, every tag is checked
                    // and added if missing, otherwise the saved list decides each box.
                    if (filterState.allCategories) {
                        checkBox.bind(this, Integer.valueOf(1003), skinPathPattern, true,
                                idEntry.name, true);
                        if (!filterState.categories.contains(idEntry)) {
                            filterState.categories.add(idEntry);
                        }
                    } else {
                        if (filterState.categories.contains(idEntry)) {
                            checkBox.bind(this, Integer.valueOf(1003), skinPathPattern, true,
                                    idEntry.name, true);
                        } else {
                            checkBox.bind(this, Integer.valueOf(1003), skinPathPattern, false,
                                    idEntry.name, true);
                        }
                    }
                    checkBox.setFilterObject(idEntry);
                    tagListContainer.addView(checkBox);
                    tagCheckBoxes.add(checkBox);
                } while (result.moveToNext());
            }
            // Closed separately because the guard above also fails for an empty cursor.
            if (result != null) {
                result.close();
            }
        }
    }

    private Cursor queryLocations() {
        // The SQL is built as one string; instanceId is a long, so concatenating it produces a
        // plain number.
        String queryStr = "SELECT DISTINCT L._id as _id, L.Name AS Name, L.SortID AS SortID FROM Locations L";

        if (category.equals("Event")) {
            // The inner join keeps only locations used by at least one event, and DISTINCT
            // collapses the one row per event it produces.
            queryStr += " INNER JOIN Events E ON L._id == E.LocationID";
        }
        queryStr += " WHERE L.InstanceID = " + instanceId + " "
                + "ORDER BY SortID, Name";
        Log.v("SQL Locations", queryStr);

        // The whole statement is passed as the selection argument, to a URI formed from the
        // sql_uri resource and the package name.
        return context.getContentResolver().query(
                Uri.parse(String.format(context.getResources().getString(ResourceIds.String.sql_uri),
                        context.getPackageName())),
                null,
                queryStr, null, null);
    }

    private Cursor queryTags() {
        // Tags reach the current item table through TagAssociations, and the instance join from
        // DisplayUtils allows filtering on Instances._id.
        String itemTable = DisplayUtils.getTableName(getDataType());
        StringBuilder sb = new StringBuilder();
        sb.append(
                "SELECT DISTINCT T._id as _id, T.Name AS Name, TA.SortId AS SortID FROM Tags T"
                        + " JOIN TagAssociations TA ON T._id = TA.TagId").append(" JOIN ")
                .append(itemTable)
                .append(" ON TA.ParentId = ").append(itemTable).append("._id").append(
                        DisplayUtils.getInstanceJoin(getDataType()))
                .append(" WHERE Instances._id = ").append(instanceId).append(" AND TA.ParentType = ");
        // Events that use item info take their tags from associations of the Item type; every
        // other case uses the dialog's own data type value.
        if (getDataType() == DataType.Event
                && SettingsStore
                .isModuleEnabled(DataType.Event, sourceId, ModuleFlags.UseItemInfo)) {
            sb.append(DataType.Item.getValue());
        } else {
            sb.append(getDataType().getValue());
        }
        sb.append(" ORDER BY SortID, Name");

        Log.v("SQL Tags", sb.toString());

        return context.getContentResolver().query(
                Uri.parse(String.format(context.getResources().getString(ResourceIds.String.sql_uri),
                        context.getPackageName())), null, sb.toString(),
                null, null);
    }

    @Override
    protected void bindDismissButton() {
        // Saves before dismissing, so the listener called from dismiss sees the filter already
        // saved.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterState.save();
                dismiss();
            }
        });
    }

    private void bindSortButtons() {
        alphaSortButton.setOnClickListener(sortClickListener);
        favoritesSortButton.setOnClickListener(sortClickListener);
        ratingsSortButton.setOnClickListener(sortClickListener);
        votesSortButton.setOnClickListener(sortClickListener);
    }

    // Ids: 1000/1001 location select-all/item, 1002/1003 tag select-all/item, 1004 favorites only
    @Override
    public void onItemClick(CheckBoxListItemView v, Integer id) {
        switch (id) {
            case 1000:
                handleLocationSelectAll(v);
                break;
            case 1001:
                handleLocationCheck(v);
                break;
            case 1002:
                handleTagSelectAll(v);
                break;
            case 1003:
                handleTagCheck(v);
                break;
            case 1004:
                // Only the flag changes; the favorites checkbox has no select-all partner to sync.
                filterState.bookmarked = v.isChecked();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void handleLocationCheck(CheckBoxListItemView v) {
        if (v.getFilterObject() != null) {
            if (v.isChecked()) {
                if (!filterState.locations.contains(v.getFilterObject())) {
                    filterState.locations.add(v.getFilterObject());
                }
            } else {
                // The else branch also catches an unchecked entry that is not in the list, and it
                // re-checks that box in the same way.
                if (filterState.locations.contains(v.getFilterObject()) && filterState.locations.size() > 1) {
                    filterState.locations.remove(v.getFilterObject());
                } else {
                    v.setCheckedState(true);
                    v.updateCheckImage();
                    shakeFilterView();
                }
            }
            // The select-all box follows the counts: with 3 location boxes and 3 entries selected
            // it becomes checked, and with 2 it is cleared.
            if (filterState.locations.size() != locationCheckBoxes.size()) {
                selectAllLocationsCheckBox.setCheckedState(false);
                selectAllLocationsCheckBox.updateCheckImage();
                filterState.allLocations = false;
            } else {
                selectAllLocationsCheckBox.setCheckedState(true);
                selectAllLocationsCheckBox.updateCheckImage();
                filterState.allLocations = true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handleLocationSelectAll(CheckBoxListItemView v) {
        filterState.allLocations = v.isChecked();
        // Checking select-all checks every box and adds any entry not yet present, so no
        // duplicates are added.
        if (v.isChecked()) {
            for (CheckBoxListItemView c : locationCheckBoxes) {
                c.setCheckedState(true);
                c.updateCheckImage();
                if (!filterState.locations.contains(c.getFilterObject())) {
                    filterState.locations.add(c.getFilterObject());
                }
            }
        } else {
            for (CheckBoxListItemView c : locationCheckBoxes) {
                c.setCheckedState(false);
                c.updateCheckImage();
                filterState.locations.remove(c.getFilterObject());
            }
            if (locationCheckBoxes.size() > 0) {
                CheckBoxListItemView c = locationCheckBoxes.get(0);
                c.setCheckedState(true);
                c.updateCheckImage();
                filterState.locations.add(c.getFilterObject());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handleTagCheck(CheckBoxListItemView v) {
        if (v.getFilterObject() != null) {
            if (v.isChecked()) {
                if (!filterState.categories.contains(v.getFilterObject())) {
                    filterState.categories.add(v.getFilterObject());
                }
            } else {
                if (filterState.categories.contains(v.getFilterObject())) {
                    filterState.categories.remove(v.getFilterObject());
                }
            }
            // Synced by comparing counts in the same way as handleLocationCheck.
            if (filterState.categories.size() != tagCheckBoxes.size()) {
                selectAllTagsCheckBox.setCheckedState(false);
                selectAllTagsCheckBox.updateCheckImage();
                filterState.allCategories = false;
            } else {
                selectAllTagsCheckBox.setCheckedState(true);
                selectAllTagsCheckBox.updateCheckImage();
                filterState.allCategories = true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handleTagSelectAll(CheckBoxListItemView v) {
        filterState.allCategories = v.isChecked();
        if (v.isChecked()) {
            for (CheckBoxListItemView c : tagCheckBoxes) {
                c.setCheckedState(true);
                c.updateCheckImage();
                if (!filterState.categories.contains(c.getFilterObject())) {
                    filterState.categories.add(c.getFilterObject());
                }
            }
        } else {
            for (CheckBoxListItemView c : tagCheckBoxes) {
                c.setCheckedState(false);
                c.updateCheckImage();
                filterState.categories.remove(c.getFilterObject());
            }
        }
    }

    /**
     * Plays the shake animation on the dialog's root view as feedback for a refused uncheck.
     */
    private void shakeFilterView() {
        Animation shake = AnimationUtils.loadAnimation(context, ResourceIds.Anim.shake);
        findViewById(ResourceIds.Id.filter_controller_parent).startAnimation(shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The root view is invalidated at the start and end of the animation so it is
                // redrawn at those points.
                findViewById(ResourceIds.Id.filter_controller_parent).invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(ResourceIds.Id.filter_controller_parent).invalidate();
            }
        });
    }

    @Override
    public void dismiss() {
        // The listener is called before the dialog itself is dismissed.
        if (context instanceof FilterDismissListener) {
            ((FilterDismissListener) context).onFilterDismissed();
        }
        super.dismiss();
    }

    @Override
    public void cancel() {
        // Calls load on the filter rather than save before cancelling, so the done button is the
        // only path that saves.
        filterState.load();
        super.cancel();
    }
}
