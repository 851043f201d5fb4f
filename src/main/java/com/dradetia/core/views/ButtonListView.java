/*
 * Builds one child button per adapter item and rebuilds them all whenever the adapter changes. A
 * tap runs through performItemClick, which moves the selection and tells the listeners. The
 * selection index outlives each rebuild, and measure and layout split the width equally among the
 * buttons.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A row of equally wide buttons, one per adapter item, of which one is selected: a tap selects
 * its button and tells the item selected listener. The text colour given applies to every button.
 */
public class ButtonListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * May point past the last button after a rebuild; getSelectedView then returns null.
	 */
	private int selection;
	private ColorStateList textColor;
	/**
	 * Any change or invalidation of the adapter's data discards every button and builds new ones.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildButtons();
		}

		@Override
		public void onInvalidated() {
			buildButtons();
		}
	};

	public ButtonListView(Context context) {
		super(context);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer leaves the old adapter first, so the old adapter's changes no longer
		// rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		buildButtons();
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public View getSelectedView() {
		return selection < getChildCount() ? getChildAt(selection) : null;
	}

	/**
	 * Marks the button at the position selected, without telling the listener.
	 */
	@Override
	public void setSelection(int position) {
		selection = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	public void setTextColor(ColorStateList textColor) {
		this.textColor = textColor;
		for (int i = 0; i < getChildCount(); i++) {
			applyTextColor(getChildAt(i));
		}
	}

	private void applyTextColor(View button) {
		if (textColor != null && button instanceof TextView) {
			((TextView) button).setTextColor(textColor);
		}
	}

	/**
	 * A tap on a button: selects it and tells the item selected listener (after the item click
	 * listener, if one is set).
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		super.performItemClick(view, position, id);
		setSelection(position);
		if (getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, view, position, id);
		}
		return true;
	}

	private void buildButtons() {
		// These in-layout calls do not each request a layout; a single requestLayout at the end
		// covers the whole rebuild.
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			// No view is passed for reuse, so the adapter makes a fresh view for every item on
			// every rebuild.
			View button = adapter.getView(i, null, this);
			applyTextColor(button);
			button.setSelected(i == selection);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The item id is read from the adapter when the tap happens, not when the
					// button was built.
					performItemClick(view, position, adapter.getItemId(position));
				}
			});
			addViewInLayout(button, i, generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		int height = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Integer division leaves the remainder unused at the right, for example 320 pixels
			// over 3 buttons gives 106 each with 2 left over. With no children the loop never
			// runs, so nothing is divided by zero.
			child.measure(MeasureSpec.makeMeasureSpec(width / count, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Same split as onMeasure, and each button takes the full height given to this view.
			int width = (right - left) / count;
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
	}
}
