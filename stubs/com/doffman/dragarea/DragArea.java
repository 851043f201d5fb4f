/* Stand-in for the drag area library (com.doffman.dragarea.DragArea, not served by any package
 * registry): a FrameLayout in which a view is dragged. startDrag(Bundle, View) starts a drag from
 * the touch that is down; the area then takes the touch, draws a copy of the view under the
 * finger, and on release reports the drop to the listener of the view it lies over (x and y in
 * that view), then the end of the drag to every listener. a(View, c) adds a listener for a view. */
package com.doffman.dragarea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DragArea extends FrameLayout {
	private final Map<View, c> listeners = new LinkedHashMap<View, c>();
	private Bundle dragData;
	private Bitmap shadow;
	private Rect shadowStart;
	private float anchorX = Float.NaN;
	private float anchorY;
	private float touchX;
	private float touchY;

	public DragArea(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	/** Adds the listener of drags over the view. */
	public void a(View view, c listener) {
		listeners.put(view, listener);
	}

	/** Starts dragging the view, whose touch is down; data comes back with every event. */
	public void startDrag(Bundle data, View view) {
		dragData = data;
		shadowStart = boundsOf(view);
		shadow = null;
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			shadow = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(shadow));
		}
		anchorX = Float.NaN;
		for (Map.Entry<View, c> entry : new ArrayList<Map.Entry<View, c>>(listeners.entrySet())) {
			entry.getValue().a(entry.getKey(), new a(a.ACTION_DRAG_STARTED, dragData, 0, 0));
		}
		invalidate();
	}

	private boolean isDragging() {
		return dragData != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isDragging()) {
			track(event);
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isDragging()) {
			track(event);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void track(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		if (Float.isNaN(anchorX)) {
			anchorX = touchX;
			anchorY = touchY;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			drop(Math.round(touchX), Math.round(touchY));
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_DOWN:
			end();
			break;
		default:
			invalidate();
			break;
		}
	}

	private void drop(int x, int y) {
		List<Map.Entry<View, c>> entries = new ArrayList<Map.Entry<View, c>>(listeners.entrySet());
		for (Map.Entry<View, c> entry : entries) {
			Rect bounds = boundsOf(entry.getKey());
			if (bounds.contains(x, y)) {
				entry.getValue().a(entry.getKey(), new a(a.ACTION_DROP, dragData, x - bounds.left, y - bounds.top));
				break;
			}
		}
		end();
	}

	private void end() {
		Bundle data = dragData;
		dragData = null;
		shadow = null;
		for (Map.Entry<View, c> entry : new ArrayList<Map.Entry<View, c>>(listeners.entrySet())) {
			entry.getValue().a(entry.getKey(), new a(a.ACTION_DRAG_ENDED, data, 0, 0));
		}
		invalidate();
	}

	/** The view's box in this area's coordinates. */
	private Rect boundsOf(View view) {
		Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
		if (view != this && view.getParent() != null) {
			offsetDescendantRectToMyCoords(view, bounds);
		}
		return bounds;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDragging() && shadow != null && !Float.isNaN(anchorX)) {
			canvas.drawBitmap(shadow, shadowStart.left + touchX - anchorX, shadowStart.top + touchY - anchorY, null);
		}
	}
}
