/*
 * Vertical container that stacks up to three filter bars: a tab bar of buttons, a horizontally
 * scrolling slider of buttons and a drop-down spinner. Each picked item is passed to the listener
 * set for that bar. inflateFilterBars must run first, because it inflates the bars in the stored
 * order and looks up every bar layout that later methods use. showFilters, updateFilters and the
 * populate methods then fill each bar that exists and hide any bar whose data has too few items.
 * The skin path built during inflation is shared by every skinned ButtonDrawable, and selectedId
 * is set by the spinner and reset to -1 by clicks on the other bars.
 */
package com.dradetia.core.views;

import java.io.File;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.dradetia.core.R;
import com.dradetia.core.adapters.TabFilterAdapter;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.drawables.ButtonDrawable;

public class ListFilterView extends LinearLayout implements AdapterView.OnItemSelectedListener {
	private Context context;
	private ButtonListView tabBarList;
	private LinearLayout sliderButtonContainer;
	private LinearLayout tabBarLayout;
	private RelativeLayout sliderBarLayout;
	private RelativeLayout dropBarLayout;
	private Spinner dropDownSpinner;
	private FilterChangeListener sliderBarListener;
	private FilterChangeListener tabBarListener;
	private FilterChangeListener dropBarListener;
	private Drawable sliderBarBackground = null;
	private Drawable tabBarBackground = null;
	private Drawable dropBarBackground = null;
	private Drawable rightScrollBackground = null;
	private Drawable leftScrollBackground = null;
	private Button scrollButton;
	/**
	 * Set to the spinner item id in onItemSelected, and reset to -1 by every tab, slider or
	 * schedule button click.
	 */
	private long selectedId;
	/**
	 * When true, the slider bar is shown even with a null or empty cursor, so its empty button
	 * container exists for later filling.
	 */
	private boolean sliderLazyLoad;
	/**
	 * Built in inflateFilterBars as the skins directory plus the skin name plus a "%1$s"
	 * placeholder. It stays null until then, so skinned buttons made earlier would get a null
	 * path.
	 */
	private String skinPathFormat;
	/**
	 * In dip; converted to pixels and applied as the left and right margin of each slider button.
	 */
	private int margin = 0;
	private HorizontalScrollView filterScroll;

	/**
	 * Leaves all three bar backgrounds null, so only setBackgrounds can give the bars a background
	 * before inflation.
	 */
	public ListFilterView(Context context) {
		super(context);
		this.context = context;
	}

