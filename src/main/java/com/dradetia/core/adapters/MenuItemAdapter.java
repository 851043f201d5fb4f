/*
 * Binds cursor rows that have "Name" and "Image" columns to menu item views, in either a list form
 * or a grid form. newView inflates the layout chosen by layoutMode, applies the list-mode text
 * color and background, and stores a MenuItemHolder in the view's tag. bindView reads that holder
 * back to fill in the row, so it depends on newView having built the view. Image files are located
 * by passing a file name to String.format with imagePathFormat.
 */
package com.dradetia.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetia.core.R;
import com.dradetia.core.holders.MenuItemHolder;

public class MenuItemAdapter extends CursorAdapter {

  // 0 = list item layout, 1 = grid item layout with pressed-state images
  private int layoutMode;
  /**
   * Applied to the name text only in list mode, because newView looks up the name view only for
   * that layout.
   */
  private int textColor;
  /**
   * Zero keeps the skin's pressed/unpressed cell images; any other value replaces them with a flat
   * color.
   */
  private int backgroundColor;
  /**
   * String.format pattern that takes one argument, a file name, and yields a full image path.
   */
  private String imagePathFormat;

  public MenuItemAdapter(Context context, Cursor c, int layoutMode, int textColor, int backgroundColor, String imagePathFormat) {
    super(context, c, 0);

    this.layoutMode = layoutMode;
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
    this.imagePathFormat = imagePathFormat;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    MenuItemHolder holder = (MenuItemHolder) view.getTag();

    // Grid mode derives the pressed image from the row's Image name, e.g. "home.png" gives
    // "home_pressed.png"; replace changes every ".png" in the name, not only the suffix.
    if (layoutMode == 1) {
      StateListDrawable sld = new StateListDrawable();

      sld.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), String.format(imagePathFormat, cursor.getString(cursor.getColumnIndex("Image")).replace(".png", "_pressed.png"))));
      sld.addState(new int[] {-android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), String.format(imagePathFormat, cursor.getString(cursor.getColumnIndex("Image")))));

      holder.image.setImageDrawable(sld);
    }

    // holder.name is assigned only in list mode, so in grid mode this block is skipped and no text
    // is bound.
    if (holder.name != null) {
      String name = cursor.getString(cursor.getColumnIndex("Name"));

      holder.name.setText(name);

      // Longer names get smaller text: 21 or more characters gives 12, 19 to 20 gives 14, and
      // anything shorter gives 16. For example, a 22-character name is drawn at 12. Every branch
      // sets a size, so a recycled view never keeps the size from an earlier row.
      if (name.length() > 20) {
        holder.name.setTextSize(12.0f);
      }
      else if (name.length() > 18) {
        holder.name.setTextSize(14.0f);
      }
      else {
        holder.name.setTextSize(16.0f);
      }
    }
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // The cast requires the adapter's context to be an Activity.
    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    MenuItemHolder holder = new MenuItemHolder();
    View view = null;

    if (layoutMode == 0) {
      view = inflater.inflate(R.layout.menu_list_item, null);
      holder.name = (TextView) view.findViewById(R.id.menu_name);
      holder.name.setTextColor(textColor);

      StateListDrawable sld = new StateListDrawable();

      // The two states are exclusive, so the order of addState calls does not change which image
      // is drawn.
      sld.addState(new int[] {-android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), String.format(imagePathFormat, "menu_cellback.png")));
      sld.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), String.format(imagePathFormat, "menu_cellback_pressed.png")));

      view.setBackgroundDrawable(sld);

      // setBackgroundColor replaces the state-list drawable set just above, so pressed feedback
      // comes only from the skin images when no color is given.
      if (backgroundColor != 0) {
        view.setBackgroundColor(backgroundColor);
      }
    }
    else {
      view = inflater.inflate(R.layout.menu_grid_item, null);
    }

    // Both layouts must contain menu_image, because bindView sets its drawable in grid mode.
    holder.image = (ImageView) view.findViewById(R.id.menu_image);

    view.setTag(holder);

    return view;
  }
}
