package com.dradetia.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dradetia.core.ResourceIds;

/**
 * The body of the schedule grid: places each block in its column (schedule_x_width wide) and
 * from its start to its end time on the time ruler's rows.
 */
public class BlocksLayout extends ViewGroup {

	private final int columnWidth;
	private TimeRulerView timeRuler;
	private int columnCount;
	private boolean sortAscending = true;

	public BlocksLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		columnWidth = getResources().getDimensionPixelSize(ResourceIds.Dimen.schedule_x_width);
	}

	public void setTimeRulerView(TimeRulerView timeRuler) {
		this.timeRuler = timeRuler;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		requestLayout();
	}

	/**
	 * Whether later times are further down; the ruler's rows follow the same order.
	 */
	public void setSortAsc(boolean sortAscending) {
		this.sortAscending = sortAscending;
	}

	public void addBlock(BlockView block) {
		addView(block);
	}

	public void removeAllBlocks() {
		removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		if (timeRuler != null) {
			timeRuler.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = timeRuler.getMeasuredHeight();
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int[] span = span(child);
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(span[1] - span[0], MeasureSpec.EXACTLY));
			height = Math.max(height, span[1]);
		}
		setMeasuredDimension(resolveSize(columnCount * columnWidth, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int column = child instanceof BlockView ? ((BlockView) child).getColumn() : 0;
			int[] span = span(child);
			child.layout(column * columnWidth, span[0], (column + 1) * columnWidth, span[1]);
		}
	}

	/**
	 * Top and bottom of a block; a block is at least one header high.
	 */
	private int[] span(View child) {
		if (!(child instanceof BlockView) || timeRuler == null) {
			return new int[] { 0, 0 };
		}
		BlockView block = (BlockView) child;
		int start = timeRuler.getTimeOffset(block.getStartTime());
		int end = timeRuler.getTimeOffset(block.getEndTime());
		int top = sortAscending ? start : end;
		int bottom = sortAscending ? end : start;
		int minimum = getResources().getDimensionPixelSize(ResourceIds.Dimen.blockview_header_height);
		return new int[] { top, Math.max(bottom, top + minimum) };
	}
}
