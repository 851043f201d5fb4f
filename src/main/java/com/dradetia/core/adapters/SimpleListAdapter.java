/*
 * Lists cursor rows as single text cells showing each row's Instance name in black on grey. The
 * Instance built from the row is stored as the view's tag so later code can find it.
 */
package com.dradetia.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.models.Instance;

public class SimpleListAdapter extends CursorAdapter {
	
	public SimpleListAdapter(Context context, Cursor cursor) {
		super(context, cursor, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Instance instance = Instance.fromCursor(cursor);
		
		// The tag is replaced on every bind, so it always matches the row currently shown.
		view.setTag(instance);
		view.setBackgroundColor(Color.GRAY);
		
		((TextView) view).setTextColor(Color.BLACK);
		
		((TextView) view.findViewById(android.R.id.text1)).setText(instance.getName());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return ((Activity) context).getLayoutInflater().inflate(
				ResourceIds.Layout.simple_list_item_custom, null);
	}

}
