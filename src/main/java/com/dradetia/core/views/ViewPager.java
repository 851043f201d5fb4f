/*
 * ViewPager whose swiping can be turned off. While paging is disabled it neither intercepts nor
 * handles touches, so swipes do nothing to the pager. While paging is enabled, touches that land
 * inside the hit rectangle of the view with excludedViewId are not intercepted and go to that
 * view.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ViewPager extends android.support.v4.view.ViewPager {
	private boolean pagingEnabled = true;
	private int excludedViewId;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			// A value of 0 or below skips the exclusion check.
			if (this.excludedViewId > 0) {
				final View excludedView = findViewById(this.excludedViewId);
				if (excludedView != null) {
					final Rect rect = new Rect();
					excludedView.getHitRect(rect);
					// The hit rectangle is in the excluded view's parent coordinates, and it is
					// compared with the event's truncated pixel position.
					if (rect.contains((int) event.getX(), (int) event.getY())) {
						return false;
					}
				}
			}
			return super.onInterceptTouchEvent(event);
		}

		return false;
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}
	
	public boolean isPagingEnabled() {
		return this.pagingEnabled;
	}
}
