/*
 * Shows a filter dialog that edits one SearchFilter in place: a favorites-only toggle, sort
 * buttons (outside sports mode), location checkboxes for events, category or sport tag checkboxes
 * and, in sports mode, gender checkboxes. The constructor inflates one of two layouts chosen by
 * sportsMode, picks the filter and calls setUpViews, which builds each section from raw SQL sent
 * to the app's content provider. Each checkbox row is bound with a numeric switch code, and
 * onItemClick routes clicks by that code to handlers that update the filter's id lists and keep
 * the matching "all" box in step. The done button saves and dismisses, which notifies a context
 * implementing FilterDismissListener, while cancel reloads the filter first.
 */
package com.obvavia.fawg.filter;

import android.content.Context;
import android.content.res.Resources;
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

import com.obvavia.fawg.R;
import com.obvavia.fawg.views.CheckBoxListItemView;
import com.dradetia.core.controllers.HeaderDialog;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.menu.UserDataType;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.GenericButton;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends HeaderDialog implements
		CheckBoxListItemView.OnItemClickListener {

	/**
	 * Chooses between the two layouts and decides which sections are built, for example the gender
	 * list and sports/locations tab buttons in sports mode, or the sort buttons otherwise.
	 */
	private boolean sportsMode;
	private GenericButton sportsButton;
	private GenericButton locationsButton;
	private LinearLayout sportsContainer;
	private LinearLayout locationsContainer;
	private GenericButton alphaSortButton;
	private GenericButton votesSortButton;
	private GenericButton ratingsSortButton;
	private GenericButton favSortButton;
	/**
	 * The "select all" row for locations; its checked state is recomputed after every
	 * single-location toggle.
	 */
	private CheckBoxListItemView allLocationsCheckBox;
	private CheckBoxListItemView allTagsCheckBox;
	private CheckBoxListItemView allGendersCheckBox;
	/**
	 * Created only by loadGenders, so it exists only in sports mode; its size is compared with the
	 * filter's gender list to set the "all" state.
	 */
	private List<CheckBoxListItemView> genderCheckBoxes;
	private CheckBoxListItemView allCategoryTagsCheckBox;
	private List<CheckBoxListItemView> categoryTagCheckBoxes;
	private CheckBoxListItemView showFavoritesCheckBox;
	/**
	 * One row per location from queryLocations, in cursor order; onAllLocationsToggled treats
	 * index 0 as the row to keep checked.
	 */
	private List<CheckBoxListItemView> locationCheckBoxes;
	/**
	 * One row per tag from queryTags; its size decides whether the "all" tags box is shown
	 * checked.
	 */
	private List<CheckBoxListItemView> tagCheckBoxes;
	private RelativeLayout sortButtonContainer;
	private FrameLayout selectAllLocationsContainer;
	private LinearLayout locationListContainer;
	private LinearLayout tagsContainer;
	private FrameLayout selectAllTagsContainer;
	private LinearLayout tagListContainer;
	private FrameLayout showFavoritesContainer;
	private FrameLayout selectAllGenderContainer;
	private LinearLayout genderListContainer;
	private LinearLayout categoryTagsContainer;
	private FrameLayout selectAllCategoryTagsContainer;
	private LinearLayout categoryTagListContainer;

	/**
	 * Implemented by the hosting context to be told when the dialog closes; dismiss checks for it
	 * with instanceof.
	 */
	public interface FilterDismissListener {
		void onFilterDismiss();
	}

	/**
	 * Either the caller's saved filter object or a new one built from settings. Every
	 * checkbox edits it in place.
	 */
	private SearchFilter filterSettings;

	/**
	 * The selected instance read from settings, spliced into the location and tag queries as a
	 * number.
	 */
	private long instanceId;

	/**
	 * Fixed colour string parsed by ColorUtils for every button's text.
	 */
	private String textColor;

	/**
	 * Passed with the data type to the flag lookups and to getSettingPrefix, so the same data type
	 * can carry different flags per item.
	 */
	private int itemId;

	/**
	 * Setting prefix from DataType.getSettingPrefix; it keys the module flags and a new
	 * SearchFilter, and is compared with "Event" to switch in event-only behaviour.
	 */
	private String itemType;

	/**
	 * Builds the whole dialog eagerly: every query runs and every row is inflated here, before the
	 * dialog is shown.
	 */
	public FilterDialog(Context context, DataType dataType, int itemId,
			SettingsStore settings, String skinDirectory,
			SearchFilter savedFilter, boolean sportsMode) {
		super(context, dataType, settings, skinDirectory, "Filter");
		this.sportsMode = sportsMode;
		RelativeLayout body = (RelativeLayout) findViewById(R.id.body);
		// The sports layout holds the gender list and the sports/locations tab buttons; the other
		// layout holds the sort buttons.
		if (sportsMode) {
			LayoutInflater.from(this.context).inflate(R.layout.filter_controller,
					body, true);
		} else {
			LayoutInflater.from(this.context).inflate(R.layout.filter_controller_orig,
					body, true);
		}
		this.itemId = itemId;
		// Must be set before the SearchFilter is created below and before setUpViews, since both
		// read itemType.
		this.itemType = DataType.getSettingPrefix(dataType, itemId);
		// Read once here; the queries in setUpViews use this value, so a later instance change is
		// not seen by an open dialog.
		instanceId = Instance.getSelectedInstanceId(this.settings);

		locationCheckBoxes = new ArrayList<CheckBoxListItemView>();
		tagCheckBoxes = new ArrayList<CheckBoxListItemView>();

		// skinPathFormat keeps a "%1$s" placeholder for a file name. For example,
		// String.format(skinPathFormat, "button_sort_on.png") yields "<skins
		// dir>/<skinDirectory>/button_sort_on.png".
		skinPathFormat = new StringBuilder(FileUtils.getDirectory(this.context,
				"skins", false, true).getPath()).append("/")
				.append(skinDirectory).append("/%1$s").toString();
		textColor = "#ffffff";

		// With a saved filter, edits land on the caller's own object; otherwise a fresh filter is
		// built from settings under itemType.
		if (savedFilter == null) {
			filterSettings = new SearchFilter(settings, itemType);
		} else {
			filterSettings = savedFilter;
		}

		// Runs last because every section reads filterSettings, skinPathFormat and itemType set
		// above.
		setUpViews();
	}

	/**
	 * Order matters here. setUpSportsButtons hides locationsContainer, which setUpLocations may
	 * have shown, so locations must be set up first. Sort buttons exist only in the non-sports
	 * layout.
	 */
	private void setUpViews() {
		setUpFavorites();
		if (!sportsMode) {
			setUpSortButtons();
		}
		setUpLocations();
		setUpCategories();
		if (sportsMode) {
			setUpSportsButtons();
		}
	}

	// *********
	// SPORTS *
	// *********

	private void setUpSportsButtons() {
		// Both tab buttons share the sort button images and sportsLocationListener; sports starts
		// selected to match the visible sports container.
		sportsButton = (GenericButton) findViewById(R.id.sports_button);
		sportsButton.setImages(new BitmapDrawable(context.getResources(),
				String.format(skinPathFormat, "button_sort_off.png")),
				new BitmapDrawable(context.getResources(), String.format(
						skinPathFormat, "button_sort_on.png")));
		sportsButton.setTextColor(ColorUtils.parseColor(textColor));
		sportsButton.setText("Sports");
		sportsButton.setSelected(true);
		sportsButton.setOnClickListener(sportsLocationListener);
		
		locationsButton = (GenericButton) findViewById(R.id.location_button);
		locationsButton.setImages( new BitmapDrawable(context.getResources(),
				String.format(skinPathFormat, "button_sort_off.png")),
				new BitmapDrawable(context.getResources(), String.format(
						skinPathFormat, "button_sort_on.png")));
		locationsButton.setTextColor(ColorUtils.parseColor(textColor));
		locationsButton.setText("Locations");
		locationsButton.setOnClickListener(sportsLocationListener);
		
		sportsContainer = (LinearLayout)findViewById(R.id.sports_container);
		
		locationsContainer = (LinearLayout) findViewById(R.id.locations_container);
		// Starts on the sports tab, so locations stay hidden until the locations button is
		// pressed.
		locationsContainer.setVisibility(View.GONE);
		// Genders are loaded here, so they appear only in sports mode; the category tag containers
		// below are only looked up, with no rows added to them.
		loadGenders();
		categoryTagsContainer = (LinearLayout)findViewById(R.id.category_tags_container);
		selectAllCategoryTagsContainer = (FrameLayout)findViewById(R.id.select_all_category_tags_container);
		categoryTagListContainer = (LinearLayout)findViewById(R.id.category_tag_list_container);
	}

	private void loadGenders() {
		selectAllGenderContainer = (FrameLayout)findViewById(R.id.select_all_gender_container);
		genderListContainer = (LinearLayout)findViewById(R.id.gender_list_container);
		genderCheckBoxes = new ArrayList<CheckBoxListItemView>();
		Cursor genderCursor = queryGenders();
		// With an empty result no "All" row and no gender rows are added, and genderCheckBoxes
		// stays empty.
		if (genderCursor.moveToFirst()) {

			allGendersCheckBox = (CheckBoxListItemView) View.inflate(
					getContext(), R.layout.checkbox_list_item, null);
			// Code 1005 routes clicks on this row to onAllGendersToggled.
			allGendersCheckBox.bind(this, 1005, skinPathFormat,
					filterSettings.allGenders, "All", false);
			selectAllGenderContainer.addView(allGendersCheckBox);

			// Each cursor row becomes a FilterItem of _id and Name attached to a new checkbox
			// bound with code 1006.
			do {
				FilterItem filterObject = new FilterItem();
				filterObject.itemId = genderCursor.getInt(genderCursor
						.getColumnIndex("_id"));
				filterObject.name = genderCursor.getString(genderCursor
						.getColumnIndex("Name"));

				CheckBoxListItemView genderCheckBox = (CheckBoxListItemView) View
						.inflate(getContext(), R.layout.checkbox_list_item,
								null);
				// When all genders are on, every row starts checked and its item is added if the
				// list holds no equal item, so the list matches the rows the user sees.
				if (filterSettings.allGenders) {
					genderCheckBox.bind(this, 1006, skinPathFormat, true,
							filterObject.name, true);
					if (!filterSettings.genderTagIds.contains(filterObject)) {
						filterSettings.genderTagIds.add(filterObject);
					}
				} else {
					if (filterSettings.genderTagIds.contains(filterObject)) {
						genderCheckBox.bind(this, 1006, skinPathFormat, true,
								filterObject.name, true);
					} else {
						genderCheckBox.bind(this, 1006, skinPathFormat, false,
								filterObject.name, true);
					}
				}
				// The handlers read this item back through getFilterObject to add it to or remove
				// it from genderTagIds.
				genderCheckBox.setFilterObject(filterObject);
				genderListContainer.addView(genderCheckBox);
				genderCheckBoxes.add(genderCheckBox);
			} while (genderCursor.moveToNext());
		}
		// Closed after the rows are built, since each row already holds its own FilterItem copy of
		// the data.
		genderCursor.close();
	}

	/**
	 * Builds a distinct tag list joined through TagAssociations to the data type's table and the
	 * instance join, limited to the selected instance and to associations whose SortId is 4.
	 */
	private Cursor queryGenders() {
		String tableName = DisplayUtils.getTableName(getDataType());

		StringBuilder selection = new StringBuilder(
				"SELECT DISTINCT T._id as _id, T.Name AS Name, TA.SortId AS SortID FROM Tags T JOIN "
						+ "TagAssociations TA ON T._id = TA.TagId");
		// The table name comes from the data type, for example the events table when the dialog
		// filters events, so TA.ParentId is matched against that table's _id.
		selection.append(" JOIN ").append(tableName).append(" ON TA.ParentId")
				.append(" = ").append(tableName).append("._id");
		selection.append(DisplayUtils.getInstanceJoin(this.getDataType()));
		selection.append(" WHERE Instances._id = ").append(instanceId);
		selection.append(" AND TA.ParentType = ");

		// Events with the UseItemInfo flag take their tag associations from the Item parent type
		// rather than the Event one.
		if (this.getDataType() == DataType.Event
				&& SettingsStore.isEnabled(DataType.Event, itemId,
						ModuleFlags.UseItemInfo)) {
			selection.append(DataType.Item.getValue());
		} else {
			selection.append(getDataType().getValue());
		}
		selection.append(" AND TA.SortId = 4");
		selection.append(" ORDER BY SortID, Name");
		Log.v("SQL Tags", selection.toString());
		Resources resources = context.getResources();
		// The provider URI is a format string resource filled with the package name; the whole SQL
		// statement is passed as the selection argument.
		Uri providerUri = Uri.parse(String.format(
				resources.getString(R.string.sql_uri), context.getPackageName()));

		return context.getContentResolver().query(providerUri, null,
				selection.toString(), null, null);
	}

	// ****************
	// FAVS * SORT *
	// ****************

	private void setUpFavorites() {
		// The container is shown only when favorites are enabled for this data type and item;
		// otherwise showFavoritesCheckBox stays null, which is fine since only its own clicks use
		// code 1004.
		showFavoritesContainer = (FrameLayout) findViewById(R.id.show_fav_container);

		if (SettingsStore.isEnabled(this.getDataType(), this.itemId,
				UserDataFlags.FavoritesEnabled)) {

			showFavoritesContainer.setVisibility(View.VISIBLE);
			showFavoritesCheckBox = (CheckBoxListItemView) View.inflate(
					getContext(), R.layout.checkbox_list_item, null);
			// Code 1004 makes onItemClick copy the checked state straight into favoritesOnly;
			// events use the "Bookmarks" wording.
			showFavoritesCheckBox
					.bind(this,
							1004,
							skinPathFormat,
							filterSettings.favoritesOnly,
							(this.getDataType() == DataType.Event ? "Only show My Bookmarks"
									: "Only show My Favorites"), false);
			showFavoritesContainer.addView(showFavoritesCheckBox);
		}
	}

	/**
	 * Each extra sort button is shown only if its user-data flag is on, while the container
	 * appears if at least one of the three is on; the alphabetical button is always part of a
	 * shown container.
	 */
	private void setUpSortButtons() {

		sortButtonContainer = (RelativeLayout) findViewById(R.id.sort_button_container);
		alphaSortButton = (GenericButton) findViewById(R.id.alpha_sort_btn);
		favSortButton = (GenericButton) findViewById(R.id.fav_sort_btn);
		ratingsSortButton = (GenericButton) findViewById(R.id.ratings_sort_btn);
		votesSortButton = (GenericButton) findViewById(R.id.votes_sort_btn);

		// For example, with only AvgRatingEnabled on, the container and the ratings button become
		// visible and the favorites and votes buttons keep their layout visibility.
		boolean totalFavoritesEnabled = SettingsStore.isEnabled(this.getDataType(),
				this.itemId, UserDataFlags.TotalFavoritesEnabled);
		boolean averageRatingEnabled = SettingsStore.isEnabled(this.getDataType(),
				this.itemId, UserDataFlags.AvgRatingEnabled);
		boolean votingEnabled = SettingsStore.isEnabled(this.getDataType(),
				this.itemId, UserDataFlags.TotalVotesEnabled);
		// Images and colours are set on all four buttons whenever the container shows, even on
		// ones left hidden, so later visibility changes need no extra setup.
		if (totalFavoritesEnabled || averageRatingEnabled || votingEnabled) {
			sortButtonContainer.setVisibility(View.VISIBLE);

			alphaSortButton.setTextColor(ColorUtils.parseColor(textColor));
			alphaSortButton.setImages(
					new BitmapDrawable(context.getResources(), String.format(
							skinPathFormat, "button_sort_off.png")),
					new BitmapDrawable(context.getResources(), String.format(
							skinPathFormat, "button_sort_on.png")));

			// events are listed by date, so the default sort is labelled "Date"
			if (itemType.equals("Event")) {
				alphaSortButton.setText("Date");
			}

			// Set only when totalFavoritesEnabled is true.
			if (totalFavoritesEnabled) {
				favSortButton.setVisibility(View.VISIBLE);
			}

			favSortButton.setTextColor(ColorUtils.parseColor(textColor));
			favSortButton.setImages(
					new BitmapDrawable(context.getResources(), String.format(
							skinPathFormat, "button_sort_off.png")),
					new BitmapDrawable(context.getResources(), String.format(
							skinPathFormat, "button_sort_on.png")));

			if (averageRatingEnabled) {
				ratingsSortButton.setVisibility(View.VISIBLE);
			}

			ratingsSortButton.setTextColor(ColorUtils.parseColor(textColor));
			ratingsSortButton.setImages(
					new BitmapDrawable(context.getResources(), String.format(
							skinPathFormat, "button_sort_off.png")),
					new BitmapDrawable(context.getResources(), String.format(
							skinPathFormat, "button_sort_on.png")));
			if (votingEnabled) {
				votesSortButton.setVisibility(View.VISIBLE);
			}

			votesSortButton.setTextColor(ColorUtils.parseColor(textColor));
			votesSortButton.setImages(
					new BitmapDrawable(context.getResources(), String.format(
							skinPathFormat, "button_sort_off.png")),
					new BitmapDrawable(context.getResources(), String.format(
							skinPathFormat, "button_sort_on.png")));
			// Restores the saved sort order; any value other than the three listed, including
			// NONE, selects the alphabetical button.
			if (filterSettings.sortOrder == UserDataType.FAVORITES) {
				favSortButton.setSelected(true);
			} else if (filterSettings.sortOrder == UserDataType.AVERAGERATING) {
				ratingsSortButton.setSelected(true);
			} else if (filterSettings.sortOrder == UserDataType.VOTES) {
				votesSortButton.setSelected(true);
			} else {
				// default if there is no match
				alphaSortButton.setSelected(true);
			}
		}
		// Listeners are attached even when the container stays hidden, so the four buttons must
		// exist in the non-sports layout.
		setSortListeners();
	}

	/**
	 * Locations are built only for events and only when the FilterByLocationEnabled module flag is
	 * on for itemType.
	 */
	private void setUpLocations() {
		// Because of the "Event" check here, queryLocations always runs with its Events join.
		if (SettingsStore.isEnabled(itemType, ModuleFlags.FilterByLocationEnabled)
				&& itemType.equals("Event")) {

			locationsContainer = (LinearLayout) findViewById(R.id.locations_container);
			selectAllLocationsContainer = (FrameLayout) findViewById(R.id.select_all_locations_container);
			locationListContainer = (LinearLayout) findViewById(R.id.location_list_container);

			Cursor cursor = queryLocations();

			// An empty or null cursor leaves the locations container in its layout state and adds
			// no rows.
			if (cursor != null && cursor.moveToFirst()) {
				locationsContainer.setVisibility(View.VISIBLE);
				allLocationsCheckBox = (CheckBoxListItemView) View.inflate(
						getContext(), R.layout.checkbox_list_item, null);

				allLocationsCheckBox
						.bind(this,
								1000,
								skinPathFormat,
								filterSettings.allLocations,
								context.getResources().getString(
										R.string.dialog_all_locations_label),
								false);
				selectAllLocationsContainer.addView(allLocationsCheckBox);

				do {
					FilterItem filterObject = new FilterItem();

					filterObject.itemId = cursor.getInt(cursor
							.getColumnIndex("_id"));
					filterObject.name = cursor.getString(cursor
							.getColumnIndex("Name"));

					CheckBoxListItemView locationCheckBox = (CheckBoxListItemView) View
							.inflate(getContext(),
									R.layout.checkbox_list_item, null);

					// Same rule as genders: with allLocations on, every row starts checked and its
					// item is added to locationIds unless an equal item is already there.
					if (filterSettings.allLocations) {
						locationCheckBox.bind(this, 1001, skinPathFormat, true,
								filterObject.name, true);
						if (!filterSettings.locationIds.contains(filterObject)) {
							filterSettings.locationIds.add(filterObject);
						}
					} else {
						if (filterSettings.locationIds.contains(filterObject)) {
							locationCheckBox.bind(this, 1001, skinPathFormat, true,
									filterObject.name, true);
						} else {
							locationCheckBox.bind(this, 1001, skinPathFormat, false,
									filterObject.name, true);
						}
					}

					locationCheckBox.setFilterObject(filterObject);
					locationListContainer.addView(locationCheckBox);
					locationCheckBoxes.add(locationCheckBox);

				} while (cursor.moveToNext());
			}

			// Closes the cursor after the rows are built.
			cursor.close();
		}
	}

	/**
	 * Selects distinct locations of the selected instance plus those whose InstanceID is 0,
	 * ordered by SortID then Name.
	 */
	private Cursor queryLocations() {
		StringBuilder selectionBuilder = new StringBuilder(
				"SELECT DISTINCT L._id as _id, L.Name AS Name, L.SortID AS SortID FROM Locations L");
		// The inner join keeps only locations that at least one event points to through
		// LocationID.
		if (itemType.equals("Event")) {
			selectionBuilder
					.append(" INNER JOIN Events E ON L._id == E.LocationID");
		}
		// instanceId is a long, so appending it keeps the SQL numeric.
		selectionBuilder.append(" WHERE (L.InstanceID = ")
				.append(instanceId)
				.append(" OR L.InstanceID = 0) ORDER BY SortID, Name");
		Log.v("SQL Locations", selectionBuilder.toString());
		Resources resources = context.getResources();
		Uri providerUri = Uri.parse(String.format(
				resources.getString(R.string.sql_uri), context.getPackageName()));
		return context.getContentResolver().query(providerUri, null,
				selectionBuilder.toString(), null, null);
	}

	/**
	 * Runs in both modes when the FilterByCategoriesEnabled flag is on; the "all" label reads
	 * "Sports" or "Categories" but the filter fields used are allSports and sportIds either way.
	 */
	private void setUpCategories() {
		if (SettingsStore.isEnabled(itemType, ModuleFlags.FilterByCategoriesEnabled)) {

			tagsContainer = (LinearLayout) findViewById(R.id.tags_container);
			selectAllTagsContainer = (FrameLayout) findViewById(R.id.select_all_tags_container);
			tagListContainer = (LinearLayout) findViewById(R.id.tag_list_container);

			Cursor cursor = queryTags();

			// With no tags found the section stays hidden and tagCheckBoxes stays empty.
			if (cursor != null && cursor.moveToFirst()) {
				tagsContainer.setVisibility(View.VISIBLE);
				allTagsCheckBox = (CheckBoxListItemView) View.inflate(
						getContext(), R.layout.checkbox_list_item, null);
				// Code 1002 sends the all row to onAllTagsToggled; per-tag rows use 1003.
				if(sportsMode) {
					allTagsCheckBox.bind(this, 1002, skinPathFormat,
							filterSettings.allSports, "Sports", false);
				} else {
					allTagsCheckBox.bind(this, 1002, skinPathFormat,
							filterSettings.allSports, "Categories", false);
				}
				
				selectAllTagsContainer.addView(allTagsCheckBox);

				do {
					FilterItem filterObject = new FilterItem();

					filterObject.itemId = cursor.getInt(cursor
							.getColumnIndex("_id"));
					filterObject.name = cursor.getString(cursor
							.getColumnIndex("Name"));

					CheckBoxListItemView tagCheckBox = (CheckBoxListItemView) View
							.inflate(getContext(),
									R.layout.checkbox_list_item, null);
					// With allSports on, every tag row starts checked and its item goes into
					// sportIds unless an equal item is already there.
					if (filterSettings.allSports) {
						tagCheckBox.bind(this, 1003, skinPathFormat, true,
								filterObject.name, true);
						if (!filterSettings.sportIds.contains(filterObject)) {
							filterSettings.sportIds.add(filterObject);
						}
					} else {
						if (filterSettings.sportIds.contains(filterObject)) {
							tagCheckBox.bind(this, 1003, skinPathFormat, true,
									filterObject.name, true);
						} else {
							tagCheckBox.bind(this, 1003, skinPathFormat, false,
									filterObject.name, true);
						}
					}

					tagCheckBox.setFilterObject(filterObject);
					tagListContainer.addView(tagCheckBox);
					tagCheckBoxes.add(tagCheckBox);
				} while (cursor.moveToNext());
			}
			// Unlike setUpLocations, a null cursor is checked before closing.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Two query shapes: sports mode limits tags to the selected instance and a single SortId,
	 * while the other mode has no instance condition and no SortId condition, so tags of every
	 * sort id appear.
	 */
	private Cursor queryTags() {
		Cursor cursor = null;
		Resources resources;
		Uri providerUri;
		String TableName;
		StringBuilder selection;
		// The sports branch is the same SQL as queryGenders except for the SortId value.
		if(sportsMode) {
			TableName = DisplayUtils.getTableName(getDataType());

			selection = new StringBuilder(
					"SELECT DISTINCT T._id as _id, T.Name AS Name, TA.SortId AS SortID FROM Tags T JOIN "
							+ "TagAssociations TA ON T._id = TA.TagId");
			selection.append(" JOIN ").append(TableName).append(" ON TA.ParentId")
					.append(" = ").append(TableName).append("._id");
			selection.append(DisplayUtils.getInstanceJoin(this.getDataType()));
			selection.append(" WHERE Instances._id = ").append(instanceId);
			selection.append(" AND TA.ParentType = ");

			if (this.getDataType() == DataType.Event
					&& SettingsStore.isEnabled(DataType.Event, this.itemId,
							ModuleFlags.UseItemInfo)) {
				selection.append(DataType.Item.getValue());
			} else {
				selection.append(this.getDataType().getValue());
			}
			// sortID 1 = sport
			selection.append(" AND TA.SortId = 1");
			selection.append(" ORDER BY SortID, Name");
			Log.v("SQL Tags", selection.toString());
			
			resources = context.getResources();
			providerUri = Uri.parse(String.format(resources
					.getString(R.string.sql_uri), context.getPackageName()));

			cursor = context.getContentResolver().query(providerUri, null,
					selection.toString(), null, null);
		} else {
			// Still joins the instance tables through getInstanceJoin, but the WHERE clause starts
			// with the parent type alone.
			TableName = DisplayUtils.getTableName(this.getDataType());
			selection = new StringBuilder(
					"SELECT DISTINCT T._id as _id, T.Name AS Name, TA.SortId AS SortID FROM Tags T JOIN "
							+ "TagAssociations TA ON T._id = TA.TagId");
			selection.append(" JOIN ").append(TableName).append(" ON TA.ParentId")
					.append(" = ").append(TableName).append("._id");
			selection.append(DisplayUtils.getInstanceJoin((this.getDataType())));
			// For example, for plain events this appends Event's value, giving "WHERE
			// TA.ParentType = " followed by that number.
			selection.append(" WHERE TA.ParentType = ");

			if (this.getDataType() == DataType.Event
					&& SettingsStore.isEnabled(DataType.Event, this.itemId,
							ModuleFlags.UseItemInfo)) {
				selection.append(DataType.Item.getValue());
			} else {
				selection.append(this.getDataType().getValue());
			}
			selection.append(" ORDER BY SortID, Name");
			Log.v("SQL Tags", selection.toString());
			resources = context.getResources();
			providerUri = Uri.parse(String.format(resources.getString(R.string.sql_uri),
					context.getPackageName()));
			
			cursor = context.getContentResolver().query(providerUri, null,
					selection.toString(), null, null);
		}
		return cursor;
	}

	/**
	 * The done button saves before dismissing, so onFilterDismiss runs after save() has returned.
	 */
	@Override
	protected void bindDismissButton() {
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterSettings.save();
				FilterDialog.this.dismiss();
			}

		});
	}

	/**
	 * The four buttons share one listener, which tells them apart by identity.
	 */
	private void setSortListeners() {
		alphaSortButton.setOnClickListener(sortListener);
		favSortButton.setOnClickListener(sortListener);
		ratingsSortButton.setOnClickListener(sortListener);
		votesSortButton.setOnClickListener(sortListener);
	}

	/**
	 * Any click that is not on sportsButton is treated as the locations tab; only the two tab
	 * buttons use this listener.
	 */
	private View.OnClickListener sportsLocationListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switching tabs swaps the two containers' visibility and selection, so exactly one
			// container and one tab button are active after a click.
			if (v == sportsButton) {
				sportsButton.setSelected(true);
				locationsButton.setSelected(false);
				
				sportsContainer.setVisibility(View.VISIBLE);
				locationsContainer.setVisibility(View.GONE);
			} else {
				sportsButton.setSelected(false);
				locationsButton.setSelected(true);
				sportsContainer.setVisibility(View.GONE);
				locationsContainer.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Clears all four selections first so only the clicked button stays selected, then stores the
	 * matching sort order in the filter.
	 */
	private View.OnClickListener sortListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			alphaSortButton.setSelected(false);
			favSortButton.setSelected(false);
			ratingsSortButton.setSelected(false);
			votesSortButton.setSelected(false);

			if (v == alphaSortButton) {
				alphaSortButton.setSelected(true);
				// The alphabetical or date button stores NONE, which setUpSortButtons maps back to
				// that button on reopen.
				filterSettings.sortOrder = UserDataType.NONE;
			} else if (v == favSortButton) {
				favSortButton.setSelected(true);
				filterSettings.sortOrder = UserDataType.FAVORITES;
			} else if (v == ratingsSortButton) {
				ratingsSortButton.setSelected(true);
				filterSettings.sortOrder = UserDataType.AVERAGERATING;
			} else if (v == votesSortButton) {
				votesSortButton.setSelected(true);
				filterSettings.sortOrder = UserDataType.VOTES;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obvavia.fawg.views.CheckBoxListItemView.OnItemClickListener#onItemClick
	 * (com.obvavia.fawg.views.CheckBoxListItemView, java.lang.Integer)
	 */
	@Override
	public void onItemClick(CheckBoxListItemView view, Integer switchCode) {
		// Switch codes come from the bind calls: 1000 and 1001 locations, 1002 and 1003 tags, 1004
		// favorites, 1005 and 1006 genders, 1007 and 1008 category tags; unknown codes are
		// ignored.
		switch (switchCode) {
		case 1000:
			onAllLocationsToggled(view);
			break;
		case 1001:
			onLocationToggled(view);
			break;
		case 1002:
			onAllTagsToggled(view);
			break;
		case 1003:
			onTagToggled(view);
			break;
		case 1004:
			// Favorites has no list to keep, so the checked state is copied straight into the
			// filter.
			filterSettings.favoritesOnly = view.isChecked();
			break;
		case 1005:
			onAllGendersToggled(view);
			break;
		case 1006:
			onGenderToggled(view);
			break;
		case 1007:
			onAllCategoryTagsToggled(view);
			break;
		case 1008:
			onCategoryTagToggled(view);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps at least one category checked: unchecking the only remaining one re-checks it and
	 * shakes the dialog, then the "all" box is set by comparing list size with the row count.
	 */
	private void onCategoryTagToggled(CheckBoxListItemView view) {
		if (view.getFilterObject() != null) {
			if (view.isChecked()) {
				if (!filterSettings.categoryIds.contains(view.getFilterObject())) {
					filterSettings.categoryIds.add(view.getFilterObject());
				}
			} else {
				// For example, with categories A and B checked, unchecking B removes it since size
				// 2 > 1; then unchecking A finds size 1, so A is forced back on.
				if (filterSettings.categoryIds.contains(view.getFilterObject())
						&& filterSettings.categoryIds.size() > 1) {
					filterSettings.categoryIds.remove(view.getFilterObject());
				} else {
					view.setCheckedState(true);
					view.refreshCheckImage();
					shakeFilterView();
				}
			}

			// The "all" state is derived from counts, so it is only accurate if categoryIds holds
			// no item outside these rows.
			if (filterSettings.categoryIds.size() != categoryTagCheckBoxes.size()) {
				allCategoryTagsCheckBox.setCheckedState(false);
				allCategoryTagsCheckBox.refreshCheckImage();
				filterSettings.allCategories = false;
			} else {
				allCategoryTagsCheckBox.setCheckedState(true);
				allCategoryTagsCheckBox.refreshCheckImage();
				filterSettings.allCategories = true;
			}
		}
	}

	/**
	 * Checking "all" adds every row's item; unchecking clears every row, then re-checks the first
	 * one so the list is never left empty.
	 */
	private void onAllCategoryTagsToggled(CheckBoxListItemView view) {
		filterSettings.allCategories = view.isChecked();
		if (view.isChecked()) {
			for (CheckBoxListItemView cb : categoryTagCheckBoxes) {
				cb.setCheckedState(true);
				cb.refreshCheckImage();
				if (!filterSettings.categoryIds.contains(cb.getFilterObject())) {
					filterSettings.categoryIds.add(cb.getFilterObject());
				}
			}
		} else {
			for (CheckBoxListItemView cb : categoryTagCheckBoxes) {
				cb.setCheckedState(false);
				cb.refreshCheckImage();
				filterSettings.categoryIds.remove(cb.getFilterObject());
			}

			// For example, with three rows, unchecking "all" leaves only row 0 checked and
			// categoryIds holding just its item.
			if (categoryTagCheckBoxes.size() > 0) {
				CheckBoxListItemView cb = categoryTagCheckBoxes.get(0);
				cb.setCheckedState(true);
				cb.refreshCheckImage();
				filterSettings.categoryIds.add(cb.getFilterObject());
			}
		}
	}

	/**
	 * Same at-least-one rule as categories, applied to genderTagIds and the gender rows.
	 */
	private void onGenderToggled(CheckBoxListItemView view) {
		if (view.getFilterObject() != null) {
			if (view.isChecked()) {
				if (!filterSettings.genderTagIds.contains(view.getFilterObject())) {
					filterSettings.genderTagIds.add(view.getFilterObject());
				}
			} else {
				if (filterSettings.genderTagIds.contains(view.getFilterObject())
						&& filterSettings.genderTagIds.size() > 1) {
					filterSettings.genderTagIds.remove(view.getFilterObject());
				} else {
					view.setCheckedState(true);
					view.refreshCheckImage();
					shakeFilterView();
				}
			}

			if (filterSettings.genderTagIds.size() != genderCheckBoxes.size()) {
				allGendersCheckBox.setCheckedState(false);
				allGendersCheckBox.refreshCheckImage();
				filterSettings.allGenders = false;
			} else {
				allGendersCheckBox.setCheckedState(true);
				allGendersCheckBox.refreshCheckImage();
				filterSettings.allGenders = true;
			}
		}
	}

	/**
	 * Unchecking "all genders" keeps the first gender row checked so at least one gender always
	 * stays selected.
	 */
	private void onAllGendersToggled(CheckBoxListItemView view) {
		filterSettings.allGenders = view.isChecked();
		if (view.isChecked()) {
			for (CheckBoxListItemView cb : genderCheckBoxes) {
				cb.setCheckedState(true);
				cb.refreshCheckImage();
				if (!filterSettings.genderTagIds.contains(cb.getFilterObject())) {
					filterSettings.genderTagIds.add(cb.getFilterObject());
				}
			}
		} else {
			for (CheckBoxListItemView cb : genderCheckBoxes) {
				cb.setCheckedState(false);
				cb.refreshCheckImage();
				filterSettings.genderTagIds.remove(cb.getFilterObject());
			}

			if (genderCheckBoxes.size() > 0) {
				CheckBoxListItemView cb = genderCheckBoxes.get(0);
				cb.setCheckedState(true);
				cb.refreshCheckImage();
				filterSettings.genderTagIds.add(cb.getFilterObject());
			}
		}
	}

	/**
	 * Locations follow the at-least-one rule: for example, with 3 locations all on, unchecking one
	 * leaves 2 of 3, which clears the "all" box and allLocations.
	 */
	private void onLocationToggled(CheckBoxListItemView view) {
		if (view.getFilterObject() != null) {
			if (view.isChecked()) {
				if (!filterSettings.locationIds.contains(view.getFilterObject())) {
					filterSettings.locationIds.add(view.getFilterObject());
				}
			} else {
				// If the list has only one item, or none equal to this row's item, the uncheck is
				// undone on screen and the dialog shakes instead.
				if (filterSettings.locationIds.contains(view.getFilterObject())
						&& filterSettings.locationIds.size() > 1) {
					filterSettings.locationIds.remove(view.getFilterObject());
				} else {
					view.setCheckedState(true);
					view.refreshCheckImage();
					shakeFilterView();
				}
			}

			// Counting against locationCheckBoxes means checking the last unchecked location turns
			// "all" back on by itself.
			if (filterSettings.locationIds.size() != locationCheckBoxes.size()) {
				allLocationsCheckBox.setCheckedState(false);
				allLocationsCheckBox.refreshCheckImage();
				filterSettings.allLocations = false;
			} else {
				allLocationsCheckBox.setCheckedState(true);
				allLocationsCheckBox.refreshCheckImage();
				filterSettings.allLocations = true;
			}
		}
	}

	/**
	 * Mirrors the gender and category "all" handlers: turning it off keeps row 0 checked and in
	 * locationIds.
	 */
	private void onAllLocationsToggled(CheckBoxListItemView view) {
		filterSettings.allLocations = view.isChecked();
		if (view.isChecked()) {
			for (CheckBoxListItemView cb : locationCheckBoxes) {
				cb.setCheckedState(true);
				cb.refreshCheckImage();
				if (!filterSettings.locationIds.contains(cb.getFilterObject())) {
					filterSettings.locationIds.add(cb.getFilterObject());
				}
			}
		} else {
			for (CheckBoxListItemView cb : locationCheckBoxes) {
				cb.setCheckedState(false);
				cb.refreshCheckImage();
				filterSettings.locationIds.remove(cb.getFilterObject());
			}
			// The size check skips the re-check when no location rows were built.
			if (locationCheckBoxes.size() > 0) {
				CheckBoxListItemView cb = locationCheckBoxes.get(0);
				cb.setCheckedState(true);
				cb.refreshCheckImage();
				filterSettings.locationIds.add(cb.getFilterObject());
			}
		}
	}

	/**
	 * Unlike the other lists, tags have no at-least-one rule: unchecking the last checked tag
	 * simply empties sportIds.
	 */
	private void onTagToggled(CheckBoxListItemView view) {
		if (view.getFilterObject() != null) {
			if (view.isChecked()) {
				if (!filterSettings.sportIds.contains(view.getFilterObject())) {
					filterSettings.sportIds.add(view.getFilterObject());
				}
			} else {
				// The contains check means unchecking a row whose item was never added changes
				// nothing in the list.
				if (filterSettings.sportIds.contains(view.getFilterObject())) {
					filterSettings.sportIds.remove(view.getFilterObject());
				}
			}

			if (filterSettings.sportIds.size() != tagCheckBoxes.size()) {
				allTagsCheckBox.setCheckedState(false);
				allTagsCheckBox.refreshCheckImage();
				filterSettings.allSports = false;
			} else {
				allTagsCheckBox.setCheckedState(true);
				allTagsCheckBox.refreshCheckImage();
				filterSettings.allSports = true;
			}
		}
	}

	/**
	 * Turning "all" off clears every tag row and sportIds without re-checking any row, so the
	 * filter can end with no tags selected.
	 */
	private void onAllTagsToggled(CheckBoxListItemView view) {
		filterSettings.allSports = view.isChecked();
		if (view.isChecked()) {
			for (CheckBoxListItemView cb : tagCheckBoxes) {
				cb.setCheckedState(true);
				cb.refreshCheckImage();
				if (!filterSettings.sportIds.contains(cb.getFilterObject())) {
					filterSettings.sportIds.add(cb.getFilterObject());
				}
			}
		} else {
			// Each row's item is removed from sportIds as it is unchecked.
			for (CheckBoxListItemView cb : tagCheckBoxes) {
				cb.setCheckedState(false);
				cb.refreshCheckImage();
				filterSettings.sportIds.remove(cb.getFilterObject());
			}
		}
	}

	/**
	 * Loads the shake animation on every call and plays it on the dialog's filter body to signal
	 * that an uncheck was refused.
	 */
	private void shakeFilterView() {
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		final View body = this.findViewById(R.id.filter_controller_parent);

		body.startAnimation(shake);
		// The listener redraws the body when the animation starts and ends.
		shake.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				body.invalidate();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				body.invalidate();
			}
		});
	}

	/**
	 * Notifies the hosting context only if it implements FilterDismissListener, then lets the base
	 * class close the dialog.
	 */
	@Override
	public void dismiss() {
		// The listener is found through the context given to the constructor, not through a
		// separate setter.
		if (context instanceof FilterDismissListener) {
			((FilterDismissListener) context).onFilterDismiss();
		}
		super.dismiss();
	}

	/**
	 * Cancelling discards edits: since every handler changed filterSettings in place, load() is
	 * called on it before the base cancel runs.
	 */
	@Override
	public void cancel() {
		// When the filter came from the caller, this reload also affects the caller's object,
		// since it is the same instance.
		filterSettings.load();
		super.cancel();
	}
}
