package com.dradetia.core.net;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.http.HttpClient;
import com.dradetia.core.models.Feed;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the RSS (or Atom) feed of each Feed and replaces its StoryCache rows (FeedID = the feed's
 * id; the news ticker reads FeedID 25261) with the feed's items: Title, Link and Description. The
 * result is a Boolean: true when every feed was read and stored.
 */
public class TickerLoadTask extends AsyncTask<Feed, Void, Object> {

	private static final String TAG = "TickerLoadTask";

	@Override
	protected Object doInBackground(Feed... feeds) {
		Context context = EventApplication.getInstance();
		Uri storyUri = Uri.parse(String.format(context.getString(ResourceIds.String.story_uri),
				context.getPackageName(), 0));
		boolean stored = feeds.length > 0;
		for (Feed feed : feeds) {
			if (isCancelled()) {
				return Boolean.FALSE;
			}
			if (feed == null || feed.getLink() == null || feed.getLink().trim().length() == 0) {
				stored = false;
				continue;
			}
			Bundle response = new HttpClient().sendRequest(feed.getLink().trim(), null, null, null);
			if (response.getInt("STATUSCODE") != 200) {
				stored = false;
				continue;
			}

			ItemHandler handler = new ItemHandler();
			try {
				XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setContentHandler(handler);
				reader.parse(new InputSource(new StringReader(response.getString("RESPONSE"))));
			} catch (Exception e) {
				Log.w(TAG, "Unable to read " + feed.getLink(), e);
				stored = false;
				continue;
			}

			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			String feedId = Long.toString(feed.getId());
			operations.add(ContentProviderOperation.newDelete(storyUri)
					.withSelection("FeedID = ?", new String[] { feedId }).build());
			for (ContentValues values : handler.getItems()) {
				values.put("FeedID", feed.getId());
				operations.add(ContentProviderOperation.newInsert(storyUri).withValues(values).build());
			}
			try {
				context.getContentResolver().applyBatch(context.getPackageName(), operations);
			} catch (Exception e) {
				Log.w(TAG, "Unable to store " + feed.getLink(), e);
				stored = false;
			}
		}
		return Boolean.valueOf(stored);
	}

	/**
	 * Collects the title, link and description of each RSS item or Atom entry, without markup.
	 */
	private static class ItemHandler extends DefaultHandler {
		private final ArrayList<ContentValues> items = new ArrayList<ContentValues>();
		private final StringBuilder text = new StringBuilder();
		private ContentValues item;

		ArrayList<ContentValues> getItems() {
			return items;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			String name = getName(localName, qName);
			if (name.equals("item") || name.equals("entry")) {
				item = new ContentValues();
				item.put("Title", "");
				item.put("Link", "");
				item.put("Description", "");
			} else if (item != null && name.equals("link") && attributes.getValue("href") != null) {
				item.put("Link", attributes.getValue("href"));
			}
			text.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String name = getName(localName, qName);
			if (item != null) {
				String value = text.toString().replaceAll("\\<.*?>", "").trim();
				if (name.equals("item") || name.equals("entry")) {
					items.add(item);
					item = null;
				} else if (name.equals("title")) {
					item.put("Title", value);
				} else if (name.equals("link") && value.length() > 0) {
					item.put("Link", value);
				} else if (name.equals("description") || name.equals("summary")) {
					item.put("Description", value);
				}
			}
			text.setLength(0);
		}

		private static String getName(String localName, String qName) {
			return localName == null || localName.length() == 0 ? qName : localName;
		}
	}
}
