package com.dradetia.core.holders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views and link of one row of a story, feed or info list. A view is null when the row's layout
 * lacks it.
 */
public class FeedViewHolder {

	public TextView titleView;

	public TextView descriptionView;

	public TextView row3View;

	public TextView dateView;

	public ImageView imageView;

	/** The address the row opens; null or empty when it opens none. */
	public String linkUrl;

	/** The id of the row's detail; 0 when it has none. */
	public long detailId;
}
