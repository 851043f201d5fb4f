package com.dradetia.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that the user cannot scroll: it follows another view, which scrolls it
 * in code (the schedule's location axis follows the grid).
 */
public class HorizontalScrollViewNoScroll extends HorizontalScrollView {

	public HorizontalScrollViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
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
