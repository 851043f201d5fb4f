/*
 * Shows a schedule grid where columns are locations, rows are hours and each event is a clickable
 * block. Loading is a chain of cursor loaders. The time-interval load fills the tab bar and picks
 * filterId, then starts the location and timespan loads. Each of those sets a flag, and whichever
 * finishes while the other's flag is already set starts the item-list load. Tab changes, favorite
 * removals and later resumes restart only the timespan load, which then reloads the items. A time
 * broadcast receiver, live between onResume and onPause, keeps the now indicator current.
 * setProjection and setSortOrder must be called before onCreateView.
 */
package com.dradetia.core.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetia.core.R;
import com.dradetia.core.adapters.TabFilterAdapter;
import com.dradetia.core.activities.callbacks.MarkerListener;
import com.dradetia.core.holders.FavoriteHolder;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.models.Category;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.matchers.LocationMatcher;
import com.dradetia.core.views.BlockView;
import com.dradetia.core.views.BlocksLayout;
import com.dradetia.core.views.HorizontalScrollViewNoScroll;
import com.dradetia.core.views.ListFilterView;
import com.dradetia.core.views.ObservableScrollView;
import com.dradetia.core.views.ScrollViewNoScroll;
import com.dradetia.core.views.TimeRulerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class GridScheduleFragment extends BaseFragment
		implements
			LoaderManager.LoaderCallbacks<Cursor>,
			View.OnClickListener, MarkerListener, ObservableScrollView.ScrollListener
{
	/**
	 * Loader ids; onCreateLoader builds a query for each and populateFromCursor routes each result
	 * by the same id.
	 */
	private static final int CURSOR_ITEM_LIST_ID = 4;
	private static final int CURSOR_TIME_INTERVALS_ID = 5;
	private static final int CURSOR_GET_TIMESPAN = 6;
	private static final int CURSOR_LOAD_LOC = 7;

	private String[] projection;
	private String sortOrder;
	private String skinPath;
	private String timeZone;
	/**
	 * Id of the selected instance, read in onCreateView and substituted into the interval,
	 * location and item URIs.
	 */
	private long eventId;
	private int contentType;
	private ViewGroup workspace;
	/**
	 * The _id of the active time-interval tab. It is set from the first interval row, then changed
	 * by the tab listener, and it picks the timespan URI.
	 */
	private int filterId;
	/**
	 * Range bounds are kept in seconds: they are multiplied by 1000 for calendar use and go
	 * unscaled into the where clause.
	 */
	private long rangeStart;
	private long rangeEnd;
	/**
	 * When true, the where clause keeps only Favorite = 1 rows, and unstarring a block reloads the
	 * grid so the block disappears.
	 */
	private boolean favoritesOnly;
	private ObservableScrollView blocksScroll;
	private ScrollViewNoScroll yAxisScroll;
	private HorizontalScrollViewNoScroll xAxisScroll;
	private BlocksLayout blocks;
	private LinearLayout xAxisRuler;
	private View nowIndicator;
	private TimeRulerView yAxisRuler;
	/**
	 * Cleared in onCreateView when the sort order contains "StartDate DESC". It changes the
	 * ruler's hour range, the row count and whether the initial scroll happens.
	 */
	private boolean sortAscending = true;
	private boolean firstResume;
	/**
	 * Paired flags: the item list needs both the columns and the time range, so it loads only once
	 * both are true.
	 */
	private boolean locationsLoaded;
	private boolean timespanLoaded;
	/**
	 * Columns in display order. A block's column is the index of its LocationID in this list.
	 */
	private ArrayList<Category> locations;
	private TextView emptyView;
	private int selectedTab;
	private ListFilterView filterBar;

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		populateFromCursor(loader, cursor);
	}

	/**
	 * Handles a finished load according to which loader delivered it, then advances the loading
	 * chain.
	 */
	public void populateFromCursor(Loader<Cursor> loader, Cursor cursor)
	{
		if (loader.getId() == CURSOR_ITEM_LIST_ID)
		{
            // BlockView is built with the activity as context, so nothing is drawn once the
            // fragment is detached.
            if(getActivity() != null) {
                // Clearing first keeps a reload from stacking a second copy of every block.
                blocks.removeAllBlocks();

                long firstStartTime = 0;
                int horizOffset = 0;

                if(cursor.moveToFirst()) {
                    emptyView.setVisibility(View.GONE);
                    blocksScroll.setVisibility(View.VISIBLE);
                    xAxisScroll.setVisibility(View.VISIBLE);
                    yAxisScroll.setVisibility(View.VISIBLE);

                    do {
                        String itemId = cursor.getString(cursor.getColumnIndex("_id"));
                        String itemName = cursor.getString(cursor.getColumnIndex("Name"));
                        String itemDescription = cursor.getString(cursor.getColumnIndex("Description"));
                        String itemLocation = cursor.getString(cursor.getColumnIndex("Location"));
                        // Cursor times are in seconds; BlockView gets milliseconds.
                        long itemStartTime = cursor.getLong(cursor.getColumnIndex("StartDate")) * 1000;

                        // The first row's start time and column drive the initial scroll below, so
                        // with an ascending sort it is the earliest event.
                        if (cursor.isFirst()) {
                            firstStartTime = itemStartTime;
                        }

                        long itemEndTime = cursor.getLong(cursor.getColumnIndex("EndDate")) * 1000;
                        int isFavorite = cursor.getInt(cursor.getColumnIndex("Favorite"));
                        boolean containsStarred = isFavorite == 1;

                        // findOrder uses this matcher to compare each Category id against the
                        // row's LocationID, returning that location's column index.
                        final LocationMatcher<Category> matcher = new LocationMatcher<Category>() {
                            @Override
                            public boolean matches(final Category object, final int location) {
                                return (object.getId() == location);
                            }
                        };

                        int locationID = cursor.getInt(cursor.getColumnIndex("LocationID"));
                        int horizCoord = Category.findOrder(locationID, locations, matcher);

                        if (cursor.isFirst()) {
                            horizOffset = horizCoord;
                        }

                        BlockView cb = new BlockView(getActivity(), skinPath, itemId, itemName, itemStartTime, itemEndTime, timeZone, containsStarred, horizCoord);

                        cb.setDescription(itemDescription);
                        cb.setLocation(itemLocation);
                        cb.setOnClickListener(this);

                        blocks.addBlock(cb);
                    } while (cursor.moveToNext());

                    // Initial scroll, ascending sort only. Example: first block in column 3 with a
                    // 120 px column width gives 360, minus a 50 px margin gives 310. The vertical
                    // offset keeps a 20 px margin the same way. Offsets at or below the margin are
                    // used unchanged.
                    if (sortAscending) {
                        horizOffset *= blocksScroll.getVerticalLineInterval();
                        if (horizOffset > 50) {
                            horizOffset -= 50;
                        }

                        int vertOffset = yAxisRuler.getTimeOffset(firstStartTime);
                        if (vertOffset > 20) {
                            vertOffset -= 20;
                        }

                        // The axis offsets are set to the same values so the header strips line up
                        // with the scrolled grid.
                        blocksScroll.scrollToOffset(horizOffset, vertOffset);
                        blocksScroll.setXAxisOffset(horizOffset);
                        blocksScroll.setYAxisOffset(vertOffset);
                    }
                    blocksScroll.invalidate();

                    // Runs after the first-item scroll. When the current hour is inside the
                    // ruler's range, it moves the view to the now indicator instead.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollToNow(true);
                        }
                    });
                } else {
                    // No rows in the range: show the empty message and hide the grid together with
                    // both axes.
                    emptyView.setVisibility(View.VISIBLE);
                    blocksScroll.setVisibility(View.GONE);
                    xAxisScroll.setVisibility(View.GONE);
                    yAxisScroll.setVisibility(View.GONE);
                }
            }
		}
		else if (loader.getId() == CURSOR_TIME_INTERVALS_ID)
		{
			// Tabs appear only when there are at least two intervals. With zero or one, filterId
			// keeps its previous value, which is the default 0 on a first load.
			if (cursor.getCount() > 1 && cursor.moveToFirst())
			{
				//use first interval as the initial filter
				int filterIndex = cursor.getInt(cursor.getColumnIndex("_id"));

				filterId = filterIndex;

				//populate tab bar
				TabFilterAdapter filterAdapter = new TabFilterAdapter(
						getActivity(), cursor, skinPath);

				// The button text color comes from settings, with a fallback when it is missing.
				filterBar.populateTabBar(filterAdapter, selectedTab,
						getSettings().getString("ButtonTextColor", "FF40FF00"));

				filterBar.setVisibility(View.VISIBLE);
			}
			else
			{
				//hide the filter bar
				filterBar.setVisibility(View.GONE);
			}

			//start location and date range loads
			getLoaderManager().restartLoader(CURSOR_LOAD_LOC, null, this);
			// Both loads start whether or not tabs were shown, and they may finish in either
			// order.
			getLoaderManager().restartLoader(CURSOR_GET_TIMESPAN, null, this);
		}
		else if (loader.getId() == CURSOR_GET_TIMESPAN)
		{
			if (cursor.moveToFirst())
			{
				rangeStart = cursor.getLong(cursor.getColumnIndex("Start"));
				rangeEnd = cursor.getLong(cursor.getColumnIndex("End"));

				// Hours are taken in the instance's time zone. Example: a range from 09:30 to
				// 18:00 gives startHour 9 and endHour 18. That is 10 rows ascending (9 through 18
				// inclusive) and 9 rows descending.
				Calendar rightNow = new GregorianCalendar(
						TimeZone.getTimeZone(timeZone));
				rightNow.setTimeInMillis(rangeStart * 1000);
				int startHour = rightNow.get(Calendar.HOUR_OF_DAY);
				rightNow.setTimeInMillis(rangeEnd * 1000);
				int endHour = rightNow.get(Calendar.HOUR_OF_DAY);

				yAxisRuler.setHourRange(startHour, endHour, sortAscending);

				int intervalCount;
				if (sortAscending)
				{
					intervalCount = endHour - startHour + 1;
				}
				else
				{
					intervalCount = endHour - startHour;
				}

				blocksScroll.setHorizontalLineCount(intervalCount);

				yAxisRuler.requestLayout();

				timespanLoaded = true;

				// On later reloads locationsLoaded stays true, so every timespan reload refreshes
				// the blocks directly.
				if (locationsLoaded)
				{
					getLoaderManager().restartLoader(CURSOR_ITEM_LIST_ID, null,
							this);
				}
			}
		}
		else if (loader.getId() == CURSOR_LOAD_LOC)
		{
			// Clearing the list and the header views keeps a repeated location load from
			// duplicating columns.
			locations.clear();
			xAxisRuler.removeAllViews();

			if (cursor.moveToFirst())
			{
				do
				{
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String name = cursor.getString(cursor.getColumnIndex("Name"));
					// The cursor position becomes the column order, so the locations sort string
					// decides the left-to-right order.
					int order = cursor.getPosition();

					Category cat = new Category(id, name, order);

					locations.add(cat);
				}
				while (cursor.moveToNext());

				addLocationHeaders();
				// One vertical grid line is drawn per location column.
				blocksScroll.setVerticalLineCount(locations.size());
				blocksScroll.invalidate();
				locationsLoaded = true;

				if (timespanLoaded)
				{
					getLoaderManager().restartLoader(CURSOR_ITEM_LIST_ID, null, this);
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
	}

	/**
	 * Returns a CursorLoader for each known id and null for any other id. Only the item list gets
	 * a selection.
	 */
	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		//set up variables for database query
		Resources res = getActivity().getResources();
		Uri contentUri;
		String[] projection = null;
		String sortOrder = null;
		String selection = null;
		String packageName = getActivity().getPackageName();

		// get the proper content for the requested loader
		switch (id)
		{
		case CURSOR_ITEM_LIST_ID:
			contentUri = Uri.parse(String.format(
					res.getString(R.string.data_type_list_uri), packageName,
					eventId, DataType.Event.getValue(), getContentType()));

			// The item query uses the projection and sort order injected through the setters. Its
			// selection reads rangeStart and rangeEnd, so it depends on a finished timespan load.
			projection = this.projection;

			selection = buildWhereClause();
			sortOrder = this.sortOrder;

			break;
		case CURSOR_TIME_INTERVALS_ID:
			contentUri = Uri.parse(String.format(
					res.getString(R.string.time_intervals_uri), packageName,
					eventId));

			projection = res
					.getStringArray(R.array.time_intervals_projection);

			sortOrder = res.getString(R.string.time_intervals_sort);

			break;

		case CURSOR_GET_TIMESPAN:
			// The timespan URI is keyed by filterId, so the selected tab decides which date range
			// the grid covers.
			contentUri = Uri.parse(String.format(
					res.getString(R.string.timespan_uri), packageName,
					filterId));

			projection = res.getStringArray(R.array.timespan_projection);
			break;
		case CURSOR_LOAD_LOC:
			contentUri = Uri.parse(String.format(
					res.getString(R.string.locations_uri), packageName,
					eventId));

			projection = res.getStringArray(R.array.locations_projection);

			sortOrder = res.getString(R.string.locations_sort);

			break;

		default:
			return null;
		}

		//build CursorLoader to query desired content
		return new CursorLoader(getActivity(), contentUri,
				projection, selection, null, sortOrder);
	}

	/**
	 * Uses getView, so it needs the view from onCreateView. Starting the interval loader here
	 * begins the whole loading chain.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		setScreenName("Grid Schedule");

		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		// A fresh location list and cleared flags make the item load wait for both the location
		// and timespan loads again.
		locations = new ArrayList<Category>();
		timespanLoaded = false;
		locationsLoaded = false;

		// set up tab filters if available
		BitmapDrawable b = new BitmapDrawable(getResources(), String.format(
				skinPath, "back_filter.png"));

		filterBar = (ListFilterView) getView().findViewById(R.id.schedule_filters);
		filterBar.setBackgrounds(b, b, b);
		filterBar.setOnTabBarChangeListener(filterListener);
		filterBar.inflateFilterBars(getSettings(), "Sched", getSkinName());
		filterBar.clearFilter();

		selectedTab = 0;

		// skip the reload on the first resume
		firstResume = true;

		// Every other loader is started from this one's result.
		getLoaderManager().restartLoader(CURSOR_TIME_INTERVALS_ID, null, this);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The first resume follows onActivityCreated, which already started loading. Only later
		// resumes refresh the timespan and, through it, the items.
		if (!firstResume)
		{
			reloadTimespan();
		}

		firstResume = false;

		// update the now indicator if time has changed
		IntentFilter timeChange = new IntentFilter();
		// TIME_TICK arrives each minute, and the other two actions cover manual clock or zone
		// changes. Registration here is matched by the unregister in onPause.
		timeChange.addAction(Intent.ACTION_TIME_TICK);
		timeChange.addAction(Intent.ACTION_TIME_CHANGED);
		timeChange.addAction(Intent.ACTION_TIMEZONE_CHANGED);

		getActivity().registerReceiver(timeChangeReceiver, timeChange, null,
				new Handler());
	}

	/**
	 * Restarting only the timespan loader is enough: its result restarts the item list once
	 * locations are present.
	 */
	private void reloadTimespan()
	{
		getLoaderManager().restartLoader(CURSOR_GET_TIMESPAN, null, this);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// stop listening for time changes
		getActivity().unregisterReceiver(timeChangeReceiver);
	}

	@Override
	public void onClick(View v)
	{
		// Toggles the star on the block first, then saves the change through DisplayUtils, passing
		// the block's favorite holder.
		if (v instanceof BlockView)
		{
			FavoriteHolder favHolder;
			FragmentActivity context;
			final BlockView cb = (BlockView) v;

			context = getActivity();

			favHolder = cb.getFavHolder();

			if (cb.getContainsStarred())
			{
				cb.setContainsStarred(false);
				DisplayUtils.removeFavorite(context, getSettings(), favHolder,
						DataType.Event, getContentType());

				// Only the favorites view needs a reload, because an unstarred block no longer
				// matches the Favorite = 1 filter.
				if (favoritesOnly)
				{
					reloadTimespan();
				}
			}
			else
			{
				cb.setContainsStarred(true);
				DisplayUtils.addFavorite(context, getSettings(), favHolder,
						DataType.Event, getContentType());
			}

			v.invalidate();
		}
	}

	/**
	 * Reads the current hour in the instance's zone and shows the indicator only when that hour
	 * lies within the ruler's start and end hours, inclusive. With smooth set, it asks the scroll
	 * parents to bring a rectangle into view that sits half the grid's height into the indicator.
	 * It returns true only when it made that request.
	 */
	private boolean scrollToNow(boolean smooth)
	{
		boolean scrolled = false;
		// do time lookup right here to make sure times are correct
		Calendar rightNow = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
		int nowHour = rightNow.get(Calendar.HOUR_OF_DAY);

		boolean present = true;

		if (nowHour < yAxisRuler.getStartHour() || nowHour > yAxisRuler.getEndHour())
		{
			nowIndicator.setVisibility(View.GONE);
			present = false;
		}
		else
		{
			nowIndicator.setVisibility(View.VISIBLE);
		}

		if (present && smooth)
		{
			final int midScreen = blocksScroll.getHeight() / 2;
			nowIndicator.requestRectangleOnScreen(new Rect(0, midScreen, 0,
					midScreen), true);
			blocks.requestLayout();

			scrolled = true;
		}

		return scrolled;
	}

	/**
	 * This value fills the content-type slot of the item URI and is passed along with favorite
	 * changes.
	 */
	public void setContentType(int type)
	{
		this.contentType = type;
	}

	public int getContentType(){
		return contentType;
	}

	/**
	 * Read in onCreateView to detect a descending sort and used as the item query's order, so it
	 * must be set before the view is created.
	 */
	public void setSortOrder(String sort)
	{
		this.sortOrder = sort;
	}

	public void setProjection(String[] projection)
	{
		this.projection = projection;
	}

	@Override
	public void onScrollChanged(ObservableScrollView oscv)
	{
	}

	/**
	 * Called with smooth false, so it only updates the indicator's visibility and never moves the
	 * grid.
	 */
	private BroadcastReceiver timeChangeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			scrollToNow(false);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		// The sort direction is fixed here, before the grid views receive it through setSortAsc.
		if (sortOrder != null && sortOrder.contains("StartDate DESC"))
		{
			sortAscending = false;
		}

		eventId = Instance.getSelectedInstanceId(getSettings());
		timeZone = Instance.getSelectedInstanceTimeZone(getSettings());

		// Builds a format pattern such as ".../skins/<skin>/%1$s", where %1$s is replaced by a
		// file name like "hor_back.png".
		skinPath = new StringBuilder(FileUtils.getDirectory(getActivity(), "skins", false).getPath())
				.append("/").append(getSkinName()).append("/%1$s").toString();

		View v = null;

		// With no container, null is returned and none of the view fields are assigned.
		if (container != null)
		{
			ViewStub stub;
			Resources resources;

			v = (ViewGroup) inflater.inflate(R.layout.schedule_fragment, null);

			setRootView(v);

			stub = (ViewStub) v.findViewById(R.id.workspace);
			workspace = (ViewGroup) stub.inflate();

			resources = getActivity().getResources();

			blocksScroll = (ObservableScrollView) workspace.findViewById(R.id.blocks_scroll);
			blocksScroll.setOnScrollListener(this);
			blocksScroll.setHorizontalLinesEnabled(true);
			blocksScroll.setVerticalLinesEnabled(true);

			// Row height per hour and column width per location. The same schedule_x_width sizes
			// the location headers and the initial horizontal scroll.
			blocksScroll.setHorizontalLineInterval(resources.getDimensionPixelSize(R.dimen.schedule_y_height));
			blocksScroll.setVerticalLineInterval(resources.getDimensionPixelSize(R.dimen.schedule_x_width));

			BitmapDrawable b = new BitmapDrawable(getResources(),
					String.format(skinPath, "hor_back.png"));
			blocksScroll.setBackgroundDrawable(b);

			yAxisScroll = (ScrollViewNoScroll) v.findViewById(R.id.y_axis);
			// The axis strips are registered as headers of the block scroller, which moves them
			// along with it.
			blocksScroll.setYAxisHeader(yAxisScroll);

			xAxisScroll = (HorizontalScrollViewNoScroll) v.findViewById(R.id.x_axis);
			b = new BitmapDrawable(getResources(), String.format(skinPath,
					"hor_xaxis.png"));
			xAxisScroll.setBackgroundDrawable(b);
			blocksScroll.setXAxisHeader(xAxisScroll);

			yAxisRuler = (TimeRulerView) v.findViewById(R.id.y_axis_ruler);
			yAxisRuler.setTimeZone(timeZone);
			yAxisRuler.setSkinPath(skinPath);

			xAxisRuler = (LinearLayout) v.findViewById(R.id.x_axis_ruler);

			blocks = (BlocksLayout) workspace.findViewById(R.id.blocks);

			blocks.setDrawingCacheEnabled(true);
			blocks.setAlwaysDrawnWithCacheEnabled(true);

			blocks.setTimeRulerView(yAxisRuler);

			blocks.setSortAsc(sortAscending);

			nowIndicator = workspace.findViewById(R.id.blocks_now);

			emptyView = (TextView) v.findViewById(R.id.schedule_empty);

			// The empty message is filled with the plural and singular event terms from settings,
			// lowercased. Missing terms become empty strings.
			emptyView.setText(String.format(resources.getString(R.string.sched_horiz_empty), getSettings().getString("TermEventPlural", "").toLowerCase(), getSettings().getString("TermEvent", "").toLowerCase()));
		}

		return v;
	}

	private ListFilterView.FilterChangeListener filterListener = new ListFilterView.FilterChangeListener()
	{
		@Override
		public void onSliderBarFilterChanged(View v, long newValue)
		{
			//do nothing
		}
		@Override
		public void onDropBarFilterChanged(View v, long newValue,
		                                   String desc)
		{
			//do nothing
		}

		// A tab change stores the position and interval id, then reloads only the timespan.
		// Intervals and locations stay as they are.
		@Override
		public void onTabBarFilterChanged(View v, long newValue, int position)
		{
			selectedTab = position;
			filterId = (int)newValue;

			reloadTimespan();
		}
	};

	// generate location names row
	private void addLocationHeaders()
	{
		// Each header gets the same column width as the grid's vertical line interval, so names
		// line up over their columns. All headers share one LayoutParams instance.
		blocks.setColumnCount(locations.size());

		Resources r = getActivity().getResources();
		TextView tv = null;
		LinearLayout.LayoutParams layoutParam;

		layoutParam = new LinearLayout.LayoutParams(r.getDimensionPixelSize(R.dimen.schedule_x_width), ViewGroup.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < locations.size(); i++)
		{
			Category loc = locations.get(i);

			tv = new TextView(getActivity());

			tv.setLayoutParams(layoutParam);
			tv.setGravity(Gravity.CENTER);
			tv.setText(loc.getName());
			tv.setTextAppearance(getActivity(), R.style.x_header_text);

			xAxisRuler.addView(tv);
		}
	}

	/**
	 * Keeps only items lying entirely inside the range. Example: start 1000 and end 5000 give
	 * "StartDate >= 1000 AND EndDate <= 5000". With favoritesOnly set, " AND Favorite = 1" is
	 * appended.
	 */
	private String buildWhereClause()
	{
		StringBuilder builder = new StringBuilder();

		builder.append("StartDate >= ").append(rangeStart);
		builder.append(" AND EndDate <= ").append(rangeEnd);
		builder.append("");

		if (favoritesOnly)
		{
			if (builder.length() > 0)
			{
				builder.append(" AND ");
			}

			builder.append("Favorite = 1");
		}

		return builder.toString();
	}
}
