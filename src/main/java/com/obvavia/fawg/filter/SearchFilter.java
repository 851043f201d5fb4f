/*
 * Holds a user's list-filter choices, saves them as JSON in a SettingsStore under a key built from
 * entityType, and turns them into a readable summary and SQL WHERE pieces. Construction either
 * loads the saved JSON or, with the three-argument form, starts from defaults without loading.
 * copyFrom is where every criterion gets set, whether from defaults or from a parsed instance.
 * Mutators such as setSearchText and reset call save, which writes the public criteria through
 * Jackson. The append*Clause methods each add a parenthesized condition to a shared StringBuilder,
 * prefixing " AND " only when it already holds text, so callers can chain them in any order.
 */
package com.obvavia.fawg.filter;

import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataType;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;

public class SearchFilter {

    /**
     * The location, gender and sport lists feed the SQL clause builders only when they are
     * non-empty and their matching all* flag is false; categoryIds is read only by isFiltering,
     * isSearchOnly and toString.
     */
    public List<FilterItem> locationIds;
    public List<FilterItem> sportIds;
    public List<FilterItem> genderTagIds;
    public List<FilterItem> categoryIds;

    /**
     * Boxed types that copyFrom always assigns; isFiltering, isSearchOnly and toString unbox them,
     * so they must not be null when those run.
     */
    public Boolean favoritesOnly;
    public Boolean allLocations;
    public Boolean allSports;
    public Boolean allGenders;
    public Boolean allCategories;
    // @JsonProperty keeps these two in the saved JSON, although their accessors are ignored.
    @JsonProperty
    public UserDataType sortOrder;

    @JsonProperty
    public String searchText;
    /**
     * Entity kind used as the preferences key prefix, as the table prefix in appendTagClause (with
     * "s" added) and in the Event test in toString; it is private with no getter, so Jackson does
     * not write it.
     */
    private String entityType;

    private boolean pendingReset = false;
    private boolean saveDisabled = false;
    private SettingsStore prefs;

    /**
     * Leaves every field null and is the no-argument target Jackson needs in load; such an
     * instance has no prefs, so save and load must not be called on it.
     */
    public SearchFilter() {

    }

    /**
     * Restores the saved filter for entityType, or the defaults if nothing is stored or the stored
     * text fails to parse.
     */
    public SearchFilter(SettingsStore prefs, String entityType) {
        this.prefs = prefs;
        this.entityType = entityType;
        load();
    }

    /**
     * Starts from defaults without reading the store; with saveDisabled true, save does nothing,
     * so changes stay in memory only.
     */
    public SearchFilter(SettingsStore prefs, String entityType, boolean saveDisabled) {
        this.prefs = prefs;
        this.entityType = entityType;
        this.saveDisabled = saveDisabled;
        copyFrom(null);
    }

    // A null filter restores the defaults.
    private void copyFrom(SearchFilter otherFilter) {
        if (otherFilter == null) {
            locationIds = new ArrayList<FilterItem>();
            sportIds = new ArrayList<FilterItem>();
            genderTagIds = new ArrayList<FilterItem>();
            categoryIds = new ArrayList<FilterItem>();
            favoritesOnly = false;
            searchText = "";
            allLocations = true;
            // With these defaults no criterion is active, so isFiltering returns false:
            // favoritesOnly and allSports are false, the other all* flags are true, the lists are
            // empty, sortOrder is NONE and the text is empty.
            allSports = false;
            allGenders = true;
            allCategories = true;
            sortOrder = UserDataType.NONE;
        } else {
            // The other filter's list references are assigned directly, so both instances share
            // the same lists afterwards; in load the parsed instance is dropped, leaving this one
            // as the only holder.
            locationIds = otherFilter.locationIds;
            sportIds = otherFilter.sportIds;
            genderTagIds = otherFilter.genderTagIds;
            categoryIds = otherFilter.categoryIds;
            favoritesOnly = otherFilter.favoritesOnly;
            searchText = otherFilter.searchText;
            allLocations = otherFilter.allLocations;
            allSports = otherFilter.allSports;
            allGenders = otherFilter.allGenders;
            allCategories = otherFilter.allCategories;
            sortOrder = otherFilter.sortOrder;
        }
    }

