/*
 * Shows the records of one configured data type in a list, loaded through a content-provider
 * CursorLoader, with a category header, a filter bar, and, for event lists, optional featured
 * content and a date slider. configure must run before onActivityCreated, which uses the type key,
 * placeholders, list type and parent it stores to build empty texts and the list URI. Loader 0
 * loads the rows using a where clause built from the slider's clause plus the host's filter, and
 * the sort from getSortLabel. Loader 2 loads time intervals for the slider. Filter, sort, slider
 * and favorites changes all end in reloadData, which restarts loader 0.
 */
package com.dradetia.core.fragments;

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

import com.dradetia.core.R;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.activities.DataListActivity;
import com.dradetia.core.activities.callbacks.MarkerListener;
import com.dradetia.core.activities.callbacks.ProgressListener;
import com.dradetia.core.activities.callbacks.TagMarker;
import com.dradetia.core.adapters.DataListAdapter;
import com.dradetia.core.controllers.ListViewHeaderControl;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.menu.UserDataType;
import com.dradetia.core.models.EventFilter;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.DateSliderView;
import com.dradetia.core.views.FeaturedContentView;
import com.dradetia.core.views.FilterBarView;
import com.dradetia.core.views.ListItemView;

import java.util.Date;
import java.util.HashMap;

/**
 * Raw LoaderCallbacks is implemented, so onLoadFinished receives an Object and casts it to Cursor
 * before delegating to populateList.
 */
