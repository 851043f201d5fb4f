package com.dradetia.core.holders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one main-menu row or grid cell. name is null in the grid layout, which shows only the
 * image.
 */
public class MenuItemHolder {

	public TextView name;

	public ImageView image;
}
