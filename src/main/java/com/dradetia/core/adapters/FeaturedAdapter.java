/*
 * Shows featured entries from a cursor as cells with a name, description, image, type icon and
 * overlay. newView inflates one fixed layout, colours its text from the "FeaturedItemTextColor"
 * setting and keeps the views in a FeaturedViewHolder tag. bindView fills those views and also
 * copies ParentID, ParentType, Custom and the decoded name into the holder for later readers of
 * the tag. The icon and overlay bitmaps are loaded by formatting skinPathFormat with a file name,
 * and getIconName picks the icon file from ParentType.
 */
package com.dradetia.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.holders.FeaturedViewHolder;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.ImageLoader;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

public class FeaturedAdapter extends CursorAdapter {

	private String skinPathFormat;
	private ImageLoader imageLoader;
	private SettingsStore settings;

	public FeaturedAdapter(Context context, SettingsStore settings,
			String skinName, Cursor c) {
		super(context, c, 0);

		this.settings = settings;

		this.imageLoader = new ImageLoader(context, skinName, true);

		String path = FileUtils.getDirectory(context, "skins", false, true).getPath();

		// Holds the skin directory with a "%1$s" slot; String.format in bindView puts the icon or
		// overlay file name there.
		this.skinPathFormat = new StringBuilder().append(path).append("/")
				.append(skinName).append("/%1$s").toString();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		FeaturedViewHolder holder = (FeaturedViewHolder) view.getTag();

		// Name must be non-null since it is trimmed directly; Html.fromHtml turns markup into
		// plain text.
		String name = cursor.getString(cursor.getColumnIndex("Name")).trim();
		name = Html.fromHtml(name).toString();

		String description = cursor.getString(cursor
				.getColumnIndex("Description"));
		if (!StringUtils.isEmpty(description)) {
			description = description.trim();
		}

		holder.titleView.setVisibility(View.VISIBLE);
		holder.titleView.setText(name);

		holder.descriptionView.setVisibility(View.VISIBLE);
		holder.descriptionView.setText(description);

		// These row values are stored on the holder so code that later reads the view's tag can
		// act on the entry without the cursor.
		holder.parentId = cursor.getLong(cursor.getColumnIndex("ParentID"));
		holder.parentType = cursor.getInt(cursor.getColumnIndex("ParentType"));
		holder.custom = cursor.getString(cursor.getColumnIndex("Custom"));
		holder.name = name;

		if (holder.imageView != null) {
			String image = cursor.getString(cursor.getColumnIndex("Image"));

			// An empty image hides the view; otherwise it is set VISIBLE explicitly, since a
			// recycled cell may have been hidden by an earlier row.
			if (StringUtils.isEmpty(image)) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				this.imageLoader.displayImage(image, holder.imageView, "Medium",
						null, 320, 200);
			}
		}

		// ParentType 2 gives path/skin/icon_featured_event.png; for unmatched types the empty name
		// leaves the path ending at the skin directory.
		holder.iconView.setBackgroundDrawable(new BitmapDrawable(context
				.getResources(), String.format(this.skinPathFormat,
				getIconName(holder.parentType))));

		holder.overlayView.setBackgroundDrawable(new BitmapDrawable(context
				.getResources(), String.format(this.skinPathFormat,
				"featured_cellback.png")));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The context must be an Activity for this cast, and the layout is inflated with no
		// parent.
		View view = ((Activity) context).getLayoutInflater().inflate(
				ResourceIds.Layout.featured_list_item, null);

		FeaturedViewHolder holder = new FeaturedViewHolder();

		int textColor = ColorUtils.parseColor(settings.getString("FeaturedItemTextColor",
                "FF40FF00"));

		holder.titleView = (TextView) view
				.findViewById(ResourceIds.Id.feature_title);
		holder.titleView.setTextColor(textColor);

		holder.descriptionView = (TextView) view
				.findViewById(ResourceIds.Id.feature_description);
		holder.descriptionView.setTextColor(textColor);

		holder.imageView = (ImageView) view
				.findViewById(ResourceIds.Id.feature_image);

		holder.iconView = (ImageView) view
				.findViewById(ResourceIds.Id.feature_icon);

		holder.overlayView = (ImageView) view
				.findViewById(ResourceIds.Id.feature_overlay);

		view.setTag(holder);

		return view;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType is not overridden here, so every row reports type 0.
		return 5;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Several type codes share one icon: 8 to 11 all give the social icon, while 2 and 127 both
	 * give the event icon; any other code returns an empty string.
	 */
	public String getIconName(int parentType) {

		switch (parentType) {

		case 80:
			return "icon_featured_custom.png";

		case 2:
		case 127:
			return "icon_featured_event.png";

		case 8:
		case 9:
		case 10:
		case 11:
			return "icon_featured_social.png";

		case 3:
		case 128:
			return "icon_featured_item.png";

		case 6:
		case 129:
			return "icon_featured_vendor.png";

		case 20:
		case 130:
			return "icon_featured_sponsor.png";

		default:
			return "";
		}
	}

}