public class DataListFragment extends BaseDataFragment
		implements LoaderManager.LoaderCallbacks,
				AbsListView.OnScrollListener, MarkerListener, TagMarker,
				FilterBarView.FilterBarListener {
	/**
	 * Set in onAttach and read by buildWhereClause, getSortLabel, updateEmptyText and
	 * onFavoritesChanged, each of which calls getFilterState on it.
	 */
	private OnDataListFragmentListener listener;
	/**
	 * -1 means no selection; openDetail sets it, each list load replaces it with the first row's
	 * _id, and it is saved under "curID".
	 */
	private long selectedId = -1;
	private long instanceId;
	private boolean twoPane;
	private long parentId;
	private int listNumber;
	private DataListAdapter adapter;
	private TextView headerText;
	private FeaturedContentView featuredContent;
	private DateSliderView dateSlider;
	/**
	 * The first onResume after onActivityCreated would duplicate the load already queued by
	 * initLoader(0), so it is skipped once.
	 */
	private boolean skipFirstResume = true;
	/**
	 * Settings prefix from DataType.getSettingPrefix; keys such as "Term" + key, "NoRecords" + key
	 * + "General" and "Open" + key + "UrlFromList" are built from it.
	 */
	private String typeKey;
	/**
	 * Content URI for loader 0, chosen in onActivityCreated between the plain list format and the
	 * for-parent format.
	 */
	private String listUri;
	/**
	 * Holds only the date slider's clause; the host filter's clauses are appended later in
	 * buildWhereClause.
	 */
	private String whereClause;
	private String sortOrder;
	private String emptyTextGeneral;
	private String emptyTextFavorite;
	private String emptyTextComingUp;
	private String emptyTextSearch;
	/**
	 * Set by the slider's "Coming Up" value (-2) and used by updateEmptyText to pick the coming-up
	 * empty text.
	 */
	private boolean comingUpOnly;
	/**
	 * Last slider value, -1 meaning "All"; passed back to populateButtons so a reload of the
	 * slider keeps the selection.
	 */
	private long dateFilterValue = -1;
	/**
	 * Seconds before now included by the coming-up window; a value above 0 also adds the "Coming
	 * Up" slider button.
	 */
	private int comingPreDuration;
	private int comingPostDuration;
	private String[] projection;
	private DataType listType;
	private DataType parentType;
	/**
	 * Tokens replaced in empty-text settings by the singular and plural terms; set per list type
	 * in configure.
	 */
	private String termPlaceholder;
	private String pluralTermPlaceholder;
	private boolean showCategories;
	private boolean favoritesOnly;
	/**
	 * Saved as "curChoice" and used to check the row again in two-pane mode.
	 */
	private int selectedPosition = 0;

	private FilterBarView filterBar;
	private FrameLayout filterInfoContainer;
	ListViewHeaderControl headerControl;

	/**
	 * Implemented by the host activity to provide the active filter.
	 */
	public interface OnDataListFragmentListener {

		/**
		 * Provide the active filter object, or null
		 */
		EventFilter getFilterState();
	}

	/**
	 * The layout set here is inflated in onCreateView as the wrapper around the superclass's list
	 * content.
	 */
	public DataListFragment() {
		super();

		setLayoutId(R.layout.data_list_fragment);
	}

	/**
	 * Configure the list with the specified type, sort, projection and parent.
	 * 
	 * @param sortBy
	 * @param projection
	 * 
	 * @return Settings key prefix for this list
	 */
	public String configure(DataType listType, int listNumber, String sortBy,
			String[] projection, DataType parentType, long parentId) {
		// Must be called before onActivityCreated, since that method reads the type key,
		// placeholders, list type and parent stored here.
		this.sortOrder = sortBy;
		this.projection = projection;
		setListType(listType);
		setListNumber(listNumber);
		setParentType(parentType);
		setParentId(parentId);

		// Get type key for this list
		this.typeKey = DataType.getSettingPrefix(listType, listNumber);

		// Apply string replacements based on listType
		switch (listType) {
		case Item:
			setScreenName("Item List");
			termPlaceholder = "ITEMTERM";
			pluralTermPlaceholder = "ITEMSTERM";
			break;

		case Event:
			setScreenName("Event List");
			termPlaceholder = "EVENTTERM";
			pluralTermPlaceholder = "EVENTSTERM";
			break;

		case Vendor:
			setScreenName("Vendor List");
			termPlaceholder = "VENDORTERM";
			pluralTermPlaceholder = "VENDORSTERM";
			break;

		case Sponsor:
			setScreenName("Sponsor List");
			termPlaceholder = "SPONSORTERM";
			pluralTermPlaceholder = "SPONSORSTERM";
			break;

		// For generic lists the number is part of the names: listNumber 3 gives screen name "List
		// 3", placeholders "LIST3TERM" and "LIST3STERM".
		case List:
			setScreenName(String.format("List %1$s", listNumber));

			termPlaceholder = String.format("LIST%1$sTERM", listNumber);
			pluralTermPlaceholder = String.format("LIST%1$sSTERM", listNumber);
			break;
		}

		// The same prefix stays available through getTypeKey for later settings lookups.
		return typeKey;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout wrapper = null;

		// Without a container there is nothing to attach to, so no view is built.
		if (container == null) {
			return null;
		}

		// Wrap the list view to be able to add the header view.
		View content = super.onCreateView(inflater, container,
				savedInstanceState);

		// The wrapper layout holds the filter info container and header container; the
		// superclass's list content is inserted into it.
		wrapper = (RelativeLayout) inflater.inflate(
				getLayoutId(),
				container, false);

		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Placing the list below the filter info container keeps the filter bar above the rows.
		listParams.addRule(RelativeLayout.BELOW, R.id.list_filter_info_container);

		// Inserted at child index 1, so the wrapper's first child stays ahead of the list in
		// drawing order.
		wrapper.addView(content, 1, listParams);

		return wrapper;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Resources resources = getResources();

		// Fetch the singular and plural terms
		String termText = getSettings().getString(
				String.format("Term%1$s", this.typeKey), "");
		// Both terms default to an empty string, so a missing term simply removes its placeholder
		// from the empty texts.
		String pluralTermText = getSettings().getString(
				String.format("Term%1$sPlural", this.typeKey), "");

		// Fetch empty text based on type
		String emptyTextGeneralId = String.format("NoRecords%1$sGeneral",
				this.typeKey);
		String emptyTextFavoriteId = String.format("NoRecords%1$sFavorite",
				this.typeKey);
		String emptyTextComingUpId = String.format("NoRecords%1$sComingUp",
				this.typeKey);
		String emptyTextSearchId = String
				.format("NoRecords%1$sSearch", this.typeKey);
		// The four empty-text keys are fetched in one call; any key without a value falls back to
		// "No results." below.
		HashMap<String, String> settings = SettingsStore.getValues(
				emptyTextGeneralId, emptyTextFavoriteId,
				emptyTextComingUpId, emptyTextSearchId);

		// Neither placeholder contains the other, so replacement order is safe: with plural term
		// "Products", "No ITEMSTERM yet" becomes "No Products yet".
		if (settings.get(emptyTextGeneralId) != null)
			emptyTextGeneral = settings.get(emptyTextGeneralId)
					.replace(termPlaceholder, termText)
					.replace(pluralTermPlaceholder, pluralTermText);
		else
			emptyTextGeneral = "No results.";

		if (settings.get(emptyTextFavoriteId) != null)
			emptyTextFavorite = settings.get(emptyTextFavoriteId)
					.replace(termPlaceholder, termText)
					.replace(pluralTermPlaceholder, pluralTermText);
		else
			emptyTextFavorite = "No results.";

		if (settings.get(emptyTextComingUpId) != null)
			emptyTextComingUp = settings.get(emptyTextComingUpId)
					.replace(termPlaceholder, termText)
					.replace(pluralTermPlaceholder, pluralTermText);
		else
			emptyTextComingUp = "No results.";

		if (settings.get(emptyTextSearchId) != null)
			emptyTextSearch = settings.get(emptyTextSearchId)
					.replace(termPlaceholder, termText)
					.replace(pluralTermPlaceholder, pluralTermText);
		else
			emptyTextSearch = "No results.";

		// Configure layout options
		ListView listView = getListView();
		listView.setDivider(new ColorDrawable(ColorUtils.parseColor(getSettings()
				.getString("DividerColor", "00000000"))));
		listView.setDividerHeight(resources
				.getDimensionPixelSize(R.dimen.data_list_divider));
		listView.setSelector(android.R.color.transparent);
		listView.setCacheColorHint(resources.getColor(
				android.R.color.transparent));
		listView.setClickable(true);
		listView.setFocusable(true);
		listView.setItemsCanFocus(true);
		listView.setFastScrollEnabled(true);
		// Scroll events drive onScroll, which keeps the category header matched to the first
		// visible row.
		listView.setOnScrollListener(this);
		listView.setOverscrollFooter(null);

		// Set the empty text initially
		setEmptyText("");
		// Starts blank; the real text is chosen by updateEmptyText once the fragment is resumed.
		final TextView emptyTextView = (TextView) listView.getEmptyView();
		emptyTextView.setTextAppearance(getActivity(),
				R.style.data_list_empty_text);
		emptyTextView.setTextColor(ColorUtils.parseColor(getSettings().getString(
				"TextColor", "000000")));
		emptyTextView.setBackgroundResource(android.R.color.transparent);
		emptyTextView.setPadding(25, 25, 25, 25);
		emptyTextView.setGravity(Gravity.CENTER);

		// The instance id goes into the list URI and into the time-interval SQL of loader 2.
		this.instanceId = Instance.getSelectedInstanceId(getSettings());
		String packageName = getActivity().getPackageName();

		// A parent filter needs both a type other than None and a positive id; the for-parent
		// format then takes six arguments instead of four.
		if (getParentType() != DataType.None && getParentId() > 0) {
			this.listUri = String.format(
					getResources().getString(
							R.string.data_type_list_for_parent_uri),
					packageName, this.instanceId, getListType(),
					getListNumber(), getParentType(), getParentId());
		} else {
			this.listUri = String.format(
					getResources().getString(R.string.data_type_list_uri),
					packageName, this.instanceId, getListType(),
					getListNumber());
		}

		// Set up the category header
		headerText = (TextView) getView().findViewById(R.id.list_header);
		headerText.setBackgroundColor(ColorUtils.parseColor(getSettings().getString(
				"CellHeaderColor", "000000")));
		headerText.setTextColor(ColorUtils.parseColor(getSettings().getString(
				"HeaderTextColor", "FF40FF00")));

		// Configure optional featured content and date slider options
		if (SettingsStore.isEnabled(this.typeKey,
				ModuleFlags.FeatureContentEnabled)
				&& getListType() == DataType.Event) {
			this.featuredContent = new FeaturedContentView(getActivity());
			this.featuredContent
					.init(getSettings(), getTypeKey(), getSkinName(),
							getActivity().getSupportFragmentManager(), this
									.getLoaderManager(), 7);
		}

		// Initialize filter bar view
		filterInfoContainer = (FrameLayout) getView().findViewById(
				R.id.list_filter_info_container);
		filterBar = (FilterBarView) View.inflate(getActivity(),
				R.layout.filter_bar, null);
		filterInfoContainer.addView(filterBar);
		
		// The host is also cast to DataListActivity here, so it must be that class as well as
		// implement the listener interface.
		boolean isNonPersisted = false;
		if (((DataListActivity) getActivity()).getFilterState() != null) {
			isNonPersisted = ((DataListActivity) getActivity()).getFilterState().isNotPersisted();
		}
		
		filterBar.initializeWithTextClickDisabled(this, getSettings(), typeKey, getSkinName(), isNonPersisted);
		getView().invalidate();

		// The slider exists only for event lists with the flag set; loader 2 is started here to
		// fill its buttons.
		if (SettingsStore.isEnabled(this.typeKey, ModuleFlags.DateSliderEnabled)
				&& getListType() == DataType.Event) {
			dateSlider = (DateSliderView) View.inflate(getActivity(),
					R.layout.date_slider_bar, null);
			dateSlider.applySkin(getSettings(), getSkinName());
			dateSlider.setOnSliderBarChangeListener(this.sliderListener);
			this.getLoaderManager().initLoader(2, null, this);
			dateSlider.updateSliderVisibility();
		}

		FrameLayout container = (FrameLayout) getView().findViewById(
				R.id.header_container);

		// The header control coordinates the featured content, slider, category header and list,
		// any of the first two possibly null.
		headerControl = (ListViewHeaderControl) View.inflate(getActivity(),
				R.layout.listview_header_controller, null);
		headerControl.setup(featuredContent, dateSlider, headerText, listView,
				this);

		container.addView(headerControl);

		// Categories start enabled only for sponsor lists; populateList may still turn them off
		// when no row has a category.
		setShowCategories(getListType() == DataType.Sponsor ? true : false);
		// Durations around the current time used by the coming up filter
		this.comingPreDuration = getSettings().getInt("EventComingPreDuration",
				0);
		this.comingPostDuration = getSettings().getInt(
				"EventComingPostDuration", 0);

		// Create/prepare adapter
		adapter = createAdapter();
		adapter.setHeaderControl(headerControl);

		// Set the adapter for the list view
		setListAdapter(adapter);

		// Setup progress indicator and queue up the loader
		setListShown(false);
		headerText.setVisibility(View.GONE);

		// Check to see if we have a frame for displaying details
		View detailsFrame = getActivity().findViewById(R.id.detail_fragment);
		// Two-pane mode is assumed when the activity layout contains a visible detail_fragment
		// frame.
		this.twoPane = detailsFrame == null ? false
				: detailsFrame.getVisibility() == View.VISIBLE;

		// Restore the previously selected position and id, if there is one
		if (savedInstanceState != null) {
			// Restores the selection saved by onSaveInstanceState, with 0 and -1 as "nothing
			// saved".
			selectedPosition = savedInstanceState.getInt("curChoice", 0);
			selectedId = savedInstanceState.getLong("curID", -1);
		}

		// If dual pane, apply selected state
		if (twoPane) {
			// Show the selected item if there is one
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// In two-pane mode the previously selected record is shown again in the detail frame.
			if (selectedId != -1) {
				openDetail(selectedId, selectedPosition);
			}
		}

		// Apply sort provided in the intent (if any)
		applyIntentSort();

		// applyIntentSort runs first so a custom sort from the intent is in sortOrder before the
		// list loader is created.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// super.onResume has run, so isResumed is true and updateEmptyText can apply the text.
		updateEmptyText();

		// Skip the reload on the first resume, the initial load is already
		// queued
		if (skipFirstResume) {
			// Only the first resume is skipped; later resumes reload so changes made elsewhere
			// show up.
			skipFirstResume = false;
		} else {
			// Reload the data if needed
			reloadData();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Verify that the host activity implements the callback interface
		try {
			// Failing fast here guarantees listener is non-null for the methods that read the
			// filter state.
			listener = (OnDataListFragmentListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement OnDataListFragmentListener");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys read back in onActivityCreated.
		outState.putInt("curChoice", this.selectedPosition);
		outState.putLong("curID", selectedId);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// Check to see if we should open the item from the list
		String openUrlKey = String.format("Open%1$sUrlFromList", getTypeKey());

		// A setting value of 1 opens the row's URL instead of the detail view; a row with an empty
		// URL then does nothing.
		if (getSettings().getInt(openUrlKey, 0) == 1) {
			ListItemView listItemView = (ListItemView) v;

			// Check to see if we have a url
			if (!TextUtils.isEmpty(listItemView.getDataUrl())) {
				// Display the url
				DisplayUtils.openUrl(getActivity(),
						listItemView.getDataUrl());
			}
		} else {
			openDetail(id, position);
		}
	}

	private void openDetail(long id, int position) {
		// Stored before branching so onSaveInstanceState keeps the selection in both modes.
		selectedPosition = position;
		selectedId = id;

		if (twoPane) {
			// Sanity check to make sure we update the position
			getListView().setItemChecked(position, true);

			// Check what fragment is currently shown, replace if needed.
			DataDetailFragment detail = (DataDetailFragment) getFragmentManager()
					.findFragmentById(R.id.detail_fragment);

			// The transaction is skipped when the detail frame already shows this id, avoiding a
			// needless fade.
			if (detail == null || detail.getDataId() != id) {
				// Make new fragment to show this info
				detail = DataDetailFragment.newInstance(id);

				// Now execute the transition
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.replace(R.id.detail_fragment, detail);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
		} else {
			// This is expected to be called from list mode, so we launch a
			// DataDetailActivity intent.
			Intent intent = new Intent();
			// The activity class name comes from the pattern with "DataDetailActivity"
			// substituted.
			intent.setClassName(
					getActivity().getPackageName(),
					String.format(this.getActivityClassPattern(),
							"DataDetailActivity"));

			intent.putExtra("com.dradetia.id", id);
			// The detail screen receives the current where clause and sortOrder so it can work
			// over the same set of records.
			intent.putExtra("com.dradetia.where", buildWhereClause());
			intent.putExtra("com.dradetia.sort", this.sortOrder);
			intent.putExtra("com.dradetia.activity_layout",
					R.layout.data_detail);

			intent.putExtra("com.dradetia.detail_type", getListType()
					.getValue());
			intent.putExtra("com.dradetia.data_list_projection",
					this.projection);
			intent.putExtra("com.dradetia.generic_list_number",
					getListNumber());

			intent.putExtra("com.dradetia.parent_type", getParentType()
					.getValue());
			intent.putExtra("com.dradetia.parent_id", getParentId());
			startActivity(intent);
		}
	}

	/**
	 * Empty text is updated even when detached; the loader restart re-runs onCreateLoader, so the
	 * new where clause, sort and URI take effect.
	 */
	public void reloadData() {
		updateEmptyText();
		if (isAdded()) {
			setListShown(false);
			getLoaderManager().restartLoader(0, null, this);
		}
	}

	/**
	 * Starts with the slider clause, e.g. "StartDate >= 1000 AND StartDate < (SELECT EndDate
	 * ...)", then lets the filter append search, location, category and bookmark clauses in that
	 * order.
	 */
	private String buildWhereClause() {
		// Check for any filter criteria, adding to the where as needed
		EventFilter filter = listener.getFilterState();
		StringBuilder whereBuilder = new StringBuilder();

		if (!StringUtils.isEmpty(whereClause)) {
			if (whereBuilder.length() > 0)
				whereBuilder.append(" AND ");

			whereBuilder.append(whereClause);
		}

		if (filter != null) {
			whereBuilder = filter.appendSearchClause(whereBuilder,
					getListType(), getListNumber());
			whereBuilder = filter.appendLocationClause(whereBuilder);
			whereBuilder = filter.appendCategoryClause(whereBuilder,
					getListType(), getListNumber());
			whereBuilder = filter.appendBookmarkClause(whereBuilder);
		}

		return whereBuilder.toString();
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only lists with categories need the header, and a zero visibleItemCount means there is
		// no first row to read.
		if (visibleItemCount > 0 && adapter != null && adapter.hasCategories()) {
			try {
				Cursor cursor = adapter.getCursor();
				// Moves the adapter's cursor to the first visible row to read its category; any
				// failure is printed and the header is left unchanged.
				cursor.moveToPosition(firstVisibleItem);

				// Fetch the category
				String category = "";
				int categoryIndex = cursor.getColumnIndex("Category");

				// A missing Category column or a null value results in an empty header text.
				if (categoryIndex >= 0) {
					category = cursor.getString(categoryIndex);
					category = (TextUtils.isEmpty(category) ? ""
							: category);
				}

				setCategoryHeader(category);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Reload the list if favorites affect its contents or counts
	 */
	public void onFavoritesChanged() {
		// A reload is needed when the filter shows bookmarked records only, or when favorites
		// counts are enabled for this list's type.
		if ((listener.getFilterState() != null && listener.getFilterState().bookmarked)
				|| (getListType() == DataType.Event && getSettings()
						.getInt("FavoritesCountEventsEnabled", 0) == 1)
				|| (getListType() == DataType.Item && getSettings()
						.getInt("FavoritesCountItemsEnabled", 0) == 1)
				|| (getListType() == DataType.Vendor && getSettings()
						.getInt("FavoritesCountVendorsEnabled", 0) == 1)
				|| (getListType() == DataType.Sponsor && getSettings()
						.getInt("FavoritesCountSponsorsEnabled", 0) == 1)) {
			reloadData();
		}
	}

	/**
	 * Update the category header
	 */
	public void setCategoryHeader(String category) {
		// The header text is only updated when the adapter has categories, so lists without
		// categories ignore calls from the adapter and onScroll.
		if (adapter != null && adapter.hasCategories())
			headerText.setText(category);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;

		// Create a new cursor loader for specified id
		if (id == 0) {
			loader = new CursorLoader(getActivity(),
					Uri.parse(this.listUri), this.projection,
					buildWhereClause(), null, getSortLabel());
		} else if (id == 2) {
			// Loader 2 lists distinct time intervals of this instance, using StartDate both as _id
			// and SortID so slider values are interval start times.
			StringBuilder timeIntervalSql = new StringBuilder();
			timeIntervalSql
					.append("SELECT DISTINCT TI.StartDate AS _id, TI.Name AS Name, TI.StartDate AS SortID FROM TimeIntervals TI WHERE TI.InstanceID = ");
			timeIntervalSql.append(this.instanceId);

			// Check whether to hide past events
			if (getSettings().getInt("HidePastEvents", -1) == 1) {
				Date now = new Date();

				// Limit query from now to a config controlled interval
				timeIntervalSql.append(" AND TI.EndDate >= ");
				timeIntervalSql
						.append(Integer.toString((int) (now.getTime() / 1000 - getSettings()
								.getInt("HidePastEventsInterval", 86400))));
			}

			timeIntervalSql.append(" ORDER BY SortID");

			Resources resources = getActivity().getResources();
			String packageName = getActivity().getPackageName();
			// The whole SQL statement is passed as the selection argument of the SQL URI.
			String sqlUri = String.format(resources.getString(R.string.sql_uri),
					packageName);

			loader = new CursorLoader(getActivity(),
					Uri.parse(sqlUri), null, timeIntervalSql.toString(), null,
					null);
		}

		return loader;
	}

	/**
	 * Applies a finished load to the list or the date slider
	 * 
	 * @param data
	 */
	public void populateList(Loader<Cursor> loader, Cursor data) {
		// The loader id picks the target: 0 fills the list, 2 fills the date slider.
		switch (loader.getId()) {
		case 0:
			// Check to see if we have records and need to configure the first
			// record as the detail if in two pane mode
			if (data.moveToFirst()) {
				// The first row's _id becomes the selection on every load, replacing any earlier
				// one.
				selectedId = data.getLong(data.getColumnIndex("_id"));

				if (isShowCategories()) {
					// Check to see if any categories are actually defined
					boolean showCategories = false;

					// Scans rows only until one has a non-empty Category; categories are disabled
					// when none has one.
					do {
						if (!TextUtils.isEmpty(data.getString(data
								.getColumnIndex("Category")))) {
							showCategories = true;
							break;
						}
					} while (data.moveToNext() && !showCategories);

					if (!showCategories) {
						// Turn off categories
						adapter.disableCategories();
					} else {
						adapter.setCategoryColumn("Category");
					}

					// Rewinds the cursor that was scanned so the adapter starts at the first row.
					data.moveToFirst();
				}
			}

			// Populate the data
			adapter.swapData(data);

			// Update the progress indicator state
			if (isResumed()) {
				setListShown(true);
			} else {
				setListShownNoAnimation(true);
			}

			// A one-shot layout listener asks the header container to lay out again once the list
			// has laid out the new rows.
			ViewTreeObserver vto = getListView().getViewTreeObserver();

			if (vto.isAlive()) {
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						// Remove to prevent possible repeats
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							// Versions below Jelly Bean only offer the older method name for
							// removing the listener.
							getListView().getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							getListView().getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}

						// Request a new layout of the header container
						((View) headerControl.getParent()).requestLayout();

					}

				});
			}

			// See if the header should still be shown
			if (!adapter.hasCategories() || adapter.getCount() <= 0)
				headerText.setVisibility(View.GONE);
			else
				headerText.setVisibility(View.VISIBLE);
			break;
		case 2:
			// Fixed slider buttons come first: -2 "Coming Up" when comingPreDuration > 0, then -1
			// "All".
			MatrixCursor currentDate = new MatrixCursor(new String[] { "_id",
					"Name", "SortID" });

			if (comingPreDuration > 0)
				currentDate.addRow(new Object[] { -2, "Coming Up", -2 });

			currentDate.addRow(new Object[] { -1, "All", -1 });

			// Use the combined cursor to populate the slider
			AbstractCursor newData = null;

			// Interval rows are merged in only when there are at least two; with one or none the
			// slider shows the fixed buttons only.
			if (data.getCount() > 1)
				newData = new MergeCursor(new Cursor[] {
						currentDate, data });
			else
				newData = currentDate;

			dateSlider.populateButtons(newData, dateFilterValue);
			break;
		}
	}

	/**
	 * Passing null to the adapter drops the cursor that the loader is about to close.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		// Swap in a null cursor
		adapter.swapData((Cursor) null);
	}

	@Override
	public void onLoadFinished(Loader loader,
			Object cursor) {
		// Both loaders end up in populateList, which switches on the loader id.
		populateList(loader, (Cursor) cursor);
	}

	/**
	 * Builds the adapter for the current type and number; event lists also get the gutter setting.
	 */
	protected DataListAdapter createAdapter() {
		com.dradetia.core.activities.callbacks.ProgressListener progressListener=null;
		progressListener = new com.dradetia.core.activities.callbacks.ProgressListener() {

			@Override
			public void onProgressStarted() {

			}

			@Override
			public void onProgress(String message) {

			}
		};
		// Requires the host to be a BaseFragmentActivity for the skin path pattern.
		DataListAdapter listAdapter = new DataListAdapter(
				getActivity(), getSettings(),
				(((BaseFragmentActivity) getActivity())).getSkinPathPattern(),
				getListType(), getListNumber());

		// Enable the gutter for event lists if configured
		if (getListType() == DataType.Event)
			listAdapter.setGutterEnabled(SettingsStore.isEnabled(getListType(),
					getListNumber(), ModuleFlags.GutterEnabled));

		// The adapter reports through this listener: onProgressStarted signals a favorites change and
		// onProgress carries a category name for the header.
		listAdapter.setProgressListener(new ProgressListener() {

			// The adapter signals a favorites change this way, which may reload the list via
			// onFavoritesChanged.
			@Override
			public void onProgressStarted() {
				onFavoritesChanged();
			}

			@Override
			public void onProgress(String category) {
				// The adapter sends a category name this way, which updates the header.
				setCategoryHeader(category);
			}
		});

		return listAdapter;
	}

	protected String getTypeKey() {
		return this.typeKey;
	}

	protected boolean isShowCategories() {
		return showCategories;
	}

	protected void setShowCategories(boolean showCategories) {
		this.showCategories = showCategories;
	}

	/**
	 * Priority is search text, then coming up, then favorites, then general; nothing changes while
	 * not resumed.
	 */
	private void updateEmptyText() {
		if(isResumed()) {
			if(listener.getFilterState() != null && !StringUtils.isEmpty(listener.getFilterState().getSearchText())) 
				setEmptyText(emptyTextSearch);
			else if(this.comingUpOnly)
				setEmptyText(emptyTextComingUp);
			else if(this.favoritesOnly)
				setEmptyText(emptyTextFavorite);
			else
				setEmptyText(emptyTextGeneral);
		}
	}
	
	/**
	 * Sort types whose flag is off, or that are not handled, keep the current sortOrder, but the
	 * list still reloads.
	 */
	public void onSortChanged(UserDataType sortType) {
		Resources resources = getResources();

		// Determine what to use based on sort type
		switch (sortType) {
		case FAVORITES:
			// Check for whether the sort by total favorites applies
			if (SettingsStore.isEnabled(getListType(),
					getListNumber(), UserDataFlags.TotalFavoritesEnabled)) {
				sortOrder = resources
						.getString(R.string.total_favorites_desc_sort);
			}
			break;
		case AVERAGERATING:
			// Check for whether the sort by avg rating applies
			if (SettingsStore.isEnabled(getListType(),
					getListNumber(), UserDataFlags.AvgRatingEnabled)) {
				sortOrder = resources
						.getString(R.string.avg_rating_desc_sort);
			}
			break;
		case VOTES:
			// Check for whether the sort by total votes applies
			if (SettingsStore.isEnabled(getListType(),
					getListNumber(), UserDataFlags.TotalVotesEnabled)) {
				sortOrder = resources
						.getString(R.string.total_votes_desc_sort);
			}
			break;
		}

		// Refresh data
		reloadData();
	}

	/**
	 * The filter's sort wins when its flag is enabled, with separate resources for event lists;
	 * otherwise sortOrder is used.
	 */
	public String getSortLabel() {
		// Use the sort order of the active filter, if any
		EventFilter filter = listener.getFilterState();

		// Determine what to use based on the filter's sort type
		if (filter != null) {
			Resources resources = getResources();

			switch (filter.getSortOrder()) {
			case FAVORITES:
				// Check for whether the sort by total favorites applies
				if (SettingsStore.isEnabled(getListType(),
						getListNumber(), UserDataFlags.TotalFavoritesEnabled)) {
					return (getListType() == DataType.Event) ? resources
							.getString(R.string.events_total_favorites_sort)
							: resources
									.getString(R.string.total_favorites_desc_sort);
				}
				break;
			case AVERAGERATING:
				// Check for whether the sort by avg rating applies
				if (SettingsStore.isEnabled(getListType(),
						getListNumber(), UserDataFlags.AvgRatingEnabled)) {
					return (getListType() == DataType.Event) ? resources
							.getString(R.string.events_rating_desc_sort)
							: resources
									.getString(R.string.avg_rating_desc_sort);
				}
				break;
			case VOTES:
				// Check for whether the sort by total votes applies
				if (SettingsStore.isEnabled(getListType(),
						getListNumber(), UserDataFlags.TotalVotesEnabled)) {
					return (getListType() == DataType.Event) ? resources
							.getString(R.string.events_total_votes_desc_sort)
							: resources
									.getString(R.string.total_votes_desc_sort);
				}
				break;
			case NONE:
				break;
			}
		}

		return sortOrder;
	}

	/**
	 * -1 means the intent asks for no custom sort.
	 */
	protected void applyIntentSort() {
		if (getActivity().getIntent().getExtras() != null) {
			// Check custom sort
			int sort = getActivity().getIntent().getExtras()
					.getInt("com.dradetia.customSort", -1);

			if (sort != -1) {
				onSortChanged(UserDataType.fromValue(sort));
			}
		}
	}

	/**
	 * Top container visible when filtered with default settings or when neither filtered nor
	 * resetting; hidden when filtered non-default or resetting.
	 */
	public void onFilterChanged(EventFilter filter) {
		if (filter.isFiltered() && !filter.isResetting()) {
			filterBar.showText(filter.toString());

			if (filter.isDefault()) {
				headerControl.setTopContainerVisibility(View.VISIBLE);
			} else {
				headerControl.setTopContainerVisibility(View.GONE);
			}
		} else {
			filterBar.hideText();

			if (filter.isResetting()) {
				headerControl.setTopContainerVisibility(View.GONE);
			} else {
				headerControl.setTopContainerVisibility(View.VISIBLE);
			}
		}

		// A sorted filter turns the gutter off; otherwise the gutter follows the list's setting.
		if (filter.isSorted()) {
			adapter.setGutterEnabled(false);
		} else {
			adapter.setGutterEnabled(SettingsStore.isEnabled(getListType(),
					getListNumber(), ModuleFlags.GutterEnabled));
		}

		// The adapter's bookmarked-only flag follows the filter before the reload.
		adapter.setBookmarkedOnly(filter.bookmarked);
		reloadData();
	}

	/**
	 * Turns a slider value into whereClause: -1 gives no clause, -2 a window around now, any other
	 * value one interval's start and end.
	 */
	private DateSliderView.OnSliderBarChangeListener sliderListener = new DateSliderView.OnSliderBarChangeListener() {

		@Override
		public void onSliderChanged(View view, long sliderValue) {
			dateFilterValue = sliderValue;

			StringBuilder clause = new StringBuilder();
			comingUpOnly = false;

			// Window example: now 1,000,000 s, pre 3600 and post 7200 give "StartDate >= 996400
			// AND StartDate <= 1007200".
			if (sliderValue == -2) {
				comingUpOnly = true;
				Date current = new Date();
				clause.append("StartDate >= ");
				clause.append((current.getTime() / 1000)
						- comingPreDuration);
				clause.append(" AND StartDate <= ");
				clause.append((current.getTime() / 1000)
						+ comingPostDuration);
			} else if (sliderValue != -1) {
				// Create where clause based on date value
				clause.append("StartDate >= ");
				// The value is an interval start date; the subquery takes the end from the
				// TimeIntervals row with that start.
				clause.append(sliderValue);
				clause.append(" AND StartDate <");
				clause.append(" (SELECT EndDate FROM TimeIntervals WHERE StartDate = ");
				clause.append(sliderValue);
				clause.append(")");
			}

			// comingUpOnly is already set, so the matching empty text is chosen before the reload.
			updateEmptyText();
			whereClause = clause.toString();
			reloadData();
		}
	};

	/**
	 * Clearing is delegated to the host activity, cast to DataListActivity.
	 */
	@Override
	public void onClearClicked() {
		((DataListActivity) getActivity()).clearFilters();
	}

	public DataType getListType() {
		return listType;
	}

	protected void setListType(DataType listType) {
		this.listType = listType;
	}

	public int getListNumber() {
		return listNumber;
	}

	protected void setListNumber(int listNumber) {
		this.listNumber = listNumber;
	}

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

	/**
	 * Tapping the filter text opens the host activity's filter dialog.
	 */
	@Override
	public void onTextClicked() {
		((DataListActivity) getActivity()).showFilterDialog();
	}
}
