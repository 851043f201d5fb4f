/*
 * Fills sliding-menu rows from a cursor, each row inflated with three layouts: a section header, a
 * top-level item and a child item. newView inflates the layout once per view and keeps its
 * subviews in a SlidingMenuHolder tag; bindView shows one layout per row based on the Type and
 * ParentMenuItemID columns. Item images come from the activity's skin path pattern, and a row
 * whose image cannot be decoded falls back to the text-only child layout. Image clicks are passed
 * to the MenuListFragment as list item clicks by position.
 */
package com.obvavia.fawg.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavia.fawg.fragments.MenuListFragment;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.holders.SlidingMenuHolder;
import com.dradetia.core.menu.NavigationTarget;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.GenericImageViewButton;

public class MenuCursorAdapter extends android.support.v4.widget.CursorAdapter {
	private SettingsStore settings;
	private int textColor;
	private int backgroundColor;
	private String imagePath;
	/**
	 * Receives image clicks as onListItemClick with a null list and view and id 0, so only the
	 * position carries meaning.
	 */
	private MenuListFragment itemClickListener;

	public MenuCursorAdapter(Context context, SettingsStore settings, MenuListFragment list, Cursor c, int textColor,
			int backgroundColor, String imagePath) {
		super(context, c, 0);

		this.settings = settings;
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;
		this.imagePath = imagePath;
		itemClickListener = list;
	}

	/**
	 * The holder comes from newView's tag, so every view given here must have been created by this
	 * adapter.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final SlidingMenuHolder holder = (SlidingMenuHolder) view.getTag();
		// SubMenu rows act as section headers with a fixed gray background.
		if (cursor.getInt(cursor.getColumnIndex("Type")) == NavigationTarget.SubMenu.getValue()) {
			holder.headerItem.setVisibility(View.VISIBLE);
			holder.childItem.setVisibility(View.GONE);
			holder.item.setVisibility(View.GONE);
			holder.headerItem.setBackgroundColor(Color.parseColor("#555555"));
			String name = cursor.getString(cursor.getColumnIndex("Name"));
			holder.headerNameView.setText(name.toUpperCase());
		} else if (cursor.getInt(cursor.getColumnIndex("ParentMenuItemID")) == 0) {
			// Top level

			final int type = cursor.getInt(cursor.getColumnIndex("Type"));
			final int position = cursor.getPosition();
			long id = cursor.getLong(cursor.getColumnIndex("_id"));

			String name = null;
			// ChangeInstance rows show Name followed by a space and the selected instance name,
			// e.g. "Switch" and "Main" give "Switch Main".
			if (type != NavigationTarget.ChangeInstance.getValue()) {
				name = cursor.getString(cursor.getColumnIndex("Name"));
			} else {
				name = String.format("%1$s %2$s", cursor.getString(cursor.getColumnIndex("Name")),
						Instance.getSelectedInstanceName(settings));
			}

			String custom = cursor.getString(cursor.getColumnIndex("Custom"));
			holder.item.setVisibility(View.VISIBLE);
			holder.headerItem.setVisibility(View.GONE);
			holder.childItem.setVisibility(View.GONE);
			// The context must be a BaseFragmentActivity, whose skin path pattern turns the Image
			// column into a file path.
			String imagePath = String.format(((BaseFragmentActivity) mContext).getSkinPathPattern(),
					cursor.getString(cursor.getColumnIndex("Image")));
			BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), imagePath);
			// When no bitmap loads from that path, the row switches to the child layout and shows
			// the name as text.
			if (bd.getBitmap() == null) {
				holder.childItem.setVisibility(View.VISIBLE);
				holder.item.setVisibility(View.GONE);
				if (holder.childNameView != null)
					holder.childNameView.setText(name);
			} else {
				holder.imageView.setImageDrawable(bd);
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is captured at bind time so the click reports the row this
						// view was last bound to.
						itemClickListener.onListItemClick(null, null, position, 0);

					}
				});
				if (holder.nameView != null)
					holder.nameView.setText(name);
			}
		} else {
			// Child
			final int type = cursor.getInt(cursor.getColumnIndex("Type"));
			final int position = cursor.getPosition();
			String name = null;
			if (type != NavigationTarget.ChangeInstance.getValue()) {
				name = cursor.getString(cursor.getColumnIndex("Name"));
			} else {
				name = String.format("%1$s %2$s", cursor.getString(cursor.getColumnIndex("Name")),
						Instance.getSelectedInstanceName(settings));
			}
			String imagePath = String.format(((BaseFragmentActivity) mContext).getSkinPathPattern(), cursor.getString(
					cursor.getColumnIndex("Image")));
			BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), imagePath);
			// Visibility is set for all three layouts before the image check, since a recycled
			// view may still show another row's layout.
			holder.item.setVisibility(View.VISIBLE);
			holder.headerItem.setVisibility(View.GONE);
			holder.childItem.setVisibility(View.GONE);
			if (bd.getBitmap() == null) {
				holder.childItem.setVisibility(View.VISIBLE);
				holder.item.setVisibility(View.GONE);
				holder.headerItem.setVisibility(View.GONE);
				if (holder.childNameView != null)
					holder.childNameView.setText(name);
			} else {
				holder.imageView.setImageDrawable(bd);
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemClickListener.onListItemClick(null, null, position, 0);

					}
				});
				if (holder.nameView != null)
					holder.nameView.setText(name);
			}
		}
	}

	/**
	 * The context must be an Activity, as its layout inflater is used.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		final SlidingMenuHolder holder = new SlidingMenuHolder();
		View view = inflater.inflate(ResourceIds.Layout.sliding_menu_list_item, null);
		holder.nameView = ((TextView) view.findViewById(ResourceIds.Id.sliding_menu_name));
		holder.nameView.setTextColor(textColor);
		holder.childNameView = ((TextView) view.findViewById(ResourceIds.Id.sliding_menu_child_name));
		holder.childNameView.setTextColor(textColor);
		holder.headerNameView = ((TextView) view.findViewById(ResourceIds.Id.sliding_menu_header_name));
		holder.headerNameView.setTextColor(textColor);
		holder.headerItem = ((RelativeLayout) view.findViewById(ResourceIds.Id.sliding_menu_item_header));
		holder.item = ((RelativeLayout) view.findViewById(ResourceIds.Id.sliding_menu_item));
		holder.childItem = ((RelativeLayout) view.findViewById(ResourceIds.Id.sliding_menu_child_item));
		// The skin's cell background image is applied first and replaced by a plain color when
		// backgroundColor is nonzero.
		BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), String.format(
				((BaseFragmentActivity) mContext).getSkinPathPattern(), "menu_cellback.png"));
		view.setBackgroundDrawable(bd);
		if (backgroundColor != 0) {
			view.setBackgroundColor(backgroundColor);
		}
		holder.imageView = ((GenericImageViewButton) view.findViewById(ResourceIds.Id.sliding_menu_image));
		// The holder is stored as the tag so bindView can reach the subviews without searching
		// again.
		view.setTag(holder);
		return view;
	}
}
