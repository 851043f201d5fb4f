/*
 * Binds cursor rows with Title, Description, PubDate, Image and Link columns into list cells,
 * using a layout chosen from viewType through CellFormat. newView inflates that layout, colours
 * its text from the "CellTextColor" setting and stores the found views in a FeedViewHolder tag.
 * bindView reads that holder back on every bind to fill the text, date, thumbnail and link.
 * hideDate and hideImage set flags that bindView checks each time, so they affect rows bound after
 * the call. Each cell background gets the skin path format built in the constructor.
 */
package com.dradetia.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.drawables.CellBackgroundDrawable;
import com.dradetia.core.holders.FeedViewHolder;
import com.dradetia.core.menu.CellFormat;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DateFormatter;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.ImageLoader;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.util.Date;

public class CursorFeedAdapter extends CursorAdapter {

	private Context context;

	/**
	 * One-based format index: getItemViewType returns viewType - 1, so with getViewTypeCount of 5
	 * it must lie in 1 to 5 for the type to fall in 0 to 4.
	 */
	private int viewType;

	private ImageLoader imageLoader;

	/**
	 * Skin directory followed by a "%1$s" slot for a file name: for skin "blue" it is
	 * path/blue/%1$s, and formatting it with "list_cellback.png" gives
	 * path/blue/list_cellback.png.
	 */
	private String skinPathFormat;

	private SettingsStore settings;

	private boolean dateHidden;

	private boolean imageHidden;

	/**
	 * When true, bindView gives the date row a 20dp top margin as well as its 15dp right margin.
	 */
	private boolean extraTopMargin;
	
	private int cellColor;
	
	private int pressedColor;

	public CursorFeedAdapter(Context context, SettingsStore settings,
			String skinName, Cursor c, int viewType, int cellColor, int pressedColor) {
		// Flags 0 sets neither auto-requery nor content-observer registration, so the adapter
		// shows only the rows of the cursor it is given.
		super(context, c, 0);

		this.context = context;

		this.settings = settings;

		this.imageLoader = new ImageLoader(context, skinName, true);

		String path = FileUtils.getDirectory(context, "skins", false, true).getPath();

		this.skinPathFormat = new StringBuilder().append(path).append("/")
				.append(skinName).append("/%1$s").toString();

		this.setViewType(viewType);
		
		this.cellColor = cellColor;
		
		this.pressedColor = pressedColor;
	}

	public void hideDate() {
		dateHidden = true;
	}

	public void hideImage() {
		imageHidden = true;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		FeedViewHolder holder = (FeedViewHolder) view.getTag();

		// Title must be non-null because it is trimmed directly; Html.fromHtml then turns tags and
		// entities into plain text.
		String title = cursor.getString(cursor.getColumnIndex("Title")).trim();
		title = Html.fromHtml(title).toString();

		String description = cursor.getString(cursor
				.getColumnIndex("Description"));
		// A null or empty description is passed to setText unchanged; only non-empty text is
		// trimmed.
		if (!StringUtils.isEmpty(description)) {
			description = description.trim();
		}

		holder.titleView.setVisibility(View.VISIBLE);
		holder.titleView.setText(title);

		if (holder.descriptionView != null) {
			holder.descriptionView.setText(description);
			// Keeps the description on one line by showing its newlines as spaces.
			holder.descriptionView
					.setTransformationMethod(SingleLineTransformationMethod
							.getInstance());
		}

		if (holder.row3View != null) {
			// PubDate is in seconds and is multiplied by 1000 for Date: 86400 becomes 86,400,000
			// ms, one day after the epoch.
			Long pubDate = cursor.getLong(cursor.getColumnIndex("PubDate"));

			if (!dateHidden) {
				holder.row3View.setVisibility(View.VISIBLE);

				Date date = new Date(pubDate * 1000);
				holder.row3View.setText(DateFormatter.format(date));

				// Layout params are rebuilt on every bind so the date row sits below row 2 and
				// right of the image, whatever a recycled view carried before.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				layoutParams.addRule(RelativeLayout.BELOW,
						ResourceIds.Id.list_item_row2);
				layoutParams.addRule(RelativeLayout.RIGHT_OF,
						ResourceIds.Id.list_item_image);

				// Converts dp to pixels with rounding: at density 2.0, 15dp gives (int)(30.5) =
				// 30px and 20dp gives 40px.
				float scale = this.context.getResources().getDisplayMetrics().density;

				if (extraTopMargin) {
					layoutParams.setMargins(0, (int) (20 * scale + 0.5f), (int) (15 * scale + 0.5f), 0);
				} else {
					layoutParams.setMargins(0, 0, (int) (15 * scale + 0.5f), 0);
				}

				holder.row3View.setLayoutParams(layoutParams);
			} else {
				holder.row3View.setVisibility(View.GONE);
			}
		}

		if (holder.imageView != null) {
			if (!imageHidden) {
				String image = cursor
						.getString(cursor.getColumnIndex("Image"));
				// A non-empty Image turns the view VISIBLE explicitly, because a recycled cell may
				// still be GONE from an earlier row.
				if (StringUtils.isEmpty(image)) {
					holder.imageView.setVisibility(View.GONE);
				} else {
					holder.imageView.setVisibility(View.VISIBLE);
					this.imageLoader.displayImage(image, holder.imageView,
							"Thumbnail", null);
				}
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
		}

		// The link is kept on the holder so later code can find it from the view's tag.
		holder.linkUrl = cursor.getString(cursor.getColumnIndex("Link"));

		view.setBackgroundDrawable(new CellBackgroundDrawable(context,
				skinPathFormat, "list_cellback.png",
				"list_cellback_pressed.png", this.cellColor, this.pressedColor));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Every view from this adapter uses one layout, since viewType is a single field rather
		// than a per-row value.
		int resourceId = CellFormat.toResourceId(CellFormat
				.fromIndex(this.viewType));
		// The context must be an Activity for this cast, and inflating with a null parent ignores
		// the layout root's own layout params.
		View view = ((Activity) context).getLayoutInflater().inflate(
				resourceId, null);

		FeedViewHolder holder = new FeedViewHolder();

		int textColor = ColorUtils.parseColor(settings.getString("CellTextColor",
                "FF40FF00"));

		holder.titleView = (TextView) view
				.findViewById(ResourceIds.Id.list_item_row1);
		holder.titleView.setTextColor(textColor);

		holder.descriptionView = (TextView) view
				.findViewById(ResourceIds.Id.list_item_row2);

		// Rows 2 and 3 and the image may be absent from some layouts, so they are null-checked
		// here and again in bindView.
		if (holder.descriptionView != null) {
			holder.descriptionView.setTextColor(textColor);
		}

		holder.row3View = (TextView) view
				.findViewById(ResourceIds.Id.list_item_row3);

		if (holder.row3View != null) {
			holder.row3View.setTextColor(textColor);
		}

		holder.imageView = (ImageView) view
				.findViewById(ResourceIds.Id.list_item_image);

		view.setTag(holder);

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the same type for every position.
		return this.viewType - 1;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * newView and getItemViewType read this value on each call, so a change applies to views
	 * created after it.
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

}
