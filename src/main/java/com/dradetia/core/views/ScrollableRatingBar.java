/*
 * RatingBar that consumes down and move touch events itself, returning true before RatingBar sees
 * them, so tapping or dragging does not change the rating. Every other touch action, such as up or
 * cancel, still goes to the normal dispatch.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class ScrollableRatingBar extends RatingBar {

	public ScrollableRatingBar(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollableRatingBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollableRatingBar(final Context context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent me) {
		switch (me.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				return true;
			case MotionEvent.ACTION_MOVE:
				return true;
		}
		return super.dispatchTouchEvent(me);
	}

}
