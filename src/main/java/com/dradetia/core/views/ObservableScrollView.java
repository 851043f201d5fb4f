package com.dradetia.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * A view that scrolls its one child both ways by dragging, draws grid lines under it (rows every
 * horizontal line interval, columns every vertical line interval) and keeps two axis headers in
 * step: the x axis header scrolls with it sideways, the y axis header up and down. A listener
 * hears every scroll.
 */
public class ObservableScrollView extends FrameLayout {

	/**
	 * Told after the view scrolled.
	 */
	public interface ScrollListener {
		void onScrollChanged(ObservableScrollView view);
	}

	private ScrollListener scrollListener;
	private HorizontalScrollView xAxisHeader;
	private ScrollView yAxisHeader;
	private boolean horizontalLinesEnabled;
	private boolean verticalLinesEnabled;
	private int horizontalLineInterval;
	private int verticalLineInterval;
	private int horizontalLineCount;
	private int verticalLineCount;
	private final Paint linePaint = new Paint();
	private float lastX;
	private float lastY;
	private boolean dragging;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(1);
	}

	public void setOnScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setXAxisHeader(HorizontalScrollView xAxisHeader) {
		this.xAxisHeader = xAxisHeader;
	}

	public void setYAxisHeader(ScrollView yAxisHeader) {
		this.yAxisHeader = yAxisHeader;
	}

	public void setHorizontalLinesEnabled(boolean enabled) {
		horizontalLinesEnabled = enabled;
		invalidate();
	}

	public void setVerticalLinesEnabled(boolean enabled) {
		verticalLinesEnabled = enabled;
		invalidate();
	}

	/**
	 * Pixels between two rows.
	 */
	public void setHorizontalLineInterval(int interval) {
		horizontalLineInterval = interval;
		invalidate();
	}

	/**
	 * Pixels between two columns.
	 */
	public void setVerticalLineInterval(int interval) {
		verticalLineInterval = interval;
		invalidate();
	}

	public int getVerticalLineInterval() {
		return verticalLineInterval;
	}

	/**
	 * Number of rows.
	 */
	public void setHorizontalLineCount(int count) {
		horizontalLineCount = count;
		invalidate();
	}

	/**
	 * Number of columns.
	 */
	public void setVerticalLineCount(int count) {
		verticalLineCount = count;
		invalidate();
	}

	/**
	 * Scrolls the grid to the point, kept within its child.
	 */
	public void scrollToOffset(int x, int y) {
		scrollTo(x, y);
	}

	/**
	 * Scrolls the x axis header sideways to the offset.
	 */
	public void setXAxisOffset(int x) {
		if (xAxisHeader != null) {
			xAxisHeader.scrollTo(x, 0);
		}
	}

	/**
	 * Scrolls the y axis header up or down to the offset.
	 */
	public void setYAxisOffset(int y) {
		if (yAxisHeader != null) {
			yAxisHeader.scrollTo(0, y);
		}
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
	}

	@Override
	public void scrollTo(int x, int y) {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		int maxX = child == null ? 0 : Math.max(0, child.getMeasuredWidth() - getWidth());
		int maxY = child == null ? 0 : Math.max(0, child.getMeasuredHeight() - getHeight());
		super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		setXAxisOffset(x);
		setYAxisOffset(y);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A move past the touch slop is a drag of the grid, taken from the blocks under it.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
			dragging = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			dragging = Math.abs(event.getX() - lastX) > slop || Math.abs(event.getY() - lastY) > slop;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				scrollTo(getScrollX() + (int) (lastX - event.getX()), getScrollY() + (int) (lastY - event.getY()));
				lastX = event.getX();
				lastY = event.getY();
				return true;
			default:
				dragging = false;
				return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = Math.max(verticalLineCount * verticalLineInterval, getWidth() + getScrollX());
		int height = Math.max(horizontalLineCount * horizontalLineInterval, getHeight() + getScrollY());
		if (horizontalLinesEnabled && horizontalLineInterval > 0) {
			for (int i = 1; i <= horizontalLineCount; i++) {
				canvas.drawLine(0, i * horizontalLineInterval, width, i * horizontalLineInterval, linePaint);
			}
		}
		if (verticalLinesEnabled && verticalLineInterval > 0) {
			for (int i = 1; i <= verticalLineCount; i++) {
				canvas.drawLine(i * verticalLineInterval, 0, i * verticalLineInterval, height, linePaint);
			}
		}
	}
}
