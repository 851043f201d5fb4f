/*
 * Holds the filter, sort and search choices for a set of items, stores them as pretty-printed JSON
 * in SettingsStore under prefix + "SavedFilter", and turns them into SQL WHERE fragments. The
 * two-argument constructor restores saved state through load, while the non-persistent constructor
 * starts from defaults and makes save write nothing. copyFrom(null) defines the defaults that
 * reset, setResetting and failed loads fall back to. Each append*Clause method adds " AND " only
 * when the builder already holds text, so the clauses can be chained in any order onto one
 * builder.
 */
package com.dradetia.core.models;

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
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;

public class EventFilter {
	public List<IdEntry>	locations;
	public List<IdEntry>	categories;
	public Boolean			bookmarked;
	public Boolean			allLocations;
	public Boolean			allCategories;
	public UserDataType		sortOrder;
	public String			searchText;

	private boolean			resetting	= false;

	/**
	 * prefix forms the settings key (prefix + "SavedFilter") and, in appendCategoryClause, the
	 * table name prefix + "s".
	 */
	private SettingsStore settings;private String					prefix;
	/**
	 * When true, save writes nothing; only the three-argument constructor sets it.
	 */
	private boolean			notPersisted	= false;

	/**
	 * Jackson builds load's parsed copy through this constructor, so that copy has no settings or
	 * prefix and serves only as the source for copyFrom.
	 */
	public EventFilter() {
	}

	public EventFilter(SettingsStore settings,String prefix) {
		this.settings = settings;
		this.prefix = prefix;

		load();
	}

	public EventFilter(SettingsStore settings,String prefix, boolean nonPersistent) {
		this.settings = settings;
		this.prefix = prefix;
		this.notPersisted = nonPersistent;

		// Starts from defaults without reading settings, so anything saved under the prefix is
		// ignored.
		copyFrom(null);
	}

	/**
	 * With null this installs the defaults: empty id lists, no bookmark filter, empty search, all
	 * locations and categories, and no sort. Otherwise the fields are taken from filter by
	 * reference, so the lists are shared with it rather than copied.
	 */
	private void copyFrom(EventFilter filter) {
		if (filter == null) {
			this.locations = new ArrayList<IdEntry>();
			this.categories = new ArrayList<IdEntry>();
			this.bookmarked = false;
			this.searchText = "";
			this.allLocations = true;
			this.allCategories = true;
			this.sortOrder = UserDataType.NONE;
		} else {
			this.locations = filter.locations;
			this.categories = filter.categories;
			this.bookmarked = filter.bookmarked;
			this.searchText = filter.searchText;
			this.allLocations = filter.allLocations;
			this.allCategories = filter.allCategories;
			this.sortOrder = filter.sortOrder;
		}
	}

