/*
 * Binds event rows from a cursor into ListCellView cells, adding an optional section header, a
 * favorite/vote/rating cell and a start-time gutter. setup reads the feature switches from
 * SettingsStore once. computeViewType ORs WidgetOptions values into a view type, and newView uses
 * that type to decide which parts a new cell builds; bindView then fills those parts from the
 * current row. Favorite toggles are cached per position in favoriteStates, which swapCursor
 * resets, so bindView and the favorite listener must agree on positions of the same cursor.
 */
package com.obvavia.fawg.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obvavia.fawg.views.ListCellView;
import com.dradetia.core.activities.callbacks.ProgressListener;
import com.dradetia.core.controllers.ListViewHeaderControl;
import com.dradetia.core.holders.FavoriteHolder;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.FlagUtil;
import com.dradetia.core.menu.ModuleFlags;
import com.dradetia.core.menu.UserDataFlags;
import com.dradetia.core.menu.WidgetOptions;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.UserDataCell;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class EventListCursorAdapter extends android.support.v4.widget.CursorAdapter {
	private boolean headerEnabled = false;
	private boolean favoritingEnabled;
	private boolean totalFavoritesEnabled;
	private boolean avgRatingEnabled;
	private boolean totalVotesEnabled;
	private boolean calendarEnabled;
	private boolean remindersEnabled;
	private String headerColumn = null;
	private SettingsStore settings;
	private String key;
	private DataType itemType;
	private String sourceName;
	private int flags;
	// favorite state per position: 0 not yet read, 1 favorited, 2 not favorited
	private int[] favoriteStates;
	/**
	 * When true, unfavoriting a row also calls the click listener's onProgressStarted.
	 */
	private boolean selected;
	/**
	 * Receives the first row's header text through onProgress, and onProgressStarted when a
	 * selected list loses a favorite.
	 */
	private ProgressListener clickListener;
	/**
	 * When true, it forces isGutterEnabled to false whatever gutterEnabled holds.
	 */
	private boolean hideGutter;
	private boolean gutterEnabled;
	/**
	 * Its height becomes the top padding of the first row so that row is not hidden under the
	 * header control.
	 */
	private ListViewHeaderControl headerControl;

	/**
	 * The adapter starts with no cursor, so rows appear only after swapCursor supplies one.
	 */
	public EventListCursorAdapter(Context context, SettingsStore settings, String source, DataType itemType, int flags,
			boolean hideGutter) {
		super(context, null, 0);
		this.hideGutter = hideGutter;
		setup(context, settings, source, itemType, flags);
	}

	/**
	 * Reads every feature switch once, so a settings change made later is not seen until setup
	 * runs again.
	 */
	protected void setup(Context context, SettingsStore settings, String source, DataType itemType, int flags) {
		// With no cursor, as when called from the constructor, the cache stays null until
		// swapCursor sizes it.
		this.favoriteStates = getCursor() == null ? null : new int[getCursor().getCount()];
		setSettings(settings);
		setSourceName(source);
		setItemType(itemType);
		setFlags(flags);
		// This prefix, built from item type and flags, is the key for each isEnabled lookup below.
		setKey(DataType.getSettingPrefix(getItemType(), getFlags()));
		setFavoritingEnabled(SettingsStore.isEnabled(getKey(), UserDataFlags.FavoritesEnabled));
		setTotalFavoritesEnabled(SettingsStore.isEnabled(getKey(), UserDataFlags.TotalFavoritesEnabled));
		setAvgRatingEnabled(SettingsStore.isEnabled(getKey(), UserDataFlags.AvgRatingEnabled));
		setTotalVotesEnabled(SettingsStore.isEnabled(getKey(), UserDataFlags.TotalVotesEnabled));
		// Calendar and reminder support also need the user preferences, which count as on when
		// never set.
		setCalendarEnabled(SettingsStore.isEnabled(getKey(), ModuleFlags.CalendarItemsEnabled)
				&& getSettings().getBoolean("alerts_calendar", true));
		setRemindersEnabled(SettingsStore.isEnabled(key, ModuleFlags.RemindersEnabled)
				&& getSettings().getBoolean("alerts_reminders", true));
	}

	/**
	 * Sets padding first, then fills the header, the user-data cell and the gutter, each only when
	 * the cell was built with that part.
	 */
	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		log("Binding view for item at position " + cursor.getPosition() + " cusor count " + cursor.getCount());

		// Padding is reset on every other row because recycled views may have been the first row
		// before.
		if (headerControl != null && cursor.getPosition() == 0)
			view.setPadding(0, headerControl.getHeight(), 0, 0);
		else
			view.setPadding(0, 0, 0, 0);

		ListCellView item;
		try {
			// Views that are not ListCellView are left unbound.
			item = (ListCellView) view;
		} catch (ClassCastException ex) {
			ex.printStackTrace();
			return;
		}
		item.bindCursor(cursor, hideGutter);
		if (isHeaderEnabled() && item.hasHeader()) {
			String header = getHeaderValue(cursor);
			item.setHeaderText(header);
			// Only row 0 reports its header, which gives the listener the header of the list's top
			// section.
			if (clickListener != null && cursor.getPosition() == 0)
				clickListener.onProgress(header);
		}
		if (item.hasUserData()) {
			final UserDataCell favButton = item.getUserData();
			if (isFavoritingEnabled()) {
				log("Adding favoriting info for item at position " + cursor.getPosition());
				FavoriteHolder holder = new FavoriteHolder();
				// The _id column is required here; getColumnIndexOrThrow throws if it is absent.
				holder.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				favButton.setDataID(holder.id);
				if (isRemindersEnabled() || isCalendarEnabled()) {
					int dateIndex = cursor.getColumnIndex("StartDate");
					if (dateIndex != -1)
						holder.startTime = cursor.getLong(dateIndex) * 1000L;
				}
				if (isCalendarEnabled()) {
					int endDateIndex = cursor.getColumnIndex("EndDate");
					if (endDateIndex != -1)
						holder.endTime = cursor.getLong(endDateIndex) * 1000L;
					int nameIndex = cursor.getColumnIndex("Name");
					if (nameIndex != -1)
						holder.name = cursor.getString(nameIndex);
					int descIndex = cursor.getColumnIndex("Description");
					if (descIndex != -1)
						holder.description = cursor.getString(descIndex);
					int locationIndex = cursor.getColumnIndex("Location");
					if (locationIndex != -1)
						holder.location = cursor.getString(locationIndex);
				}

				holder.position = cursor.getPosition();
				// A cached 1 or 2 wins over the cursor's Favorite column, so a toggle made in this
				// list survives rebinding until swapCursor replaces the cache.
				switch (favoriteStates[holder.position]) {
					case 1:
						holder.favorited = true;
						break;
					case 2:
						holder.favorited = false;
						break;
					// First bind of this position: Favorite equal to 1 means favorited; any other
					// value or a missing column caches 2.
					default:
						int index = cursor.getColumnIndex("Favorite");
						if (index != -1 && cursor.getInt(index) == 1) {
							favoriteStates[holder.position] = 1;
							holder.favorited = true;
						} else {
							favoriteStates[holder.position] = 2;
							holder.favorited = false;
						}
						break;
				}
				favButton.setFavorited(holder.favorited);
				// The holder is stored on the cell so the favorite listener built in newView can
				// find this row's id, position and dates.
				favButton.setTag(holder);
			}

			if (isTotalFavoritesEnabled()) {
				log("Adding total favorites info for item at position " + cursor.getPosition());
				int totalIndex = cursor.getColumnIndex("TotalFavorites");
				int total = cursor.getInt(totalIndex);
				// The column total is raised by one while the cell shows as favorited, e.g. a
				// stored 4 displays as 5.
				favButton.setFavoriteTotal(favButton.isFavorite() ? total + 1 : total);
			}

			if (isTotalVotesEnabled()) {
				log("Adding total votes info for item at position " + cursor.getPosition());
				int index = cursor.getColumnIndex("TotalVotes");
				int total = cursor.getInt(index);
				index = cursor.getColumnIndex("Vote");
				// Adds one when the row's Vote column is 1, e.g. TotalVotes 7 with Vote 1 shows 8.
				total = (index != -1 && cursor.getInt(index) == 1) ? total + 1 : total;
				favButton.setVoteTotal(total);
			}

			if (isAvgRatingEnabled()) {
				log("Adding total ratings info for item at position " + cursor.getPosition());
				float rating = cursor.getFloat(cursor.getColumnIndex("AverageRating"));
				favButton.setAvgRating(rating);
			}
		}

		// The gutter shows a time only on the first row and on rows whose StartDate differs from
		// the row above; a missing or non-positive StartDate on this row hides it.
		if (isGutterEnabled() && item.hasGutter()) {
			boolean show = false;
			int dateIndex = cursor.getColumnIndex("StartDate");
			if (dateIndex != -1) {
				long date = cursor.getLong(dateIndex);
				if (date > 0) {
					int position = cursor.getPosition();
					if (position == 0)
						show = true;
					else {
						// The cursor is moved back to this row right after reading the previous
						// one, since the reads that follow depend on the current position.
						cursor.moveToPosition(position - 1);
						long lastDate = cursor.getLong(dateIndex);
						cursor.moveToPosition(position);
						if (lastDate > 0) {
							if (lastDate != date)
								show = true;
						} else
							show = true;
					}
				}
			}
			// For StartDate rows 1000, 1000, 2000 the gutter is filled on rows 0 and 2 and cleared
			// on row 1.
			if (show) {
				log("Adding gutter info for item at position " + cursor.getPosition());
				dateIndex = cursor.getColumnIndex("StartDate");
				if (dateIndex != -1) {
					TimeZone tz = DisplayUtils.getTimeZone(cursor);
					long seconds = cursor.getLong(dateIndex);
					Date time = new Date(seconds * 1000L);
					// Time and meridiem are formatted separately in the row's time zone, e.g.
					// "9:05" and "PM", and the latter is uppercased.
					SimpleDateFormat format = new SimpleDateFormat("h:mm");
					format.setTimeZone(tz);
					String timeText = format.format(time);
					format = new SimpleDateFormat("a");
					format.setTimeZone(tz);
					String dayText = format.format(time);
					dayText = dayText.toUpperCase();
					item.setGutterText(timeText, dayText);
				} else
					item.clearGutter();
			} else
				item.clearGutter();

		}
	}

	/**
	 * Builds a cell whose parts follow the view type of the current row, so recycled cells always
	 * match the type they are reused for.
	 */
	@Override
	public View newView(final Context context, Cursor cursor, ViewGroup parent) {
		// get device dimensions
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		ListCellView item = new ListCellView(context, getSettings(), getSourceName(), getItemType(), getFlags());
		item.showMargins();
		int viewType = getItemViewType(cursor.getPosition());
		log("Creating NEW view of type " + viewType);
		if (isHeaderEnabled() && FlagUtil.hasFlag(viewType, WidgetOptions.showHeader))
			item.showHeader();
		else
			item.hideHeader();
		if (isGutterEnabled())
			item.showGutter();
		else
			item.hideGutter();
		// A user-data cell is built only for favoriting, votes or ratings; total favorites alone
		// do not create one.
		if (isFavoritingEnabled() || isTotalVotesEnabled() || isAvgRatingEnabled()) {
			final UserDataCell favButton = new UserDataCell(context, getSettings(), getSourceName(), getItemType(),
					getFlags());
			if (isFavoritingEnabled()) {
				if (getItemType() == DataType.Event)
					favButton.setBookmark(true);
				favButton.ensureFavoriteViews();
				// On toggle the listener updates the cache before calling DisplayUtils, so
				// rebinding shows the new state at once.
				favButton.addObserver(new UserDataCell.FavoriteListener() {
					@Override
					public void onFavoriteChanged(boolean isFavorite) {
						FavoriteHolder holder = (FavoriteHolder) favButton.getTag();
						holder.favorited = isFavorite;
						if (isFavorite) {
							EventListCursorAdapter.this.favoriteStates[holder.position] = 1;
							DisplayUtils.addFavorite(context, getSettings(), holder, getItemType(), getFlags());
						} else {
							EventListCursorAdapter.this.favoriteStates[holder.position] = 2;
							DisplayUtils.removeFavorite(context, getSettings(), holder, getItemType(), getFlags());
							if (clickListener != null && isSelected())
								clickListener.onProgressStarted();
						}
					}
				});
				if (FlagUtil.hasFlag(viewType, WidgetOptions.showTotalFavorites))
					favButton.ensureFavoriteText();
			}

			// Rating and vote views are added only when computeViewType found a positive value for
			// that row.
			if (FlagUtil.hasFlag(viewType, WidgetOptions.showAvgRating))
				favButton.ensureRatingsViews();
			if (FlagUtil.hasFlag(viewType, WidgetOptions.showVotes))
				favButton.ensureVotesViews();
			item.setUserData(favButton);
		}
		return item;
	}

	/**
	 * Returns one plus the sum of all option values; a view type is an OR of those values, which
	 * is never above their sum, so every type fits below this count.
	 */
	@Override
	public int getViewTypeCount() {
		int count = 1;

		WidgetOptions[] values = WidgetOptions.values();
		for (WidgetOptions option : values) {
			count += option.getValue();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// getItem moves the shared cursor to the position before the type is computed.
		Cursor cursor = (Cursor) getItem(position);
		return computeViewType(cursor);
	}

	/**
	 * Combines WidgetOptions bits for this row; a null cursor yields type 0.
	 */
	private int computeViewType(Cursor cursor) {
		int type = 0;

		if (cursor == null)
			return type;

		int position = cursor.getPosition();
		int index = 0;
		if (isFavoritingEnabled() && isTotalFavoritesEnabled()) {
			index = cursor.getColumnIndex("TotalFavorites");
			if (index != -1 && cursor.getInt(index) > 0) {
				type |= WidgetOptions.showTotalFavorites.getValue();
			}
		}
		if (isAvgRatingEnabled()) {
			index = cursor.getColumnIndex("AverageRating");
			if (index != -1 && cursor.getInt(index) > 0) {
				type |= WidgetOptions.showAvgRating.getValue();
			}
		}
		if (isTotalVotesEnabled()) {
			index = cursor.getColumnIndex("TotalVotes");
			if (index != -1 && cursor.getInt(index) > 0) {
				type |= WidgetOptions.showVotes.getValue();
			}
		}
		if (isHeaderEnabled()) {
			boolean hasHeader = false;
			String header = getHeaderValue(cursor);
			if (position == 0)
				hasHeader = true;
			else {
				// A header starts where the header value differs, ignoring case, from the previous
				// row's, e.g. "Mon", "mon", "Tue" puts headers on rows 0 and 2.
				String lastHeader = getHeaderValue((Cursor) getItem(position - 1));
				hasHeader = !lastHeader.equalsIgnoreCase(header);
				// moves the cursor back to the current row
				cursor = (Cursor) getItem(position);
			}

			if (hasHeader)
				type |= WidgetOptions.showHeader.getValue();
		}
		// Gutter space is part of every type when enabled, even on rows whose gutter text is later
		// cleared.
		if (isGutterEnabled()) {
			type |= WidgetOptions.showGutter.getValue();
		}
		return type;
	}

	/**
	 * A new cursor gets a fresh zeroed cache so every favorite state is read again from its rows.
	 */
	@Override
	public Cursor swapCursor(Cursor data) {
		if (isFavoritingEnabled()) {
			this.favoriteStates = data == null ? null : new int[data.getCount()];
		}
		return super.swapCursor(data);
	}

	/**
	 * Has an empty body, so the log calls in this class produce no output.
	 */
	public static void log(String message) {
	}

	/**
	 * A null or empty column name turns headers off instead of enabling them.
	 */
	public void enableHeader(String headerColumn) {
		if (TextUtils.isEmpty(headerColumn))
			disableHeader();
		else {
			setHeaderEnabled(true);
			setHeaderColumn(headerColumn);
		}
	}

	public void disableHeader() {
		setHeaderEnabled(false);
		setHeaderColumn(null);
	}

	public String getHeaderColumn() {
		return headerColumn;
	}

	protected void setHeaderColumn(String headerColumn) {
		this.headerColumn = headerColumn;
	}

	public boolean isHeaderEnabled() {
		return headerEnabled;
	}

	protected void setHeaderEnabled(boolean headerEnabled) {
		this.headerEnabled = headerEnabled;
	}

	/**
	 * Never returns null: a missing column or an empty or null value gives "", which keeps
	 * equalsIgnoreCase in computeViewType from failing.
	 */
	protected String getHeaderValue(Cursor cursor) {
		String headerValue = "";
		int index = cursor.getColumnIndex(getHeaderColumn());
		if (index < 0)
			headerValue = "";
		else {
			headerValue = cursor.getString(index);
			if (TextUtils.isEmpty(headerValue))
				headerValue = "";
		}
		return headerValue;

	}

	public String getSourceName() {
		return sourceName;
	}

	protected void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public SettingsStore getSettings() {
		return settings;
	}

	public void setSettings(SettingsStore settings) {
		this.settings = settings;
	}

	public String getKey() {
		return key;
	}

	protected void setKey(String key) {
		this.key = key;
	}

	public DataType getItemType() {
		return itemType;
	}

	protected void setItemType(DataType itemType) {
		this.itemType = itemType;
	}

	public int getFlags() {
		return flags;
	}

	protected void setFlags(int flags) {
		this.flags = flags;
	}

	public ProgressListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(ProgressListener clickListener) {
		this.clickListener = clickListener;
	}

	public boolean isFavoritingEnabled() {
		return favoritingEnabled;
	}

	protected void setFavoritingEnabled(boolean favoritingEnabled) {
		this.favoritingEnabled = favoritingEnabled;
	}

	/**
	 * hideGutter from the constructor overrides any later setGutterEnabled call.
	 */
	public boolean isGutterEnabled() {
		return hideGutter ? false : gutterEnabled;
	}

	public void setGutterEnabled(boolean gutterEnabled) {
		this.gutterEnabled = gutterEnabled;
	}

	public boolean isTotalFavoritesEnabled() {
		return totalFavoritesEnabled;
	}

	protected void setTotalFavoritesEnabled(boolean totalFavoritesEnabled) {
		this.totalFavoritesEnabled = totalFavoritesEnabled;
	}

	public boolean isAvgRatingEnabled() {
		return avgRatingEnabled;
	}

	protected void setAvgRatingEnabled(boolean avgRatingEnabled) {
		this.avgRatingEnabled = avgRatingEnabled;
	}

	public boolean isTotalVotesEnabled() {
		return totalVotesEnabled;
	}

	protected void setTotalVotesEnabled(boolean totalVotesEnabled) {
		this.totalVotesEnabled = totalVotesEnabled;
	}

	public boolean isCalendarEnabled() {
		return calendarEnabled;
	}

	protected void setCalendarEnabled(boolean calendarEnabled) {
		this.calendarEnabled = calendarEnabled;
	}

	public boolean isRemindersEnabled() {
		return remindersEnabled;
	}

	protected void setRemindersEnabled(boolean remindersEnabled) {
		this.remindersEnabled = remindersEnabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setHeaderControl(ListViewHeaderControl headerControl) {
		this.headerControl = headerControl;
	}
}
