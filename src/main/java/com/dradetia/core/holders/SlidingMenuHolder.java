package com.dradetia.core.holders;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.views.GenericImageViewButton;

/**
 * Views of one sliding-menu row: the submenu header, the item with its skin image, and the item
 * without one; a row shows one of the three.
 */
public class SlidingMenuHolder {

	public RelativeLayout headerItem;

	public TextView headerNameView;

	public RelativeLayout item;

	public GenericImageViewButton imageView;

	public TextView nameView;

	public RelativeLayout childItem;

	public TextView childNameView;
}
