package com.dradetia.core.holders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A featured row or page: its views and the fields of the featured item it shows. parentType and
 * parentId name the data the item points at, custom is its link (a list number or a "content:"
 * reference) and name its title.
 */
public class FeaturedViewHolder {

	public TextView titleView;

	public TextView descriptionView;

	public ImageView imageView;

	public ImageView iconView;

	public ImageView overlayView;

	public long parentId;

	public int parentType;

	public String custom;

	public String name;
}
