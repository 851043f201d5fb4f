/*
 * Builds each menu row once from menu_list_item with a pressed-state background and a holder of
 * its text and image views, then rebinds recycled rows from the cursor's Name and Image columns.
 * Image names are resolved as files under the named skin's folder inside the app's skins
 * directory.
 */
package com.dradetia.core.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.holders.MenuItemHolder;
import com.dradetia.core.util.FileUtils;

import java.io.File;

/**
 * Shows menu rows (Name and Image columns) as a list. The image is read from the skin's folder;
 * a row whose image is missing shows its name only. The cell takes pressedColor while pressed and
 * cellColor otherwise.
 */
public class CursorListAdapter extends CursorAdapter {

	private File skinDirectory;
	private int cellColor;
	private int pressedColor;

	public CursorListAdapter(Context context, Cursor c, String skinName, int cellColor, int pressedColor) {
		super(context, c, 0);
		// Fixed for the adapter's lifetime; every Image value is taken relative to this folder.
		this.skinDirectory = new File(FileUtils.getDirectory(context, "skins", false), skinName);
		this.cellColor = cellColor;
		this.pressedColor = pressedColor;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(ResourceIds.Layout.menu_list_item, parent, false);
		// The pressed state is added first because a StateListDrawable uses the first matching
		// state set, and the empty set matches every state.
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
		background.addState(new int[] {}, new ColorDrawable(cellColor));
		view.setBackgroundDrawable(background);

		// The holder spares repeated view lookups; bindView expects every view it gets to carry
		// one.
		MenuItemHolder holder = new MenuItemHolder();
		holder.name = (TextView) view.findViewById(ResourceIds.Id.menu_name);
		holder.image = (ImageView) view.findViewById(ResourceIds.Id.menu_image);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		MenuItemHolder holder = (MenuItemHolder) view.getTag();
		holder.name.setText(cursor.getString(cursor.getColumnIndex("Name")));

		String image = cursor.getString(cursor.getColumnIndex("Image"));
		// A null or empty Image gives no file, so no lookup happens; "logo.png" is checked as the
		// skin folder's logo.png.
		File imageFile = image == null || image.length() == 0 ? null : new File(skinDirectory, image);
		// isFile also rejects a name that points at a folder or at a file not present.
		if (imageFile != null && imageFile.isFile()) {
			holder.image.setImageDrawable(new BitmapDrawable(context.getResources(), imageFile.getPath()));
			holder.image.setVisibility(View.VISIBLE);
		} else {
			// Cleared as well as hidden, so a recycled row never keeps the previous row's picture.
			holder.image.setImageDrawable(null);
			holder.image.setVisibility(View.GONE);
		}
	}
}
