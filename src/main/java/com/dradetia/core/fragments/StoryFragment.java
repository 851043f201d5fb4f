/*
 * Shows one story in a detail screen, configured through the argument bundle made by newInstance.
 * Once the activity exists, it binds the title, date, description, image and action views, colours
 * them from settings, and then queries the content provider for the story row to fill them. The
 * action button sends the story link to the host activity, which must implement MessageListener.
 * The cached title and link are exposed to callers after loading.
 */
package com.dradetia.core.fragments;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.MessageListener;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DateFormatter;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.ImageLoader;
import com.dradetia.core.util.StringUtils;

import java.util.Date;

public class StoryFragment extends BaseFragment {
	private ImageLoader imageLoader;
	private boolean showImage;
	private TextView titleView, dateView, descriptionView;
	private ImageView imageView;
	private LinearLayout imageLayout;
	private Button actionButton;
	private int storyType;
	private String title, link;
	private MessageListener callback;

	/**
	 * Every option is stored in the arguments bundle so the framework can rebuild the fragment
	 * with the same settings.
	 */
	public static StoryFragment newInstance(long storyId, int storyType,
			boolean showDate, boolean showImage, boolean isFirst,
			boolean isLast, String actionText, int layoutId) {
		StoryFragment f = new StoryFragment();

		Bundle args = new Bundle();
		args.putLong("com.dradetia.id", storyId);
		args.putInt("com.dradetia.type", storyType);
		args.putBoolean("com.dradetia.showDate", showDate);
		args.putBoolean("com.dradetia.showImage", showImage);
		args.putBoolean("com.dradetia.isFirst", isFirst);
		args.putBoolean("com.dradetia.isLast", isLast);
		args.putString("com.dradetia.actionText", actionText);
		args.putInt("com.dradetia.layout_id", layoutId);
		f.setArguments(args);

		return f;
	}

	public long getStoryId() {
		// Returns -1 when no id was supplied.
		return getArguments().getLong("com.dradetia.id", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		View root = inflater.inflate(getLayoutId(), container, false);
		setRootView(root);
		return root;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle b = getArguments();
		showImage = b.getBoolean("com.dradetia.showImage");
		imageLayout = (LinearLayout) getView().findViewById(
				ResourceIds.Id.story_image_layout);

		// The image loader and image view are set up only when images are enabled; populateStory
		// checks showImage again before using them.
		if (showImage) {
			imageLoader = new ImageLoader(getActivity(), getSkinName(),
					true);
			imageView = (ImageView) getView().findViewById(
					ResourceIds.Id.story_image);
		}
		int textColor = ColorUtils.parseColor(getSettings().getString(
				"TextColor", "FF40FF00"));
		titleView = (TextView) getView().findViewById(
				ResourceIds.Id.story_name);
		titleView.setTextColor(textColor);
		
		
		dateView = (TextView) getView().findViewById(
				ResourceIds.Id.story_date);
		dateView.setTextColor(textColor);
		// INVISIBLE rather than GONE keeps the date's space in the layout.
		if (!b.getBoolean("com.dradetia.showDate"))
			dateView.setVisibility(View.INVISIBLE);
		
		descriptionView = (TextView) getView().findViewById(
				ResourceIds.Id.story_description);
		descriptionView.setTextColor(textColor);
		storyType = b.getInt("com.dradetia.type", 0);
		
		// Verify the parent activity implements our callback interface
		callback = (MessageListener) getActivity();
		
		
		
		
		StringBuilder sb = new StringBuilder();
		sb.append(FileUtils.getDirectory(getActivity(), "skins", false, true).getPath())
				.append("/").append(getSkinName()).append("/%1$s");
		ButtonDrawable buttonBackground = new ButtonDrawable(
				getActivity(), sb.toString());
		
		actionButton = (Button) getView().findViewById(ResourceIds.Id.story_action);
		actionButton.setBackgroundDrawable(buttonBackground);
		actionButton.setTextColor(ColorUtils.parseColor(getSettings().getString("ButtonTextColor", "FFFFFFFF")));
		
		actionButton.setText(b.getString("com.dradetia.actionText"));
		actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                // Send the event to the host activity
                callback.onMessage(link);
            }
        });
		
		populateStory();
	}

	@Override
	public void onDestroy() {
		// Drawables are unbound and the root cleared before super.onDestroy; pending image loads
		// are cancelled so they do not write into views being destroyed.
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		if (imageLoader != null) {
			imageLoader.cancelAll();
			imageLoader = null;
		}
		super.onDestroy();
	}

	private void populateStory() {
		Resources r = getActivity().getResources();
		ContentResolver cr = getActivity().getContentResolver();
		String message = "";
		String description;
		// Queries the single story row by id; an empty result leaves every view at its layout
		// default.
		Cursor cursor = cr.query(Uri.parse(String.format(
				r.getString(ResourceIds.String.story_uri), getActivity()
						.getPackageName(), getStoryId())), r
				.getStringArray(ResourceIds.Projection.stories_projection),
				null, null, null);
		if (cursor.moveToFirst()) {
			// Type 9 stories and titles hidden as GONE keep no title text, so getTitle returns
			// null for them.
			if (storyType != 9 && titleView.getVisibility() != View.GONE) {
				title = Html.fromHtml(cursor.getString(cursor.getColumnIndex("Title")).trim()).toString();
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			description = cursor.getString(cursor.getColumnIndex("Description"));
			if (!StringUtils.isEmpty(description)) {
				// A triple newline becomes two breaks, then each remaining newline one break;
				// "a\n\n\nb" becomes "a<br /><br />b". Html.fromHtml then turns the markup back
				// into plain text.
				description = description.trim()
						.replace("\n\n\n", "<br /><br />").replace("\n", "<br />");
				message = Html.fromHtml(description).toString();
				descriptionView.setText(message);
			}
			
			link = cursor.getString(cursor.getColumnIndex("Link"));
			if (StringUtils.isEmpty(link))
				actionButton.setVisibility(View.GONE);
			else
				actionButton.setVisibility(View.VISIBLE);
					    
			String imageURL = cursor.getString(cursor.getColumnIndex("Image"));
			Long pubDate = cursor.getLong(cursor.getColumnIndex("PubDate"));
			if (!StringUtils.isEmpty(imageURL) && showImage) {
				imageLayout.setVisibility(View.VISIBLE);
				// Do the download
				imageLoader.displayImage(imageURL, imageView, "Medium", null);
			} else
				imageLayout.setVisibility(View.GONE);
			dateView.setText(DateFormatter.format(
					new Date(pubDate * 1000)));
		}
		cursor.close();
	}
	
	public String getLink() {
		return link;
	}
	
	public String getTitle() {
		return title;
	}
}