	public ListFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// An unset attribute gives null, which leaves that bar's layout background unchanged.
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ListFilterView);

		this.sliderBarBackground = array.getDrawable(R.styleable.ListFilterView_sliderBarBackground);
		this.tabBarBackground = array.getDrawable(R.styleable.ListFilterView_tabBarBackground);
		this.dropBarBackground = array.getDrawable(R.styleable.ListFilterView_dropBarBackground);

		array.recycle();
	}

	/**
	 * Inflates the filter bar layouts in the order stored in the settings.
	 * 
	 * @param prefs
	 *            , used to get the bar order
	 * @param listName
	 *            , prefix of the bar order key; when empty the default order is used
	 * @param skinName
	 *            , the name of the skin
	 */
	public void inflateFilterBars(SettingsStore prefs, String listName, String skinName) {
		this.setOrientation(LinearLayout.VERTICAL);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final File seedDir = FileUtils.getDirectory(context, "skins", false, true);

		// Example: with skins directory "/x/skins" and skinName "blue", the format is
		// "/x/skins/blue/%1$s".
		this.skinPathFormat = new StringBuilder(seedDir.getPath()).append("/").append(skinName).append("/%1$s")
			.toString();

		if (!StringUtils.isEmpty(listName)) {

			final TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
			// The key is listName plus "BarOrder", so listName "events" reads "eventsBarOrder". A
			// value such as "drop,button" inflates the drop bar above the tab bar and never
			// inflates the slider bar. Tokens match case-insensitively, and unknown or empty
			// tokens are skipped. A stored empty string yields no tokens and falls through to the
			// default order below.
			splitter.setString(prefs.getString(listName + "BarOrder", ""));

			if (splitter.hasNext()) {
				do {
					final String nextString = splitter.next();

					if (nextString.equalsIgnoreCase("button")) {
						inflater.inflate(R.layout.list_filter_tab_bar, this);
					} else if (nextString.equalsIgnoreCase("slider")) {
						inflater.inflate(R.layout.list_filter_slider_bar, this);
					} else if (nextString.equalsIgnoreCase("drop")) {
						inflater.inflate(R.layout.list_filter_drop_bar, this);
					}
				} while (splitter.hasNext());
			} else {
				// default layout
				inflater.inflate(R.layout.list_filter_tab_bar, this);
				inflater.inflate(R.layout.list_filter_slider_bar, this);
				inflater.inflate(R.layout.list_filter_drop_bar, this);
			}
		} else {
			// default layout
			inflater.inflate(R.layout.list_filter_tab_bar, this);
			inflater.inflate(R.layout.list_filter_slider_bar, this);
			inflater.inflate(R.layout.list_filter_drop_bar, this);
		}

		// A bar left out of the stored order is not inflated, so its lookup gives null, and
		// updateFilters checks each layout for null before touching it.
		this.tabBarLayout = (LinearLayout) this.findViewById(R.id.tab_bar_layout);
		if (tabBarLayout != null) {
			if (tabBarBackground != null) {
				tabBarLayout.setBackgroundDrawable(tabBarBackground);
			}
			// The tab bar's content is a ButtonListView built in code and added to fill the
			// inflated layout.
			tabBarList = new ButtonListView(context);
			tabBarList.setClickable(true);
			tabBarList.setFocusable(true);
			tabBarList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				/** {@inheritDoc} */
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (tabBarListener != null) {
						tabBarListener.onTabBarFilterChanged(view, id, position);
					}
					// Choosing a tab clears the id remembered from the drop-down.
					selectedId = -1;
				}

				/** {@inheritDoc} */
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			final LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

			tabBarLayout.addView(tabBarList, tabParams);
		}
		this.filterScroll = (HorizontalScrollView) this.findViewById(R.id.filter_scoll);
		this.sliderBarLayout = (RelativeLayout) this.findViewById(R.id.slider_bar_layout);
		// The scroll arrow backgrounds are applied only when a slider background exists. Both are
		// read only here, so setBackgrounds and setScrollBackgrounds must be called before this
		// method.
		if (sliderBarBackground != null && sliderBarLayout != null) {
			sliderBarLayout.setBackgroundDrawable(sliderBarBackground);

			final ImageView leftScroll = (ImageView) this.findViewById(R.id.left_scroll);
			leftScroll.setBackgroundDrawable(leftScrollBackground);

			final ImageView rightScroll = (ImageView) this.findViewById(R.id.right_scroll);
			rightScroll.setBackgroundDrawable(rightScrollBackground);
		}

		this.dropBarLayout = (RelativeLayout) this.findViewById(R.id.drop_bar_layout);

		if (dropBarBackground != null && dropBarLayout != null) {
			dropBarLayout.setBackgroundDrawable(dropBarBackground);
		}

		// Spinner selections are routed to this view's own onItemSelected, which forwards them to
		// dropBarListener.
		dropDownSpinner = (Spinner) findViewById(R.id.filter_dropdown);
		if (dropDownSpinner != null) {
			dropDownSpinner.setOnItemSelectedListener(this);
		}
	}

	/**
	 * With every argument null or -1, the slider bar is hidden unless lazy loading is on, and the
	 * tab and drop bars are hidden.
	 */
	public void clearFilter() {
		showFilters(null, -1, null, null, -1, null);
	}

	/**
	 * Only the drop bar gets data; the tab bar is hidden and the slider bar stays hidden unless
	 * lazy loading is on.
	 */
	public void showFilter(final android.support.v4.widget.CursorAdapter dropCursorAdapter) {
		showFilters(null, -1, null, null, -1, dropCursorAdapter);
	}

	/**
	 * Shows the filters on the screen with the given cursors.
	 * 
	 * @param sliderCursor <code>null</code> will not show the slidebar unless lazy loading is set
	 * @param tabAdapter <code>null</code> will not show the tabbar
	 */
	public void showFilters(final Cursor sliderCursor, 
		final long sliderId, final String menuName,
		final TabFilterAdapter tabAdapter, int pos, final android.support.v4.widget.CursorAdapter dropCursorAdapter) {
		// Passes a null schedule text, so the slider schedule button is left as it is.
		updateFilters(sliderCursor, sliderId, menuName, null, tabAdapter, pos, dropCursorAdapter);
	}

	public void updateFilters(final Cursor sliderCursor, final long sliderId, final String menuName, final String sliderBarDisplay,
		final TabFilterAdapter tabAdapter, int pos, final android.support.v4.widget.CursorAdapter dropCursorAdapter) {
		if (sliderBarLayout != null) {
			// Example: a cursor with 0 rows and lazy loading off hides the slider bar; the same
			// cursor with lazy loading on shows it empty.
			if ((sliderCursor != null && sliderCursor.getCount() > 0) || sliderLazyLoad) {
				this.setSliderBarSchedButton(sliderBarDisplay);
				final ViewGroup filterContainer = (ViewGroup) this.findViewById(R.id.filter_scoll);
				// The button container is built only on the first call, while filter_scoll has no
				// child. On later calls the existing buttons are kept and the new cursor is not
				// read, only closed.
				if (filterContainer.getChildCount() == 0) {
					sliderButtonContainer = new LinearLayout(context);
					sliderButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
					final LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
					sliderButtonContainer.setLayoutParams(parms);
					filterContainer.addView(sliderButtonContainer);
					if (sliderCursor != null && sliderCursor.getCount() > 0) {
						populateSliderBar(sliderCursor, sliderId, menuName);
					}
				}
				// The slider cursor is closed here whether or not it was read, so callers must not
				// use it after this call.
				if (sliderCursor != null && !sliderCursor.isClosed()) {
					sliderCursor.close();
				}
				sliderBarLayout.setVisibility(VISIBLE);
			} else {
				sliderBarLayout.setVisibility(GONE);
			}
		}

		if (tabBarLayout != null) {
			// populateTabBar hides the tab bar when the adapter is null or holds fewer than two
			// items.
			populateTabBar(tabAdapter, pos, menuName);
		}

		if (dropBarLayout != null) {
			// The drop bar needs at least two items: an adapter with one item hides it. No prompt
			// or selection is set on this path, unlike populateDropBar.
			if (dropCursorAdapter != null && dropCursorAdapter.getCount() > 1) {
				dropDownSpinner.setAdapter(dropCursorAdapter);
				dropBarLayout.setVisibility(VISIBLE);
			} else {
				dropBarLayout.setVisibility(GONE);
			}
		}

		requestLayout();
	}

	/**
	 * Populates the slider bar option with the given cursor and marks one of
	 * them selected based on the given id.
	 * 
	 * @param sliderCursor
	 * @param sliderId
	 * @param menuName
	 */
	public void populateSliderBar(final Cursor sliderCursor, final long sliderId, final String menuName) {
		// Requires sliderButtonContainer to have been created by updateFilters. Every call clears
		// it and rebuilds one button per cursor row.
		sliderButtonContainer.removeAllViews();
		if (sliderCursor != null) {
			if (sliderCursor.moveToFirst()) {
				do {
					final Button sliderButton = new Button(context);
					// The cursor must provide "Name" and BaseColumns._ID columns. The id is stored
					// as each button's tag.
					sliderButton.setText(sliderCursor.getString(sliderCursor.getColumnIndex("Name")));
					sliderButton.setTextAppearance(context, R.style.slider_bar_filter_text);
					sliderButton.setTextColor(ColorUtils.getTextColor(menuName));
					sliderButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View v) {
							final Long tagVal = (Long) v.getTag();
							for (int i = 0; i < sliderButtonContainer.getChildCount(); i++) {
								final Button otherButton = (Button) sliderButtonContainer.getChildAt(i);
								// Walks all slider buttons and sets each one's selected state by
								// comparing its tag with the clicked button's tag.
								otherButton.setSelected((Long) otherButton.getTag() == tagVal);
							}
							if (sliderBarListener != null) {
								sliderBarListener.onSliderBarFilterChanged(v, tagVal);
							}
							selectedId = -1;
						}

					});

					final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					// The dip margin is converted per button and applied on the left and right
					// only.
					buttonParams.setMargins(DisplayUtils.dipToPixels(this.margin, context), 0, DisplayUtils.dipToPixels(this.margin, context), 0);
					sliderButton.setLayoutParams(buttonParams);
					sliderButton.setPadding(0, 0, 0, 0);
					sliderButton.setBackgroundDrawable(new ButtonDrawable(context, this.skinPathFormat));
					final long id = sliderCursor.getLong(sliderCursor.getColumnIndex(BaseColumns._ID));
					
					// The first row is selected by default. When a later row's id equals sliderId,
					// that row is selected and child 0 is deselected. Example: ids 5, 7, 9 with
					// sliderId 9 leave only 9 selected. If sliderId matches the first row, or no
					// row, the first button stays selected.
					if (sliderCursor.isFirst()) {
						sliderButton.setSelected(true);
					}
					
					if (id == sliderId) {
						sliderButton.setSelected(true);

						if (sliderButtonContainer.getChildAt(0) != null) {
							sliderButtonContainer.getChildAt(0).setSelected(false);
						}
					}
					sliderButton.setTag(id);
					sliderButtonContainer.addView(sliderButton);
				} while (sliderCursor.moveToNext());

				// Scrolls the rebuilt slider back to its left edge.
				filterScroll.smoothScrollTo(0, 0);
			}
		} else {
			sliderBarLayout.setVisibility(GONE);
		}
	}

	/**
	 * Returns false when no schedule button has been set up.
	 */
	public boolean getScrollButtonState() {
		return scrollButton != null ? scrollButton.isSelected() : false;
	}

	public void populateTabBar(final TabFilterAdapter adapter, int pos, final String menuName) {
		// Needs at least two tab items, otherwise the tab bar is hidden.
		if (adapter != null && adapter.getCount() > 1) {
			if (tabBarList != null) {
				tabBarList.setTextColor(ColorUtils.getTextColor(menuName));
				tabBarList.setSelection(pos);
				tabBarList.setAdapter(adapter);
				tabBarList.requestLayout();
			}
			tabBarLayout.setVisibility(VISIBLE);
		} else {
			tabBarLayout.setVisibility(GONE);
		}
	}

	public void setTabBarSelected(int position) {
		if (tabBarList != null) {
			tabBarList.setSelection(position);
			tabBarList.requestLayout();
		}
	}

	/**
	 * Finds the spinner position by scanning the adapter's cursor for the row whose _ID equals
	 * selectedId. Example: ids 3, 8, 12 with selectedId 12 give position 2. When selectedId is 0
	 * or less, position stays 0. The scan moves the adapter's cursor, and the parameter hides the
	 * selectedId field.
	 */
	public void populateDropBar(final android.support.v4.widget.CursorAdapter dropCursorAdapter, String prompt, final long selectedId) {
		if (dropCursorAdapter != null && dropCursorAdapter.getCount() > 1) {
			final Cursor cursor = dropCursorAdapter.getCursor();
			int position = 0;
			if (cursor.moveToFirst() && selectedId > 0) {

				do {
					long curId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
					if (curId == selectedId) {
						break;
					}
					position++;
				} while (cursor.moveToNext());
			}

			dropDownSpinner.setAdapter(dropCursorAdapter);
			dropDownSpinner.setPrompt(prompt);
			dropDownSpinner.setSelection(position);
			dropBarLayout.setVisibility(VISIBLE);
		} else {
			dropBarLayout.setVisibility(GONE);
		}
	}

	/***************************************************************************
	 * FilterChangeListener
	 **************************************************************************/
	public interface FilterChangeListener {
		/**
		 * Called each time an item on the slider bar is clicked.
		 * 
		 * @param v is the View itself.
		 * @param itemId is the id of the item clicked.
		 */
		public void onSliderBarFilterChanged(final View v, final long itemId);

		/**
		 * Called each time an item on the tab bar is clicked.
		 * 
		 * @param v is the View itself.
		 * @param itemId is the id of the item clicked.
		 * @param pos is the position of the item clicked.
		 */
		public void onTabBarFilterChanged(final View v, final long itemId, final int pos);

		/**
		 * Called each time an item on the drop down bar is clicked.
		 * 
		 * @param v is the View itself.
		 * @param itemId is the id of the item clicked.
		 * @param prompt is an extra text, currently always empty.
		 */
		public void onDropBarFilterChanged(final View v, final long itemId, final String prompt);
	}

	/**
	 * The three bars keep separate listeners; one object may be passed to all three setters.
	 */
	public void setOnSliderBarChangeListener(final FilterChangeListener listener) {
		sliderBarListener = listener;
	}

	public void setOnTabBarChangeListener(final FilterChangeListener listener) {
		tabBarListener = listener;
	}

	public void setOnDropBarChangeListener(final FilterChangeListener listener) {
		dropBarListener = listener;
	}

	/**
	 * Read on each updateFilters call, so a change takes effect at the next update.
	 */
	public void setSliderLazyLoad(boolean sliderLazyLoad) {
		this.sliderLazyLoad = sliderLazyLoad;
	}

	/**
	 * Read when slider buttons are built, so set it before populating the slider.
	 */
	public void setMargins(final int margin) {
		this.margin = margin;
	}

	/**
	 * Read only in inflateFilterBars, so a call made afterwards changes no bar already shown.
	 */
	public void setBackgrounds(final Drawable sliderBar, final Drawable tabBar, final Drawable dropBar) {
		sliderBarBackground = sliderBar;
		tabBarBackground = tabBar;
		dropBarBackground = dropBar;
	}

	public void setScrollBackgrounds(final Drawable right, final Drawable left) {
		this.rightScrollBackground = right;
		this.leftScrollBackground = left;
	}

	/**
	 * Sets up the slider bar schedule button with the given schedText, if it is not empty.
	 * 
	 * @param schedText
	 */
	private void setSliderBarSchedButton(final String schedText) {
		// Empty or null text leaves the schedule button untouched, including its visibility.
		if (!StringUtils.isEmpty(schedText)) {

			scrollButton = (Button) this.findViewById(R.id.filter_scroll_button);
			scrollButton.setText(schedText);
			scrollButton.setTextAppearance(context, R.style.slider_bar_filter_text);
			scrollButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Toggles the button's selected state and reports the fixed id -1000 to the
					// slider listener, not a row id.
					v.setSelected(!v.isSelected());
					if (sliderBarListener != null) {
						sliderBarListener.onSliderBarFilterChanged(v, -1000);
					}
					selectedId = -1;
				}

			});
			scrollButton.setBackgroundDrawable(new ButtonDrawable(context, this.skinPathFormat));
			scrollButton.setVisibility(VISIBLE);
		}
	}

	/** {@inheritDoc} */
	public void onItemSelected(final AdapterView<?> parent, final View view, int position, long id) {
		// Stores the chosen row id and reports it to the drop listener with an empty prompt.
		this.selectedId = id;
		if (dropBarListener != null) {
			dropBarListener.onDropBarFilterChanged(view, selectedId, "");
		}
	}

	/** {@inheritDoc} */
	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
