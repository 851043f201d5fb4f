package com.dradetia.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A vertical scroll view that the user cannot scroll: it follows another view, which scrolls it
 * in code (the schedule's time axis follows the grid).
 */
public class ScrollViewNoScroll extends ScrollView {

	public ScrollViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
