/*
 * Header that floats above a ListView and slides up with the first row until only its bottom
 * section is left visible. It takes over the list's scroll listener, moves itself by changing its
 * own top margin, and forwards each scroll event to an optional external listener. Before
 * forwarding, it adjusts firstVisibleItem for a first row that is still partly hidden behind the
 * header. setup must run on an inflated instance, because the two containers are only found in
 * onFinishInflate.
 */
package com.dradetia.core.controllers;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradetia.core.R;

public class ListViewHeaderControl extends LinearLayout {
	private FrameLayout topContainer;
	private FrameLayout bottomContainer;
	private View firstExtraView;
	private View secondExtraView;

	private Context context;

	/**
	 * Receives every scroll event after the header has repositioned itself; may be null.
	 */
	private AbsListView.OnScrollListener externalScrollListener;

	/**
	 * Current top margin in pixels; zero or negative, since the header only moves up.
	 */
	private int headerOffset;

	private ListView parentListView;

	/**
	 * Stays null when no extra views are given; onScroll then skips the firstVisibleItem
	 * adjustment.
	 */
	private LinearLayout innerContainer = null;

	public ListViewHeaderControl(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		this.context = context;
	}

	public ListViewHeaderControl(Context context) {
		super(context);

		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		findViews();
	}

	/**
	 * Find the views in the layout resource file.
	 */
	private void findViews() {
		topContainer = (FrameLayout) findViewById(R.id.top_container);
		bottomContainer = (FrameLayout) findViewById(R.id.bottom_container);
	}

	/**
	 * Order matters: the views are placed first, and attaching the list then replaces any scroll
	 * listener it already had with the internal one.
	 */
	public void setup(ViewGroup topView, ViewGroup firstOptionalExtraView,
			View secondOptionalExtraView, ListView listView,
			AbsListView.OnScrollListener scrollListener) {

		externalScrollListener = scrollListener;

		setTopView(topView);

		addExtraViews(firstOptionalExtraView, secondOptionalExtraView);

		setParentListView(listView);

		setBackgroundColor(Color.BLACK);
	}

	/**
	 * Set the top view.
	 */
	private void setTopView(ViewGroup topView) {
		if (topView != null) {

			topContainer.addView(topView);

			// Making the container clickable keeps taps on the header from reaching the list rows
			// underneath.
			topContainer.setClickable(true);
		}
	}

	private void addExtraViews(ViewGroup firstView, View secondView) {
		firstExtraView = firstView;
		secondExtraView = secondView;

		if (firstView != null || secondView != null) {
			innerContainer = new LinearLayout(context);
			innerContainer.setOrientation(LinearLayout.VERTICAL);

			if (firstView != null) {
				innerContainer.addView(firstView);
			}

			if (secondView != null) {
				((ViewGroup)secondView.getParent()).removeView(secondView);
				innerContainer.addView(secondView);
			}

			bottomContainer.addView(innerContainer);

			bottomContainer.setClickable(true);
		}
	}

	private void setParentListView(ListView listView) {
		parentListView = listView;
		parentListView.setOnScrollListener(internalScrollListener);
	}

	private OnScrollListener internalScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (externalScrollListener != null) {
				externalScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// For example, with a header 300 pixels tall and a bottom section of 100, the limit is
			// -200. A first row at top -50 sets the margin to -50, so the header scrolls with it.
			// Once the row passes -200 or is no longer first, the margin stays at -200 and only
			// the bottom section stays visible.
			if (parentListView.getChildCount() > 0
					&& parentListView.getFirstVisiblePosition() == 0
					&& parentListView.getChildAt(0).getTop() >= -getHeight()
							+ bottomContainer.getHeight()) {

				setHeaderOffset(parentListView.getChildAt(0).getTop());

			} else if (parentListView.getChildCount() > 0
					&& parentListView.getFirstVisiblePosition() >= 0) {

				setHeaderOffset(-getHeight() + bottomContainer.getHeight());
			}

			/*
			 * While the top child has not scrolled past the header, report
			 * the first visible item as one earlier.
			 */

			if (externalScrollListener != null
					&& externalScrollListener instanceof OnScrollListener) {

				if (parentListView.getChildCount() > 0 
						&& innerContainer != null) {

					// The distance the first row can scroll before it counts as past the header.
					// It starts as row height minus the bottom section, and grows by the second
					// extra view's height when there is one (child 0 if it is the only extra view,
					// child 1 otherwise).
					float topItemVisibility;
					if (secondExtraView == null) {
						topItemVisibility = parentListView.getChildAt(0)
								.getHeight() - bottomContainer.getHeight();
					} else if (firstExtraView == null) {
						topItemVisibility = parentListView.getChildAt(0).getHeight()
								 - bottomContainer.getHeight()
								+ innerContainer.getChildAt(0).getHeight();
					} else {
						topItemVisibility = parentListView.getChildAt(0).getHeight()
								 - bottomContainer.getHeight()
								+ innerContainer.getChildAt(1).getHeight();
					}

					// For example, a row 400 pixels tall, a bottom section of 100 and no second
					// extra view give 300. A row top of -120 is within that, so an index of 3 is
					// reported as 2, and 0 stays 0.
					if (Math.abs(parentListView.getChildAt(0).getTop()) < topItemVisibility) {
						firstVisibleItem = (firstVisibleItem - 1) >= 0 ? (firstVisibleItem - 1)
								: 0;
					}
				}

				externalScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		}
	};

	private void setHeaderOffset(int offset) {
		// Skipping an unchanged offset avoids setting layout params, and the layout pass that
		// follows, on every scroll frame.
		if (headerOffset == offset)
			return;

		headerOffset = offset;
		// The cast requires the header's parent to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = Gravity.TOP;
		params.setMargins(0, headerOffset, 0, 0);
		this.setLayoutParams(params);
	}

	public void setTopContainerVisibility(int visibility) {
		topContainer.setVisibility(visibility);
	}
}
