/*
 * Inflates event_info_cell rows with a FeedViewHolder, then binds each row from the cursor: name,
 * description, an optional thumbnail through the skin's ImageLoader, and a link indicator shown
 * only when the row has a URL. The holder also stores URL and DetailID so the list's own click
 * handler can read them. Rows with a DetailID but no URL get their own click listener that
 * launches the event info page with the selected skin's settings; the other rows drop any listener
 * so clicks reach the list.
 */
package com.dradetia.core.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.holders.FeedViewHolder;
import com.dradetia.core.util.ActivityLauncher;
import com.dradetia.core.util.ImageLoader;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

/**
 * Binds the rows of an event info page (table EventInfo): name, description and image. Each row's
 * holder carries its URL and DetailID for the list's click. A row with a DetailID and no URL opens
 * that event info page itself (ActivityLauncher type 116), so the list's click skips it.
 */
public class EventAdapter extends CursorAdapter {

	/** ActivityLauncher type of an event info page. */
	private static final int EVENT_INFO_PAGE = 116;

	private ImageLoader imageLoader;

	public EventAdapter(Context context, Cursor c) {
		super(context, c, 0);
		// One loader per adapter, bound to the skin selected when the adapter is made.
		imageLoader = new ImageLoader(context, SettingsStore.getSelectedSkin(context), true);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(ResourceIds.Layout.event_info_cell, parent, false);
		FeedViewHolder holder = new FeedViewHolder();
		holder.titleView = (TextView) view.findViewById(ResourceIds.Id.list_item_row1);
		holder.descriptionView = (TextView) view.findViewById(ResourceIds.Id.list_item_row2);
		holder.imageView = (ImageView) view.findViewById(ResourceIds.Id.list_item_image);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		FeedViewHolder holder = (FeedViewHolder) view.getTag();
		final String name = cursor.getString(cursor.getColumnIndex("Name"));
		String description = cursor.getString(cursor.getColumnIndex("Description"));
		String image = cursor.getString(cursor.getColumnIndex("Image"));

		holder.titleView.setText(name);
		holder.descriptionView.setText(description);
		// An empty description hides its line rather than leaving a blank gap.
		holder.descriptionView.setVisibility(StringUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
		if (StringUtils.isEmpty(image)) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			// The image name goes to the loader with "Thumbnail" and no listener.
			imageLoader.displayImage(image, holder.imageView, "Thumbnail", null);
		}

		holder.linkUrl = cursor.getString(cursor.getColumnIndex("URL"));
		// A DetailID of 0 counts as no detail page in the check below.
		holder.detailId = cursor.getLong(cursor.getColumnIndex("DetailID"));
		view.findViewById(ResourceIds.Id.list_item_link_ind).setVisibility(
				StringUtils.isEmpty(holder.linkUrl) ? View.GONE : View.VISIBLE);

		// With an empty URL and DetailID 42 the row opens page 42 itself; with any URL the click
		// stays with the list, whatever the DetailID.
		if (StringUtils.isEmpty(holder.linkUrl) && holder.detailId != 0) {
			// Copied into a final local so the listener keeps this row's id even after the holder
			// is rebound for another row.
			final long detailId = holder.detailId;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A context that is not a FragmentActivity passes a null manager.
					FragmentManager manager = context instanceof FragmentActivity
							? ((FragmentActivity) context).getSupportFragmentManager() : null;
					// Settings are loaded at click time for the skin selected then; the id is
					// passed both as a number and as its text.
					ActivityLauncher.launchScreen(context, SettingsStore.loadSettings(context,
							SettingsStore.getSelectedSkin(context)), manager, EVENT_INFO_PAGE, detailId, name,
							String.valueOf(detailId));
				}
			});
		} else {
			// Recycled rows hand their clicks back to the list.
			view.setOnClickListener(null);
			// Setting a click listener makes a view clickable, so it is turned off again or the
			// row would swallow the list's item click.
			view.setClickable(false);
		}
	}
}