    // Stores the filter as JSON under "<entityType>SavedFilter".
    @JsonIgnore
    public void save() {
        // When saving is disabled, the stored value is left as it was.
        if (!saveDisabled) {
            ObjectWriter writer = new ObjectMapper().writer().withDefaultPrettyPrinter();
            String filterJSON = null;
            try {
                filterJSON = writer.writeValueAsString(this);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A serialization error is only printed and leaves filterJSON null, so the previously
            // stored value survives.
            if (filterJSON != null) {
                prefs.edit().putString(entityType + "SavedFilter", filterJSON).commit();
            }
        }
    }

    @JsonIgnore
    public void load() {
        // Needs prefs and entityType, so only instances from the two- and three-argument
        // constructors can call this.
        String filterJSON = prefs.getString(entityType + "SavedFilter", null);
        SearchFilter filter = null;
        if (filterJSON != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                filter = mapper.readValue(filterJSON, SearchFilter.class);
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable stored value is overwritten with null so later loads do not fail
                // on it again; filter stays null and the defaults are used.
                prefs.edit().putString(entityType + "SavedFilter", null).commit();
            }

        }
        copyFrom(filter);
    }

    @JsonIgnore
    public void reset() {
        // Restores defaults and persists them, unless saving is disabled.
        copyFrom(null);
        save();
    }

    @JsonIgnore
    public boolean isFiltering() {
        // True when any term differs from the copyFrom(null) defaults; allSports counts when true
        // and sportIds when non-empty, while locationIds and genderTagIds count only through their
        // all* flags.
        return favoritesOnly || !allLocations || allSports || sportIds.size() > 0 || !allGenders || !allCategories || categoryIds.size() > 0
                || sortOrder != UserDataType.NONE || !StringUtils.isEmpty(searchText);
    }

    @JsonIgnore
    public boolean isSearchOnly() {
        // Each term is the negation of the matching isFiltering term except the last, which
        // requires search text: true only when text is set and everything else is at its default,
        // e.g. defaults plus searchText "run".
        return !favoritesOnly && allLocations && !allSports && sportIds.size() == 0 && allGenders && allCategories
                && categoryIds.size() == 0 && sortOrder == UserDataType.NONE && !StringUtils.isEmpty(searchText);
    }

    @JsonIgnore
    public boolean isSorting() {
        return sortOrder != UserDataType.NONE;
    }

    @JsonIgnore
    public void setPendingReset(boolean value) {
        // Arming a pending reset wipes to defaults and then turns favoritesOnly on, without
        // saving; passing false only clears the flag and keeps the current criteria.
        if (value) {
            copyFrom(null);
            favoritesOnly = true;
        }
        pendingReset = value;
    }

    @JsonIgnore
    public boolean isPendingReset() {
        return pendingReset;
    }

