/*
 * Shows items from a cursor as list rows with a name, a description, a point total and a
 * "completed" stamp, using images from the skin folder named by skinName. The constructor builds
 * the skin path pattern and reads the cell colors from SettingsStore once. newView inflates a row,
 * colors its text, loads the stamp image and tags the row with a ScavengerItemHolder. bindView
 * then fills that holder from the current row and alternates the background tint by position.
 */
package com.dradetia.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetia.core.R;
import com.dradetia.core.drawables.CellBackgroundDrawable;
import com.dradetia.core.holders.ScavengerItemHolder;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.ImageLoader;
import com.dradetia.core.util.SettingsStore;

public class ScavengerListAdapter extends CursorAdapter {
  private String skinDirectory;
  private ImageLoader imageLoader;
  private SettingsStore settings;
  private Resources resources;
  private String skinPathFormat;
  private int cellColor;
  private int altCellColor;
  /**
   * Pressed-state color derived from the CellColor setting. Even and odd rows share it, even
   * though their normal colors differ.
   */
  private int cellShade;

  public ScavengerListAdapter(Context context, Cursor c, SettingsStore settings, Resources resources, String skinName) {
    super(context, c, 0);

    this.skinDirectory = SettingsStore.getSkinDirectory(context);
    this.settings = settings;
    this.resources = resources;

    imageLoader = new ImageLoader(context, skinDirectory);

    // For example, skinName "classic" gives "<skins dir>/classic/%1$s", and formatting that
    // pattern with "completed_stamp.png" gives the stamp's file path.
    skinPathFormat = new StringBuilder(FileUtils.getDirectory(context, "skins", false, true).getPath()).append("/").append(skinName).append("/%1$s").toString();

    // "00000000" is the fallback when the setting is absent.
    cellColor = ColorUtils.parseColor(this.settings.getString("CellColor", "00000000"));
    altCellColor = ColorUtils.parseColor(this.settings.getString("AltCellColor", "00000000"));
    cellShade = ColorUtils.parsePressedColor(this.settings.getString("CellColor", "00000000"));
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    ScavengerItemHolder holder = (ScavengerItemHolder) view.getTag();

    holder.name.setText(cursor.getString(cursor.getColumnIndex("Name")));
    // Removes carriage returns, so "\r\n" line breaks become single newlines in the text view.
    holder.description.setText(cursor.getString(cursor.getColumnIndex("Description")).replace("\r", ""));

    // Only the exact string "1" takes the singular, giving "1 point". "0" or "12" give "0 points"
    // or "12 points".
    if ("1".equals(cursor.getString(cursor.getColumnIndex("PointValue")))) {
      holder.points.setText(cursor.getString(cursor.getColumnIndex("PointValue")) + " point");
    }
    else {
      holder.points.setText(cursor.getString(cursor.getColumnIndex("PointValue")) + " points");
    }

    // Alternate the cell color on odd rows
    if (cursor.getPosition() % 2 != 0) {
      view.setBackgroundDrawable(new CellBackgroundDrawable(context, skinPathFormat, "list_cellback.png", "list_cellback_pressed.png", altCellColor, cellShade));
    }
    else {
      view.setBackgroundDrawable(new CellBackgroundDrawable(context, skinPathFormat, "list_cellback.png", "list_cellback_pressed.png", cellColor, cellShade));
    }

    // A nonzero ParentID shows the stamp. Both branches set visibility so a recycled row does not
    // keep the previous row's stamp.
    if (cursor.getInt(cursor.getColumnIndex("ParentID")) != 0) {
      holder.completed.setVisibility(View.VISIBLE);
    }
    else {
      holder.completed.setVisibility(View.GONE);
    }
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // The cast requires the adapter's context to be an Activity.
    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    View view = inflater.inflate(R.layout.scavenger_list_list_item, null);
    // Read again for each new row, with "FF40FF00" as the fallback.
    int textColor = ColorUtils.parseColor(settings.getString("CellTextColor", "FF40FF00"));
    ScavengerItemHolder holder = new ScavengerItemHolder();

    holder.name = (TextView) view.findViewById(R.id.scavenger_list_name);
    holder.name.setTextColor(textColor);
    holder.description = (TextView) view.findViewById(R.id.scavenger_list_description);
    holder.description.setTextColor(textColor);
    holder.points = (TextView) view.findViewById(R.id.scavenger_list_points);
    holder.points.setTextColor(textColor);
    holder.completed = (ImageView) view.findViewById(R.id.scavenger_list_completed);
    holder.completed.setImageDrawable(new BitmapDrawable(resources, String.format(skinPathFormat, "completed_stamp.png")));

    view.setTag(holder);

    return view;
  }

  public ImageLoader getImageLoader() {
    return imageLoader;
  }

  public void setImageLoader(ImageLoader imageLoader) {
    this.imageLoader = imageLoader;
  }

  /**
   * Only delegates. Per CursorAdapter, it returns the previous cursor without closing it, so the
   * caller owns that cursor.
   */
  @Override
  public Cursor swapCursor(Cursor c) {
    return super.swapCursor(c);
  }

}
