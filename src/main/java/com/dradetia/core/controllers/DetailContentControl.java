/*
 * Wraps one piece of detail-page content in a skinned card with an optional title tab and a show
 * more/show less toggle that collapses tall content to a fixed height. The constructor inflates
 * the layout, finds its views, applies skin colors and arrow images from SettingsStore and the
 * selected skin folder, then wires the toggle. adjustContainerHeight measures the content once
 * after its first global layout, and again whenever a list reports a new cell count through
 * getListLoaderListener. A tag on showMoreView, flipped between "showing" and "hiding", tells both
 * the click handler and adjustContainerHeight whether to use the expanded or collapsed height.
 */
package com.dradetia.core.controllers;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import com.dradetia.core.EventApplication;
import com.dradetia.core.R;
import com.dradetia.core.menu.ViewType;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.views.DataListView;

/**
 * This is the view that is used in the detail page to show each piece of
 * content.
 */
public class DetailContentControl extends RelativeLayout {

	/**
	 * Where the title tab sits in its container; None hides the tab even when a title is given.
	 */
	public static enum TabAlignment {
		None(0), Left(1), Center(2), Right(3);

		private static final TabAlignment[] VALUES = TabAlignment.values();
		private int value;

		private TabAlignment(int value) {
			this.value = value;
		}

		/**
		 * Looks up by position in values(), so the setting must hold 0 to 3; the stored value
		 * field plays no part in the lookup.
		 */
		public static TabAlignment fromValue(int value) {
			return VALUES[value];
		}
	};

	/**
	 * Lets the owner veto a toggle: outwards is true when the content is about to expand, and
	 * returning true cancels the click.
	 */
	public static interface ToggleGuard {
		boolean interceptToggle(boolean outwards);
	}

	/**
	 * Re-measures the content whenever a list inside it changes its number of cells, so the
	 * collapsed or expanded height follows the new content size.
	 */
	private DataListView.CellCountListener cellCountListener = new DataListView.CellCountListener() {

		@Override
		public void onCellCountChanged(int count) {
			adjustContainerHeight();
		}
	};

	private Context context;
	private LinearLayout tabContainer;
	private TextView tabTextView;
	private FrameLayout childControlContainer;
	private LinearLayout showMoreView;
	private TextView showMoreTextView;
	private ImageView showArrowImageView;
	private BitmapDrawable showMoreDrawable;
	private BitmapDrawable showLessDrawable;
	private ViewGroup contentView;
	/**
	 * Collapsed height in dip, converted to pixels each time it is used; null means the content is
	 * never collapsed and the toggle is never shown.
	 */
	private Integer collapsedHeight;
	/**
	 * Last measured pixel height of the content view; the code sets it only in
	 * adjustContainerHeight and uses it as the expand target.
	 */
	private Integer expandedHeight;
	private SettingsStore settings;
	private RelativeLayout borderLayout;
	private String displayTitle;
	private ToggleGuard toggleGuard;
	private ViewType viewType;

	public DetailContentControl(Context context, ViewType viewType,
			ViewGroup contentView, Integer collapsedHeight, boolean imageLeft,
			String title, SettingsStore settings, String displayTitle,
			ToggleGuard toggleGuard) {
		super(context);

		// Attaching to this view makes the layout's root children direct children of this
		// RelativeLayout, which findViews then searches.
		LayoutInflater
				.from(context)
				.inflate(R.layout.detail_content_holder_control, this, true);

		// Fifteen dip on the left, top and right but none at the bottom.
		int padding = DisplayUtils.dipToPixels(15, context);
		setPadding(padding, padding, padding, 0);

		this.context = context;
		this.collapsedHeight = collapsedHeight;
		this.settings = settings;
		this.displayTitle = displayTitle;
		this.toggleGuard = toggleGuard;
		this.viewType = viewType;
		this.contentView = contentView;

		// findViews must run first, because applyStyles and setupShowMoreToggle use the view
		// fields it fills.
		findViews();
		applyStyles(contentView, title, imageLeft);
		setupShowMoreToggle();
	}

	/**
	 * Find the views in the layout resource file.
	 */
	private void findViews() {
		tabContainer = (LinearLayout) findViewById(R.id.tab_container);
		tabTextView = (TextView) findViewById(R.id.tab_textview);
		childControlContainer = (FrameLayout) findViewById(R.id.child_control_container);
		showMoreView = (LinearLayout) findViewById(R.id.show_more_view);
		showMoreTextView = (TextView) findViewById(R.id.show_more_textview);
		showArrowImageView = (ImageView) findViewById(R.id.show_arrow_imageview);
		borderLayout = (RelativeLayout) findViewById(R.id.border_layout);
	}