    @Override
    @JsonIgnore
    public String toString() {
        // Returns an empty string when isFiltering is false; otherwise favoritesOnly with
        // allLocations false and sortOrder VOTES gives "Filtering by Bookmarks, Locations.
        // Sorting by Votes.  ".
        StringBuilder filter = new StringBuilder();
        if (isFiltering()) {
            // Same terms as isFiltering minus sort and text, so the "Filtering by" sentence
            // appears only when some filter is active.
            if (favoritesOnly || !allLocations || allSports || sportIds.size() > 0 || !allGenders || !allCategories || categoryIds.size() > 0) {
                // addCount only decides whether a comma goes before the next label.
                int addCount = 0;
                filter.append("Filtering by");
                if (favoritesOnly) {
                    addCount++;
                    filter.append(" Bookmarks");
                }

                if (!allLocations) {
                    if (addCount > 0) {
                        filter.append(",");
                    }
                    addCount++;
                    filter.append(" Locations");
                }
                if (allSports || sportIds.size() > 0) {
                    if (addCount > 0) {
                        filter.append(",");
                    }
                    addCount++;
                    // The sports label depends on entityType: "Event" shows Sports, any other
                    // value shows Categories.
                    if (entityType.equals("Event")) {
                        filter.append(" Sports");
                    } else {
                        filter.append(" Categories");
                    }

                }
                if (!allGenders) {
                    if (addCount > 0) {
                        filter.append(",");
                    }
                    addCount++;
                    filter.append(" Gender");
                }
                if (!allCategories || categoryIds.size() > 0) {
                    if (addCount > 0) {
                        filter.append(",");
                    }
                    addCount++;
                    filter.append(" Categories");
                }
                filter.append(".  ");
            }
            if (sortOrder != UserDataType.NONE || !StringUtils.isEmpty(searchText)) {
                // A sort order other than FAVORITES, AVERAGERATING or VOTES produces "Sorting by"
                // with no label after it.
                if (sortOrder != UserDataType.NONE) {
                    filter.append("Sorting by");
                    if (sortOrder == UserDataType.FAVORITES) {
                        filter.append(" Favorites. ");
                    }
                    if (sortOrder == UserDataType.AVERAGERATING) {
                        filter.append(" Ratings. ");
                    }
                    if (sortOrder == UserDataType.VOTES) {
                        filter.append(" Votes.  ");
                    }
                }
                if (!StringUtils.isEmpty(searchText)) {
                    filter.append("Searching for " + searchText + ".");
                }
            }
        }

        return filter.toString();
    }

    @JsonIgnore
    public void setSearchText(String searchText) {
        // Null is stored as empty text, and each call persists at once through save.
        this.searchText = searchText == null ? "" : searchText;
        save();
    }

    @JsonIgnore
    public String getSearchText() {
        return searchText;
    }

    @JsonIgnore
    public UserDataType getSortOrder() {
        return sortOrder;
    }

