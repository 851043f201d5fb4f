/*
 * Builds sliding-menu rows from a cursor. Each inflated view holds three containers (a section
 * header, a top-level item with an icon and a child item), and bindView picks one of them from the
 * Type and ParentMenuItemID columns. In every branch one container is made visible and the other
 * two are hidden, so a recycled view shows exactly one form. Tapping a top-level icon is passed to
 * the MenuListFragment as a list click at the row's position. Skin images are resolved through the
 * hosting BaseFragmentActivity's skin path pattern, so mContext must be that activity.
 */
package com.dradetia.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.R;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.fragments.MenuListFragment;
import com.dradetia.core.holders.SlidingMenuHolder;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.GenericImageViewButton;

public class SlidingMenuAdapter extends CursorAdapter {

  private int textColor;
  private int backgroundColor;
  private SettingsStore settings;
  private String skinPathFormat;
  /**
   * Receives taps on top-level item icons as list-item clicks.
   */
  private MenuListFragment listener;
  
  public SlidingMenuAdapter(Context context, SettingsStore settings, MenuListFragment listener, Cursor c, int textColor, int backgroundColor, String skinPathFormat) {
    super(context, c, 0);

    this.settings = settings;
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
    this.skinPathFormat = skinPathFormat;
    this.listener = listener;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    final SlidingMenuHolder holder = (SlidingMenuHolder) view.getTag();
    
    // SubMenu rows are drawn as headers with a #555555 band and the name in upper case, e.g.
    // "Settings" becomes "SETTINGS".
    if (cursor.getInt(cursor.getColumnIndex("Type")) == NavigationTarget.SubMenu.getValue()) {
      holder.itemHeader.setVisibility(View.VISIBLE);
      holder.childItem.setVisibility(View.GONE);
      holder.item.setVisibility(View.GONE);
      holder.itemHeader.setBackgroundColor(Color.parseColor("#555555"));
      String name = cursor.getString(cursor.getColumnIndex("Name"));
      holder.headerName.setText(name.toUpperCase());
    }
    else {
      // A ParentMenuItemID of 0 marks a top-level item. Any other value makes the row a child
      // item.
      if (cursor.getInt(cursor.getColumnIndex("ParentMenuItemID")) == 0) {
        int type = cursor.getInt(cursor.getColumnIndex("Type"));
        // Captured as final so that the listener created on this bind reports the row this view
        // shows now, not one it showed before being recycled.
        final int position = cursor.getPosition();
        cursor.getLong(cursor.getColumnIndex("_id"));
        String name = "";
        
        // ChangeInstance rows append the selected instance's name after a space, e.g. "Switch to"
        // and "North" give "Switch to North".
        if (type == NavigationTarget.ChangeInstance.getValue()) {
          name = String.format("%1$s %2$s", cursor.getString(cursor.getColumnIndex("Name")), Instance.getSelectedInstanceName(settings));
        }
        else {
          name = cursor.getString(cursor.getColumnIndex("Name"));
        }
        
        cursor.getString(cursor.getColumnIndex("Custom"));
        
        holder.item.setVisibility(View.VISIBLE);
        holder.itemHeader.setVisibility(View.GONE);
        holder.childItem.setVisibility(View.GONE);
        
        // The icon path is the activity's skin pattern filled with the row's Image column. The
        // cast fails unless mContext is a BaseFragmentActivity.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), String.format(((BaseFragmentActivity) mContext).getSkinPathPattern(), cursor.getString(cursor.getColumnIndex("Image"))));
        
        holder.image.setImageDrawable(bitmapDrawable);
        // A new listener on each bind replaces the one from the view's earlier row.
        holder.image.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // Passes null for the list view and the row view and 0 for the id, so the position is
            // the only information delivered.
            listener.onListItemClick(null, null, position, 0L);
          }
        });
        
        if (holder.name != null) {
          holder.name.setText(name);
        }
      }
      else {
        int type = cursor.getInt(cursor.getColumnIndex("Type"));
        String name = "";
        
        holder.childItem.setVisibility(View.VISIBLE);
        holder.item.setVisibility(View.GONE);
        holder.itemHeader.setVisibility(View.GONE);
        
        // The child label follows the same ChangeInstance rule as top-level items.
        if (holder.childName != null) {
          if (type == NavigationTarget.ChangeInstance.getValue()) {
            name = String.format("%1$s %2$s", cursor.getString(cursor.getColumnIndex("Name")), Instance.getSelectedInstanceName(settings));
          }
          else {
            name = cursor.getString(cursor.getColumnIndex("Name"));
          }
          
          holder.childName.setText(name);
        }
      }
    }
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // The cast requires the adapter's context to be an Activity.
    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    SlidingMenuHolder holder = new SlidingMenuHolder();
    View view = null;

    view = inflater.inflate(R.layout.sliding_menu_list_item, null);
     
    holder.name = (TextView) view.findViewById(R.id.sliding_menu_name);
    holder.name.setTextColor(textColor);
    holder.childName = (TextView) view.findViewById(R.id.sliding_menu_child_name);
    holder.childName.setTextColor(textColor);
    holder.headerName = (TextView) view.findViewById(R.id.sliding_menu_header_name);
    holder.headerName.setTextColor(textColor);
    holder.itemHeader = (RelativeLayout) view.findViewById(R.id.sliding_menu_item_header);
    holder.item = (RelativeLayout) view.findViewById(R.id.sliding_menu_item);
    holder.childItem = (RelativeLayout) view.findViewById(R.id.sliding_menu_child_item);
    
    // Each row starts with the skin's menu_cellback.png as its background. A nonzero
    // backgroundColor then replaces that image with a flat color.
    view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), String.format(((BaseFragmentActivity) mContext).getSkinPathPattern(), "menu_cellback.png")));

    if (backgroundColor != 0) {
      view.setBackgroundColor(backgroundColor);
    }

    holder.image = (GenericImageViewButton) view.findViewById(R.id.sliding_menu_image);
    
    view.setTag(holder);

    return view;
  }
}