	/**
	 * Apply the skin configuration as needed.
	 */
	private void applyStyles(ViewGroup contentView, String title,
			boolean imageLeft) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// These screen metrics set the target density of the skin bitmaps loaded below.
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		// Get the colors from the skin configuration.
		int containerBorderColor = ColorUtils.parseColor(settings.getString(
				"DetailContainerBorderColor", "FF474747"));
		int containerBackgroundColor = ColorUtils.parseColor(settings.getString(
				"DetailContainerBackgroundColor", "FFFFFFFF"));
		// The default passes Left's ordinal (1) and fromValue maps 1 back to Left.
		TabAlignment tabLocation = TabAlignment.fromValue(settings.getInt(
				"DetailTabAlignment", TabAlignment.Left
						.ordinal()));
		int containerTitleColor = ColorUtils.parseColor(settings.getString(
				"ContainerTitleColor", "FF474747"));
		int containerTitleTextColor = ColorUtils.parseColor(settings.getString(
				"ContainerTitleTextColor", "FFFFFFFF"));
		int showMoreBackgroundColor = ColorUtils.parseColor(settings.getString(
				"ShowMoreColor",
				"FF474747"));
		int showMoreTextColor = ColorUtils.parseColor(settings.getString(
				"ShowMoreTextColor", "FFFFFFFF"));

		Resources resources = EventApplication.getInstance().getResources();
		File filePath = FileUtils.getDirectory(context, "skins", false,
				true);
		// Builds "<skins dir>/<selected skin>/%1$s"; String.format later puts an image file name
		// in place of %1$s.
		String skinPathFormat = new StringBuilder(filePath.getPath())
				.append('/').append(SettingsStore.getSelectedSkin(context)).append('/')
				.append("%1$s").toString();

		showMoreDrawable = new BitmapDrawable(
				resources,
				String.format(skinPathFormat,
						"ind_arrow_show_more.png"));
		// Loaded from a file, the bitmap would otherwise take its density from the resources
		// rather than from this screen, so it could be drawn at the wrong size.
		showMoreDrawable.setTargetDensity(metrics);

		showLessDrawable = new BitmapDrawable(
				resources,
				String.format(skinPathFormat,
						"ind_arrow_show_less.png"));
		showLessDrawable.setTargetDensity(metrics);

		showArrowImageView.setImageDrawable(showMoreDrawable);

		// Apply those colors as needed.
		if (imageLeft) {
			// The 2 pixel padding lets the border layout's color show as a thin frame around the
			// content background.
			childControlContainer.setBackgroundColor(containerBackgroundColor);
			borderLayout.setBackgroundColor(containerBorderColor);
			borderLayout.setPadding(2, 2, 2, 2);
		}

		showMoreView.setBackgroundColor(showMoreBackgroundColor);
		showMoreTextView.setTextColor(showMoreTextColor);

		// Display the title for this container if there is one.
		if (!StringUtils.isEmpty(title)) {

			// When the title is empty the tab keeps the visibility set in the layout resource.
			tabContainer.setVisibility(View.VISIBLE);
			switch (tabLocation) {
			case None:
				tabContainer.setVisibility(View.GONE);
				break;
			case Center:
				tabContainer.setGravity(Gravity.CENTER);
				break;
			case Right:
				tabContainer.setGravity(Gravity.RIGHT);
				break;
			case Left:
				tabContainer.setGravity(Gravity.LEFT);
				break;
			default:
				tabContainer.setGravity(Gravity.LEFT);
				break;
			}

			// SRC_ATOP tints the tab's existing background shape with the title color and keeps
			// its outline and alpha.
			tabTextView.getBackground().setColorFilter(containerTitleColor,
					PorterDuff.Mode.SRC_ATOP);
			tabTextView.setText(title);
			tabTextView.setTextColor(containerTitleTextColor);
		}