	@JsonIgnore
	public void save() {
		if (!notPersisted) {
			ObjectWriter writer = new ObjectMapper().writer().withDefaultPrettyPrinter();

			String filterStr = null;
			try {
				filterStr = writer.writeValueAsString(this);
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// A serialization failure leaves filterStr null, so the JSON saved earlier is kept
			// rather than overwritten.
			if (filterStr != null) {
				this.settings.edit().putString(this.prefix + "SavedFilter", filterStr).commit();
			}
		}
	}

	@JsonIgnore
	public void load() {
		String filterStr = this.settings.getString(this.prefix + "SavedFilter", 
				null);

		EventFilter filter = null;
		if (filterStr != null) {
			ObjectMapper mapper = new ObjectMapper();

			try {
				filter = mapper.readValue(filterStr, EventFilter.class);
			} catch (IOException e) {
				e.printStackTrace();

				// Unreadable JSON is removed from settings so later loads don't hit it again;
				// filter stays null and copyFrom then applies the defaults.
				this.settings.edit().putString(this.prefix + "SavedFilter",
						null).commit();
			}
		}

		copyFrom(filter);
	}

	@JsonIgnore
	public void reset() {
		copyFrom(null);

		save();
	}

	@JsonIgnore
	public boolean isFiltered() {
		// True when any of the five choices differs from the copyFrom(null) defaults; isDefault is
		// its exact negation.
		return (this.bookmarked || !this.allLocations || !this.allCategories || this.sortOrder != UserDataType.NONE || !StringUtils.isEmpty(this.searchText));
	}

	@JsonIgnore
	public boolean isDefault() {
		return (!this.bookmarked && this.allLocations && this.allCategories && this.sortOrder == UserDataType.NONE && StringUtils.isEmpty(this.searchText));
	}
	
	@JsonIgnore
	public boolean isSorted() {
		return this.sortOrder != UserDataType.NONE;
	}

	@JsonIgnore
	public void setResetting(boolean resetting) {
		// Turning resetting on clears every choice but then turns the bookmark filter on, and does
		// not save. Turning it off only clears the flag and leaves the fields as they are.
		if (resetting) {
			copyFrom(null);
			this.bookmarked = true;
		}

		this.resetting = resetting;
	}

	@JsonIgnore
	public boolean isResetting() {
		return this.resetting;
	}

	@JsonIgnore
	@Override
	public String toString() {

		// Returns an empty string for a default filter. With bookmarks on, specific locations,
		// sort VOTES and search "jazz" it gives "Filtering by Bookmarks, Locations.  Sorting by
		// Votes.  Searching for jazz.".
		StringBuilder sb = new StringBuilder();

		if (this.isFiltered()) {
			if (this.bookmarked || !this.allLocations || !this.allCategories) {
				sb.append("Filtering by");

				int count = 0;

				if (this.bookmarked) {
					sb.append(" Bookmarks");
					count++;
				}

				if (!this.allLocations) {
					if (count > 0) {
						sb.append(",");
					}

					sb.append(" Locations");
					count++;
				}

				if (!this.allCategories) {
					if (count > 0) {
						sb.append(",");
					}

					sb.append(" Categories");
					count++;
				}

				sb.append(".  ");
			}

			if (this.sortOrder != UserDataType.NONE || !StringUtils.isEmpty(this.searchText)) {
				if (this.sortOrder != UserDataType.NONE) {
					sb.append("Sorting by");

					if (this.sortOrder == UserDataType.FAVORITES) {
						sb.append(" Favorites. ");
					}

					if (this.sortOrder == UserDataType.AVERAGERATING) {
						sb.append(" Ratings. ");
					}

					if (this.sortOrder == UserDataType.VOTES) {
						sb.append(" Votes.  ");
					}
				}

				if (!StringUtils.isEmpty(this.searchText)) {
					sb.append("Searching for " + this.searchText + ".");
				}
			}
		}

		return sb.toString();
	}

	@JsonIgnore
	public void setSearchText(String searchText) {
		// Null is stored as "", and the change is saved at once; setSortOrder, addLocations and
		// addCategories do not save, so their callers must call save.
		this.searchText = searchText != null ? searchText : "";

		this.save();
	}

	@JsonIgnore
	public String getSearchText() {
		return this.searchText;
	}

	@JsonIgnore
	public UserDataType getSortOrder() {
		return this.sortOrder;
	}

	/**
	 * Appends one IdEntry per id with a null name and no duplicate check; the ids affect the SQL
	 * only while allLocations is false.
	 */
	public void addLocations(int[] locations) {
		if (locations != null && locations.length > 0) {
			for (int i = 0; i < locations.length; i++) {
				IdEntry entry = new IdEntry();
				entry.id = locations[i];
				this.locations.add(entry);
			}
		}
	};

	public void addCategories(int[] categories) {
		if (categories != null && categories.length > 0) {
			for (int i = 0; i < categories.length; i++) {
				IdEntry entry = new IdEntry();
				entry.id = categories[i];
				this.categories.add(entry);
			}
		}
	}

	public void setSortOrder(int sortOrder) {
		// Converts the int through UserDataType.fromValue.
		this.sortOrder = UserDataType.fromValue(sortOrder);
	}

	public boolean isNotPersisted() {
		return this.notPersisted;
	}
	
	@JsonIgnore
	public StringBuilder appendSearchClause(StringBuilder stringBuilder, DataType dataType, int id) {
		// Matches the text anywhere in the Name column of the table from DisplayUtils.getPrefix.
		// Single quotes are doubled to stay inside the SQL literal: O'Neil becomes (<prefix>.Name
		// LIKE '%O''Neil%').
		if (!StringUtils.isEmpty(this.searchText)) {
			if (stringBuilder.length() > 0) {
				stringBuilder.append(" AND ");
			}
			stringBuilder.append("(");
			stringBuilder.append(DisplayUtils.getPrefix(dataType, id));
			stringBuilder.append(".Name LIKE '%");
			stringBuilder.append(this.searchText.replace("'", "''"));
			stringBuilder.append("%')");
		}
		
		return stringBuilder;
	}
	
	@JsonIgnore
	public StringBuilder appendLocationClause(StringBuilder stringBuilder) {
		// Added only when specific locations are chosen and the list is non-empty; ids 3 and 7
		// give (Locations._id = 3 OR Locations._id = 7).
		if (this.locations.size() > 0 && !this.allLocations) {
			if (stringBuilder.length() > 0) {
				stringBuilder.append(" AND ");
			}
			stringBuilder.append("(");

			for (int i = 0; i < this.locations.size(); i++) {
				IdEntry entry = this.locations.get(i);

				if (i != 0) {
					stringBuilder.append(" OR ");
				}

				stringBuilder.append("Locations._id = ");
				stringBuilder.append(entry.id);
			}

			stringBuilder.append(")");
		}
		
		return stringBuilder;
	}
	
	@JsonIgnore
	public StringBuilder appendCategoryClause(StringBuilder stringBuilder, DataType dataType, int id) {
		// Builds an IN subquery against TagAssociations. For categories 4 and 9 the tail is "' AND
		// ( TagID = 4 OR  TagID = 9)))", where the last three parentheses close the OR group, the
		// subquery and the outer group.
		if (this.categories.size() > 0 && !this.allCategories) {
			if (stringBuilder.length() > 0) {
				stringBuilder.append(" AND ");
			}

			stringBuilder.append("(");

			boolean useItemInfo = false;
			// UseItemInfo is checked only for Event data. When it is set, both the table (Items)
			// and ParentType switch to the Item data type; otherwise List data uses Lists and
			// other types use prefix + "s".
			if (dataType == DataType.Event) {
				useItemInfo = SettingsStore.isEnabled(DataType.Event, id,
						ModuleFlags.UseItemInfo);
			}
			
			if (dataType == DataType.List) {
				stringBuilder.append("List");
			} else if (useItemInfo) {
				stringBuilder.append("Item");
			} else {
				stringBuilder.append(this.prefix);
			}
			stringBuilder.append("s._id IN (SELECT ParentID FROM TagAssociations WHERE ParentType = '");

			if (useItemInfo) {
				stringBuilder.append(DataType.Item.getValue());
			} else {
				stringBuilder.append(dataType);
			}

			stringBuilder.append("' AND (");

			for (int i = 0; i < this.categories.size(); i++) {
				IdEntry entry = this.categories.get(i);

				if (i != 0) {
					stringBuilder.append(" OR ");
				}

				stringBuilder.append(" TagID = ");
				stringBuilder.append(entry.id);
			}

			stringBuilder.append(")))");
		}

		return stringBuilder;
	}

	@JsonIgnore
	public StringBuilder appendBookmarkClause(StringBuilder stringBuilder) {
		// The Favorite column is not table-qualified here.
		if (this.bookmarked) {
			if (stringBuilder.length() > 0) {
				stringBuilder.append(" AND ");
			}
			stringBuilder.append("Favorite = 1");
			
		}
		
		return stringBuilder;
	}
}
