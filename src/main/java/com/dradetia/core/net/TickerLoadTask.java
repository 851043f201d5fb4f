/*
 * Refreshes cached stories feed by feed. Each link is fetched and parsed by RssHandler into Story
 * objects, which are written with one batch that first deletes the feed's old rows and then
 * inserts the new ones. A feed that is missing, unreachable, unreadable or fails to store only
 * clears the overall flag, and the loop goes on with the next feed.
 */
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
import com.dradetia.core.models.Story;
import com.dradetia.core.parsers.RssHandler;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Reads the RSS (or Atom) feed of each Feed with RssHandler and replaces its StoryCache rows
 * (FeedID = the feed's id; the news ticker reads FeedID 25261) with the feed's stories. The result
 * is a Boolean: true when every feed was read and stored.
 */
public class TickerLoadTask extends AsyncTask<Feed, Void, Object> {

	private final Context context = EventApplication.getInstance();

	private static final String TAG = "TickerLoadTask";

	@Override
	protected Object doInBackground(Feed... feeds) {
		Uri storyUri = Uri.parse(String.format(context.getString(ResourceIds.String.story_uri),
				context.getPackageName(), 0));
		// No feeds gives false. Any later failure also turns it false without stopping the loop.
		boolean stored = feeds.length > 0;
		for (Feed feed : feeds) {
			// A cancel returns at once; feeds already stored keep their new rows.
			if (isCancelled()) {
				return Boolean.FALSE;
			}
			if (feed == null || feed.getLink() == null || feed.getLink().trim().length() == 0) {
				stored = false;
				continue;
			}
			Bundle response = new HttpClient().sendRequest(feed.getLink().trim(), null, null, null);
			if (response.getInt("STATUSCODE") != HttpURLConnection.HTTP_OK) {
				stored = false;
				continue;
			}

			RssHandler handler = new RssHandler(feed.getId(), feed.getLink());
			try {
				HttpClient.readXml(response.getString("RESPONSE").trim(), handler);
			} catch (Exception e) {
				Log.w(TAG, "Unable to read " + feed.getLink(), e);
				stored = false;
				continue;
			}

			// The delete is queued only after a successful parse, so a feed that fails earlier
			// keeps its old stories. Queued ahead of the inserts, it does not remove the new rows.
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			String feedId = Long.toString(feed.getId());
			operations.add(ContentProviderOperation.newDelete(storyUri)
					.withSelection("FeedID = ?", new String[] { feedId }).build());
			for (Story story : handler.getStories()) {
				// Stored as FeedsActivity stores the stories of a feed: text without markup.
				ContentValues values = new ContentValues();
				values.put("FeedID", feed.getId());
				// The non-greedy pattern removes each tag on its own: "<b>Hot</b> news" becomes
				// "Hot news".
				values.put("Title", story.getTitle().replaceAll("\\<.*?>", "").trim());
				values.put("Description", story.getSummary().replaceAll("\\<.*?>", "").trim());
				values.put("Link", story.getLink());
				values.put("PubDate", story.getDate());
				values.put("Image", story.getThumbnail());
				// Source falls back to "" when the story has no link.
				values.put("Source", story.getLink() == null ? "" : story.getLink());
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
}