		// Embed the content into the placeholder.
		if (contentView != null) {
			childControlContainer.addView(contentView);

			ViewTreeObserver viewTreeObserver = contentView
					.getViewTreeObserver();
			// The listener removes itself on the first call, so the height adjustment from this
			// path happens once, after the content has a measured size.
			if (viewTreeObserver.isAlive()) {
				viewTreeObserver
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							@SuppressLint("NewApi")
							public void onGlobalLayout() {
								// Before Jelly Bean only the older, later-renamed removal method
								// exists, hence the version branch.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
									contentView
											.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
								} else {
									contentView.getViewTreeObserver()
											.removeOnGlobalLayoutListener(this);
								}

								// force container resize once displayed
								adjustContainerHeight();
							}
						});
			}
		}
	}

	/**
	 * Records the content height and, when it exceeds the collapsed height,
	 * shows the show more toggle and collapses the container.
	 */
	private void adjustContainerHeight() {
		// For example, collapsedHeight 100 dip on a screen where that converts to 200 pixels and
		// content measuring 350 pixels: the toggle is shown and the container is set to 200, or to
		// 350 if the tag is "showing". Content of 150 pixels leaves the toggle and container
		// height untouched.
		expandedHeight = contentView.getHeight();

		// if the collapsed height is smaller than the expanded height
		if (collapsedHeight != null
				&& DisplayUtils.dipToPixels(collapsedHeight, context) < expandedHeight) {
			// show the show more or less buttons and collapse the list unless it is expanded
			showMoreView.setVisibility(View.VISIBLE);
			// Keeping the expanded height while the tag is "showing" stops a cell-count change
			// from collapsing content the user has opened.
			childControlContainer.getLayoutParams().height = "showing".equals(showMoreView.getTag())
					? expandedHeight : DisplayUtils.dipToPixels(collapsedHeight, context);
		}
	}

	/**
	 * The toggle uses collapsedHeight and expandedHeight, which only exist once
	 * adjustContainerHeight has run; that method is the only code here that makes showMoreView
	 * visible.
	 */
	private void setupShowMoreToggle() {
		showMoreView.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {

				boolean canToggle = true;
				// A null tag counts as collapsed, because the tag is first set on the first click.
				if (toggleGuard != null) {
					// a guard returning true blocks the toggle
					canToggle = !toggleGuard.interceptToggle(showMoreView.getTag() == null
							|| showMoreView.getTag() == "hiding");
				}

				if (canToggle) {
					// Expanding sets the tag to "showing", swaps in the show-less text and arrow,
					// and grows from the collapsed to the measured height. Collapsing does the
					// reverse.
					if (showMoreView.getTag() == null
							|| showMoreView.getTag() == "hiding") {

						showMoreView.setTag("showing");
						showMoreTextView.setText(getResources().getString(
								R.string.detail_container_show_less));
						showArrowImageView.setImageDrawable(showLessDrawable);

						// ValueAnimator exists only from Honeycomb; older devices jump straight to
						// the final height.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							animateHeight(DisplayUtils.dipToPixels(collapsedHeight,
									context), expandedHeight);
						} else {
							childControlContainer.getLayoutParams().height = expandedHeight;
						}
					} else {

						// From here the next click expands again, because a "hiding" tag is
						// treated the same as null.
						showMoreView.setTag("hiding");
						showMoreTextView.setText(getResources().getString(
								R.string.detail_container_show_more));
						showArrowImageView.setImageDrawable(showMoreDrawable);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							animateHeight(expandedHeight, DisplayUtils.dipToPixels(
									collapsedHeight, context));
						} else {
							childControlContainer.getLayoutParams().height = DisplayUtils
									.dipToPixels(collapsedHeight, context);
						}
					}
				}
			}
		});
	}

	/**
	 * Return the listener that should be added to a list loader to listen to
	 * list size changes.
	 */
	public DataListView.CellCountListener getListLoaderListener() {
		// The caller attaches this to the list inside the content so that list size changes reach
		// adjustContainerHeight.
		return cellCountListener;
	}

	/**
	 * Animate height changes.
	 * 
	 * @param from
	 *            the starting value.
	 * @param to
	 *            the ending value.
	 */
	@SuppressLint("NewApi")
	private void animateHeight(float from, float to) {
		// Runs for 300 ms with easing at both ends, writing each frame's value into the
		// container's layout height.
		ValueAnimator va = ValueAnimator.ofFloat(new float[] { from, to });
		va.setDuration(300L);
		va.setInterpolator(new AccelerateDecelerateInterpolator());
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				// The float is truncated to whole pixels; requestLayout makes the new height take
				// effect on every frame.
				childControlContainer.getLayoutParams().height = value.intValue();
				requestLayout();
			}
		});
		va.start();
	}
}