    public void addLocationIds(int[] ids) {
        // Appends without clearing or de-duplicating and does not save; a null or empty array
        // changes nothing.
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                FilterItem filterItem = new FilterItem();
                filterItem.itemId = ids[i];
                locationIds.add(filterItem);
            }
        }
    }

    public void addSportIds(int[] ids) {
        // Same as addLocationIds, for sport tags.
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                FilterItem filterItem = new FilterItem();
                filterItem.itemId = ids[i];
                sportIds.add(filterItem);
            }
        }
    }

    @JsonIgnore
    public void setSortOrder(int ordinal) {
        // Maps the ordinal through UserDataType.fromValue and, unlike setSearchText, does not
        // save.
        sortOrder = UserDataType.fromValue(ordinal);
    }

    @JsonIgnore
    public boolean isSaveDisabled() {
        return saveDisabled;
    }

    @JsonIgnore
    public StringBuilder appendSearchClause(StringBuilder filterClause, DataType entityType, int listNumber) {
        // Adds a substring match on the entity table's Name column and doubles single quotes, so
        // it's becomes it''s inside the literal; with an empty builder and text "run" the result
        // is "(<table>.Name LIKE '%run%')".
        if (!StringUtils.isEmpty(searchText)) {
            if (filterClause.length() > 0) {
                filterClause.append(" AND ");
            }
            filterClause.append("(");
            filterClause.append(DisplayUtils.getTableName(entityType));
            filterClause.append(".Name LIKE '%");
            filterClause.append(searchText.replace("'", "''"));
            filterClause.append("%')");
        }
        return filterClause;
    }

    @JsonIgnore
    public StringBuilder appendLocationClause(StringBuilder filterClause) {
        // Applies only when locations are chosen and allLocations is off; ids 3 and 7 give
        // "(Locations._id = 3 OR Locations._id = 7)".
        if (locationIds.size() > 0 && !allLocations) {
            if (filterClause.length() > 0) {
                filterClause.append(" AND ");
            }
            filterClause.append("(");
            for (int i = 0; i < locationIds.size(); i++) {
                FilterItem location = locationIds.get(i);
                if (i != 0) {
                    filterClause.append(" OR ");
                }
                filterClause.append("Locations._id = ");
                filterClause.append(location.itemId);
            }
            filterClause.append(")");
        }
        return filterClause;
    }

    // Restricts the results to rows tagged with the selected gender and sport tags.
    @JsonIgnore
    public StringBuilder appendTagClause(StringBuilder filterClause, DataType entityType, int listNumber) {
        // Gender part: the row id must appear as ParentID of a TagAssociations row whose TagID is
        // one of the chosen gender tags.
        if (genderTagIds.size() > 0 && !allGenders) {
            if (filterClause.length() > 0) {
                filterClause.append(" AND ");
            }
            filterClause.append("(");
            // The UseItemInfo module flag is checked only for Event lists; when it is set, the
            // clause targets Items and the Item parent type instead of the entity's own.
            boolean useItemInfo = entityType == DataType.Event ? SettingsStore.isEnabled(DataType.Event, listNumber, ModuleFlags.UseItemInfo) : false;

            // Table prefix is "List" for lists, "Item" with item info, otherwise the entityType
            // string; "s._id" is then appended, e.g. Events._id for "Event".
            if (entityType == DataType.List) {
                filterClause.append("List");
            } else if (useItemInfo) {
                filterClause.append("Item");
            } else {
                filterClause.append(this.entityType);
            }

            filterClause.append("s._id IN (SELECT ParentID FROM TagAssociations WHERE ParentType = '");
            if (useItemInfo) {
                filterClause.append(DataType.Item.getValue());
            } else {
                // Appending the enum writes its toString as the ParentType text.
                filterClause.append(entityType);
            }
            filterClause.append("'");

            if (!allGenders && genderTagIds.size() > 0) {
                filterClause.append(" AND (");
                for (int i = 0; i < genderTagIds.size(); i++) {
                    FilterItem tag = genderTagIds.get(i);
                    if (i != 0) {
                        filterClause.append(" OR ");
                    }
                    filterClause.append(" TagID = ");
                    filterClause.append(tag.itemId);

                }
                filterClause.append(")");
            }
            // Closes the subquery and the outer parenthesis; gender tags 1 and 2 yield "... AND (
            // TagID = 1 OR  TagID = 2)))".
            filterClause.append("))");
        }

        // Sport tags get their own IN subquery, built the same way and joined by AND, so when both
        // parts are active a row needs one chosen gender tag and one chosen sport tag.
        if (sportIds.size() > 0 && !allSports) {
            if (filterClause.length() > 0) {
                filterClause.append(" AND ");
            }
            filterClause.append("(");
            boolean useItemInfo = entityType == DataType.Event ? SettingsStore.isEnabled(DataType.Event, listNumber, ModuleFlags.UseItemInfo) : false;

            if (entityType == DataType.List) {
                filterClause.append("List");
            } else if (useItemInfo) {
                filterClause.append("Item");
            } else {
                filterClause.append(this.entityType);
            }

            filterClause.append("s._id IN (SELECT ParentID FROM TagAssociations WHERE ParentType = '");
            if (useItemInfo) {
                filterClause.append(DataType.Item.getValue());
            } else {
                filterClause.append(entityType);
            }
            filterClause.append("'");


            if (sportIds.size() > 0) {
                filterClause.append(" AND (");
                for (int i = 0; i < sportIds.size(); i++) {
                    FilterItem tag = sportIds.get(i);
                    if (i != 0) {
                        filterClause.append(" OR ");
                    }
                    filterClause.append(" TagID = ");
                    filterClause.append(tag.itemId);

                }
                filterClause.append(")");
            }
            filterClause.append("))");


        }
        return filterClause;
    }

    @JsonIgnore
    public StringBuilder appendFavoritesClause(StringBuilder filterClause) {
        if (favoritesOnly) {
            if (filterClause.length() > 0) {
                filterClause.append(" AND ");
            }
            // Unqualified column, so the surrounding query must have exactly one column named
            // Favorite.
            filterClause.append("Favorite = 1");
        }
        return filterClause;
    }
}
