package com.dradetia.core.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Rows of a detail's cursor as lines of text: each row's Name in the detail text colour.
 */
public class DetailAdapter extends CursorAdapter {

	private int textColor;

	/**
	 * The rows are plain text, so the skin's file pattern skinPath is not used.
	 */
	public DetailAdapter(Context context, Cursor cursor, int textColor, String skinPath) {
		super(context, cursor, 0);
		this.textColor = textColor;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		TextView view = new TextView(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		view.setPadding(padding, padding, padding, padding);
		view.setTextColor(textColor);
		return view;
	}

	/**
	 * A row without a Name column shows empty.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int nameIndex = cursor.getColumnIndex("Name");
		((TextView) view).setText(nameIndex == -1 ? "" : cursor.getString(nameIndex));
	}
}
