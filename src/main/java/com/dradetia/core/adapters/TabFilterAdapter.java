/*
 * Turns each cursor row into a plain Button labelled with the row's Name column and styled as a
 * tab-bar filter. newView only creates a bare button, and bindView sets the text, the skin
 * background and the text style on every bind.
 */
package com.dradetia.core.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradetia.core.R;
import com.dradetia.core.drawables.ButtonDrawable;

public class TabFilterAdapter extends CursorAdapter {

  private final String skinPath;

  public TabFilterAdapter(Context context, Cursor c, String skinPath) {
    super(context, c, 0);
    this.skinPath = skinPath;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    // The cast holds because newView always returns a Button.
    Button button = (Button) view;

    button.setText(cursor.getString(cursor.getColumnIndex("Name")));
    // A new ButtonDrawable is built from skinPath on each bind.
    button.setBackgroundDrawable(new ButtonDrawable(context, skinPath));
    button.setTextAppearance(context, R.style.tab_bar_filter_text);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return new Button(context);
  }

}
