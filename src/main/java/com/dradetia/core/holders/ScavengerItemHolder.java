package com.dradetia.core.holders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one scavenger hunt row: name, description, points and the completed stamp.
 */
public class ScavengerItemHolder {

	public TextView name;

	public TextView description;

	public TextView points;

	public ImageView completed;
}
