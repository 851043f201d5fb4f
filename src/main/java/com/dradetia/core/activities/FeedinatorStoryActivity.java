/*
 * Displays one feed story that is passed in as a JSON string extra. onCreate parses it into a
 * Jackson tree and closes the activity if parsing fails. It then styles the action bar, text and
 * button from skin images and colour settings, and populateViews fills in the title, content, link
 * button, first image and publish date. The options menu adds a share item whose provider sends
 * the title (or the content) with the first link as plain text, and selecting that item instead
 * opens SocialShareActivity with the same message and link.
 */
package com.dradetia.core.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.codehaus.jackson.JsonParseException;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.menu.SearchFlags;
import com.dradetia.core.widget.ShareProvider;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DateFormatter;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.io.IOException;
import java.util.Date;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.MappingJsonFactory;

public class FeedinatorStoryActivity extends BaseFragmentActivity {

	private ImageLoader imageLoader;
	private TextView titleView;
	private TextView dateView;
	private TextView descriptionView;
	private Button actionButton;
	private ImageView imageView;
	private LinearLayout imageLayout;
	private JsonNode story;
	private boolean showImage;

	private MappingJsonFactory jsonFactory;
	private JsonParser jsonParser;
	private boolean shareEnabled;
	private ShareProvider shareProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("FeedinatorStory");
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.Layout.feedinator_story);

		// Read once here and used later by onCreateOptionsMenu to decide whether the share item is
		// added.
		shareEnabled = SettingsStore.isEnabled(SearchFlags.ShareStatus);

		Resources res = getResources();

		ViewGroup rootView = (ViewGroup) findViewById(ResourceIds.Id.story_layout_root);

		// The skin path pattern has a format slot that is filled with the image file name.
		rootView.setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_detail.png")));
		setRootView(rootView);

		Bundle extras = getIntent().getExtras();
		String jsonObject = extras.getString("com.dradetia.json_object");

		jsonFactory = new MappingJsonFactory();

		try {
			// nextToken moves the parser onto the first token, which readValueAsTree needs before
			// it can build the tree.
			jsonParser = jsonFactory.createJsonParser(jsonObject);
			jsonParser.nextToken();
			story = jsonParser.readValueAsTree();
			jsonParser.close();
		} catch (JsonParseException iex) {
			story = null;
			iex.printStackTrace();
		} catch (IOException iox) {
			story = null;
			iox.printStackTrace();
		}

		// Returning right after finish keeps the rest of setup from touching a null story.
		if (story == null) {
			finish();
			return;
		}

		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(res, String.format(getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (!SettingsStore.isEnabled(AppFlags.HideTitles)) {
			getSupportActionBar().setTitle(ResourceIds.String.feedinator_story_page_title);
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString("TitleColor", "FF40FF00")));
		} else {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		// This flag decides whether imageLoader and imageView are assigned; populateViews checks
		// it before it uses either one.
		showImage = story.get("ShowImage").getValueAsBoolean();
		imageLayout = (LinearLayout) findViewById(ResourceIds.Id.story_image_layout);

		if (showImage) {
			imageLoader = ImageLoader.getInstance();
			imageView = (ImageView) findViewById(ResourceIds.Id.story_image);
		}

		// The default colour string is used when the setting is absent, and it is shared by the
		// title, date and description.
		int textColor = ColorUtils.parseColor(getSettings().getString("TextColor", "FF40FF00"));

		titleView = (TextView) findViewById(ResourceIds.Id.story_name);
		titleView.setTextColor(textColor);

		dateView = (TextView) findViewById(ResourceIds.Id.story_date);
		dateView.setTextColor(textColor);

		if (story.get("ShowPostDate").getValueAsBoolean())
			dateView.setVisibility(View.VISIBLE);
		else
			dateView.setVisibility(View.GONE);

		descriptionView = (TextView) findViewById(ResourceIds.Id.story_description);
		descriptionView.setTextColor(textColor);

		// Produces "<skins dir>/<skin name>/%1$s", and ButtonDrawable fills in the image file
		// names for its states.
		StringBuilder backImagePattern = new StringBuilder(FileUtils.getDirectory(this, "skins", false, true).getPath()).append("/").append(getSkinName())
				.append("/%1$s");
		ButtonDrawable backgroundDrawable = new ButtonDrawable(this, backImagePattern.toString());
		actionButton = (Button) findViewById(ResourceIds.Id.story_action);
		actionButton.setBackgroundDrawable(backgroundDrawable);
		actionButton.setTextColor(ColorUtils.parseColor(getSettings().getString("ButtonTextColor", "FFFFFFFF")));
		actionButton.setText(ResourceIds.String.feedinator_story_action_button_label);

		populateViews();
	}

	/**
	 * Each optional part (title, link button, image) is hidden when its value is empty. An empty
	 * Content leaves the description view with whatever text it already had.
	 */
	private void populateViews() {
		if (!StringUtils.isEmpty(story.get("Title").getValueAsText())) {
			titleView.setText(story.get("Title").getValueAsText());
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		String descString = "";

		descString = story.get("Content").getValueAsText();

		if (!StringUtils.isEmpty(descString)) {
			// Triple newlines are replaced first, so that they become one blank line instead of
			// two. For "a\n\n\nb", the string becomes "a<br /><br />b", and
			// fromHtml(...).toString() turns it back into plain text with "a", an empty line, then
			// "b".
			descString = descString.trim();
			descString = descString.replace("\n\n\n", "<br /><br />");
			descString = descString.replace("\n", "<br />");

			descriptionView.setText(Html.fromHtml(descString).toString());
		}

		// has(0) makes sure LinkList is non-empty before get(0) is read; only the first link is
		// used.
		if (story.get("LinkList").has(0) && !StringUtils.isEmpty(story.get("LinkList").get(0).getValueAsText())) {
			actionButton.setVisibility(View.VISIBLE);

			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DisplayUtils.openUrl(FeedinatorStoryActivity.this, story.get("LinkList").get(0).getValueAsText());
				}
			});
		} else {
			actionButton.setVisibility(View.GONE);
		}

		// The image loader and view exist only when the story allows images
		if (showImage && story.get("ImageList").has(0) && !StringUtils.isEmpty(story.get("ImageList").get(0).getValueAsText())) {
			String url = story.get("ImageList").get(0).getValueAsText();

			imageLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(url, imageView);
		} else {
			imageLayout.setVisibility(View.GONE);
		}

		// PublishDate is in seconds, and Date needs milliseconds: 1000 seconds becomes 1,000,000
		// ms.
		dateView.setText(DateFormatter.format(new Date(story.get("PublishDate").getValueAsLong() * 1000)));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
		// Memory held by SQLite is released only after the base class has finished its own
		// teardown.
		SQLiteDatabase.releaseMemory();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (shareEnabled) {
			// The provider is created once and reused whenever the menu is rebuilt, so its history
			// file name is set only the first time.
			if (shareProvider == null) {
				shareProvider = new ShareProvider(this);
				shareProvider.setShareHistoryFileName("share_history.xml");
			}
			// The share button shares what the menu item hands to SocialShareActivity: "message - link".
			String link = story.get("LinkList").has(0) ? story.get("LinkList").get(0).getValueAsText() : "";
			// The message falls back to Content when the title is empty. With message "Sale" and
			// link L, the shared text is "Sale - L", and with no link it is just "Sale".
			String message = !StringUtils.isEmpty(story.get("Title").getValueAsText()) ? story.get("Title").getValueAsText() : story.get("Content").getValueAsText();
			shareProvider.setShareIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, StringUtils.isEmpty(link) ? message : message + " - " + link));
			menu.add(0, ResourceIds.Id.story_share_action_item, 0, "Share").setActionProvider(shareProvider)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		// Always returns true, so the menu is shown even when sharing is disabled and no item was
		// added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else if (item.getItemId() == ResourceIds.Id.story_share_action_item) {
			// Builds the same message as the share provider, but passes the link separately and
			// leaves it empty when the first link is missing or blank.
			String link = "";
			String message = "";

			if (story.get("LinkList").has(0) && !StringUtils.isEmpty(story.get("LinkList").get(0).getValueAsText())) {
				link = story.get("LinkList").get(0).getValueAsText();
			}

			message = !StringUtils.isEmpty(story.get("Title").getValueAsText()) ? story.get("Title").getValueAsText() : story.get("Content").getValueAsText();

			Intent intent = new Intent(this, SocialShareActivity.class);

			intent.putExtra("com.dradetia.message", message);
			intent.putExtra("com.dradetia.link", link);
			intent.putExtra("com.dradetia.pagetitle", "Share");

			this.startActivity(intent);
			result = true;
		}

		// Items other than home and share are not handled here and return false.
		return result;
	}
}
