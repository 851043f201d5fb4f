/*
 * Lists the entries of a JSON array read from a file as feed cells. setJsonFile parses the file
 * into one tree; getCount, getNode, getItemViewType and bindRow all index into it, and the count
 * stays 0 until a file parses. getItemViewType turns each entry's fields into a DisplayFlags bit
 * set that serves as the view type. getView inflates a cell for each new view, hides the image,
 * title or date according to those flags, and stores a holder; bindRow then fills the text and
 * starts image loading. Missing fields raise exceptions that are printed and leave the row partly
 * filled.
 */
package com.dradetia.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.drawables.CellBackgroundDrawable;
import com.dradetia.core.holders.FeedViewHolder;
import com.dradetia.core.menu.DisplayFlags;
import com.dradetia.core.menu.FlagUtil;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DateFormatter;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.MappingJsonFactory;

public class JsonFeedAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private File jsonFile;

	private JsonNode rootNode;

	private JsonParser jsonParser;

	private MappingJsonFactory jsonFactory;

	private ImageLoader imageLoader;

	private String skinPathFormat;

	private SettingsStore settings;
	
	private int cellColor;
	
	private int pressedColor;

	public JsonFeedAdapter(Context context, SettingsStore settings,
			String skinName, int cellColor, int pressedColor) {
		this.context = context;
		this.settings = settings;
		// The context must be an Activity for this cast.
		this.inflater = ((Activity) this.context).getLayoutInflater();
		this.jsonFactory = new MappingJsonFactory();

		String path = FileUtils.getDirectory(this.context, "skins", false, true).getPath();

		this.skinPathFormat = new StringBuilder().append(path).append("/")
				.append(skinName).append("/%1$s").toString();
		
		this.cellColor = cellColor;
		
		this.pressedColor = pressedColor;

		this.imageLoader = ImageLoader.getInstance();
	}

	public void setJsonFile(File file) {
		this.jsonFile = file;

		// The file is parsed synchronously on the calling thread, replacing any earlier tree.
		this.loadJson();
	}

	private void loadJson() {
		try {
			jsonParser = jsonFactory.createJsonParser(jsonFile);

			// Advancing to the first token is needed so readValueAsTree reads the whole root
			// value.
			jsonParser.nextToken();

			this.rootNode = jsonParser.readValueAsTree();
		} catch (org.codehaus.jackson.JsonParseException e) {
			// A parse or read failure leaves the tree null, so getCount returns 0.
			this.rootNode = null;
			e.printStackTrace();
		} catch (IOException e) {
			this.rootNode = null;
			e.printStackTrace();
		} finally {
			// The parser is closed whether or not parsing succeeded.
			FileUtils.closeQuietly(jsonParser);
		}
	}

	public JsonNode getNode(int position) {

		JsonNode node = null;

		try {
			// Gives null for an index outside the array or a root that is not an array; a null
			// root throws, and the catch returns null.
			node = rootNode.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return node;
	}
	
	@Override
	public int getCount() {
		int nodesSize = 0;

		if (this.rootNode != null) {
			// For an array root this is the element count.
			nodesSize = this.rootNode.size();
		}

		return nodesSize;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		JsonNode node = null;

		int flags = 0;

		// Checks run in order, so a missing field throws and the catch keeps only the bits set
		// before it. Example: ShowImage true with a non-empty ProfileImageURL, a non-empty Title,
		// ShowPostDate false and DisplayFormat 2 gives ShowImage, ShowTitle and IsTwitter.
		// DisplayFormat 2 adds ShowTitle even when Title is empty.
		try {
			node = rootNode.get(position);

			// Image
			if ((node.get("ShowImage").getValueAsBoolean())
					&& (node.get("ProfileImageURL").getValueAsText().length() > 0)) {
				flags |= DisplayFlags.ShowImage.getValue();
			}

			// Title
			if ((node.get("Title").getValueAsText().length() > 0)) {
				flags |= DisplayFlags.ShowTitle.getValue();
			}

			// Date
			if (node.get("ShowPostDate").getValueAsBoolean()) {
				flags |= DisplayFlags.ShowDate.getValue();
			}

			// Twitter
			if (node.get("DisplayFormat").getValueAsInt() == 2) {
				flags |= DisplayFlags.IsTwitter.getValue();
				flags |= DisplayFlags.ShowTitle.getValue();
			}

			// Generic
			if ((node.get("DisplayFormat").getValueAsInt() == 1)
					|| (node.get("DisplayFormat").getValueAsInt() == -101)) {
				flags |= DisplayFlags.IsGeneric.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flags;
	}

	@Override
	public int getViewTypeCount() {
		int viewTypeSum = 0;

		// The count is the sum of all flag values plus one. If the values are distinct bits such
		// as 1, 2, 4, 8 and 16, the sum is 31 and the count 32, so every combination from 0 to 31
		// is a valid type.
		for (DisplayFlags flag : DisplayFlags.values()) {
			viewTypeSum += flag.getValue();
		}

		return ++viewTypeSum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);

		View targetView = convertView;

		FeedViewHolder holder = null;

		// The list hands back only views of the same type, so visibility settings made when a view
		// is created still fit the rows bound into it later.
		if (targetView == null) {
			holder = new FeedViewHolder();

			int textColor = ColorUtils.parseColor(
					this.settings.getString("CellTextColor", "FF40FF00"));

			targetView = inflater.inflate(ResourceIds.Layout.cell_feedinator_type,
					null);

			holder.titleView = ((TextView) targetView
					.findViewById(ResourceIds.Id.list_item_row1));
			holder.descriptionView = ((TextView) targetView
					.findViewById(ResourceIds.Id.list_item_row2));
			holder.dateView = ((TextView) targetView
					.findViewById(ResourceIds.Id.list_item_date));
			holder.imageView = ((ImageView) targetView
					.findViewById(ResourceIds.Id.list_item_image));

			holder.titleView.setTextColor(textColor);
			holder.descriptionView.setTextColor(textColor);
			holder.dateView.setTextColor(textColor);

			// Display flags must be applied in order to display the
			// corresponding layout to it
			if (!FlagUtil.hasFlag(viewType, DisplayFlags.ShowImage))
				holder.imageView.setVisibility(View.GONE);

			if (!FlagUtil.hasFlag(viewType, DisplayFlags.ShowTitle))
				holder.titleView.setVisibility(View.GONE);

			if (!FlagUtil.hasFlag(viewType, DisplayFlags.ShowDate))
				holder.dateView.setVisibility(View.GONE);

			// The background is set once per new view and stays with it through recycling.
			targetView.setBackgroundDrawable(new CellBackgroundDrawable(context,
					skinPathFormat, "list_cellback.png",
					"list_cellback_pressed.png", cellColor, pressedColor));

			targetView.setTag(holder);
		} else {
			holder = (FeedViewHolder) targetView.getTag();
		}

		holder = bindRow(position, holder, viewType);

		return targetView;
	}

	private FeedViewHolder bindRow(int position, FeedViewHolder holder,
			int viewType) {
		// Texts are cleared first, so if a missing field stops binding partway, a recycled view
		// shows no previous row's text.
		holder.titleView.setText("");
		holder.descriptionView.setText("");
		holder.dateView.setText("");
		try {
			// A null image request clears the slot before the new load, so a recycled view drops
			// the earlier row's picture.
			this.imageLoader.displayImage(null, holder.imageView);
			JsonNode node = rootNode.get(position);

			// Twitter rows use ProfileUserName as the title instead of Title.
			if (FlagUtil.hasFlag(viewType, DisplayFlags.IsTwitter)) {
				holder.titleView.setText(node.get("ProfileUserName")
						.getValueAsText());
			} else {
				holder.titleView.setText(node.get("Title").getValueAsText());
			}

			holder.descriptionView.setText(node.get("Content")
					.getValueAsText());
			// CreationDate is in seconds, so 60 becomes 60,000 ms.
			Date date = new Date(node.get("CreationDate").getValueAsLong()
					* 1000);

			holder.dateView.setText(DateFormatter.format(date));

			this.imageLoader.displayImage(node.get("ProfileImageURL")
					.getValueAsText(), holder.imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return holder;
	}

}
