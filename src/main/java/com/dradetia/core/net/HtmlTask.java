package com.dradetia.core.net;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dradetia.core.http.HttpClient;
import com.dradetia.core.models.Feed;
import com.dradetia.core.models.Story;
import com.dradetia.core.parsers.RssHandler;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Fetches the link of feeds[0] and turns it into the slideshow page's script,
 * "slideshowJSON = [...];": an array of slides as in a Feedinator feed.json, each with Title,
 * Content and ImageList. A JSON array is taken as it is; an RSS or Atom feed gives one slide per
 * item with an image; an HTML page gives one slide per &lt;img&gt;, titled by its alt text. The
 * result is the script, or null when the link can't be fetched or holds no images.
 */
public class HtmlTask extends AsyncTask<Feed, Void, Object> {

	private static final String TAG = "HtmlTask";
	private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
	private static final Pattern ALT = Pattern.compile("\\balt\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

	@Override
	protected Object doInBackground(Feed... feeds) {
		if (feeds.length == 0 || feeds[0] == null || feeds[0].getLink() == null) {
			return null;
		}
		String link = feeds[0].getLink().trim();
		Bundle response = new HttpClient().sendRequest(link, null, null, null);
		if (response.getInt("STATUSCODE") != HttpURLConnection.HTTP_OK) {
			Log.w(TAG, "Unable to fetch " + link);
			return null;
		}
		String body = response.getString("RESPONSE").trim();
		try {
			ArrayNode slides;
			if (body.startsWith("[")) {
				slides = (ArrayNode) new ObjectMapper().readTree(body);
			} else if (body.startsWith("<?xml") || body.startsWith("<rss") || body.startsWith("<feed")) {
				slides = readFeed(feeds[0], body);
			} else {
				slides = readPage(link, body);
			}
			return slides.size() == 0 ? null : "slideshowJSON = " + slides.toString() + ";";
		} catch (Exception e) {
			Log.w(TAG, "Unable to read " + link, e);
			return null;
		}
	}

	/**
	 * One slide per feed item that has an image.
	 */
	private static ArrayNode readFeed(Feed feed, String body) throws Exception {
		RssHandler handler = new RssHandler(feed.getId(), feed.getLink());
		HttpClient.readXml(body, handler);

		ArrayNode slides = new ObjectMapper().createArrayNode();
		for (Story story : handler.getStories()) {
			if (story.getThumbnail() != null) {
				addSlide(slides, story.getTitle(), story.getSummary().replaceAll("\\<.*?>", "").trim(), story.getThumbnail());
			}
		}
		return slides;
	}

	/**
	 * One slide per image of the page, its address resolved against the page's.
	 */
	private static ArrayNode readPage(String link, String body) {
		ArrayNode slides = new ObjectMapper().createArrayNode();
		Matcher img = IMG.matcher(body);
		while (img.find()) {
			Matcher src = SRC.matcher(img.group());
			if (src.find()) {
				Matcher alt = ALT.matcher(img.group());
				try {
					addSlide(slides, alt.find() ? alt.group(1) : "", "", URI.create(link).resolve(src.group(1).trim()).toString());
				} catch (IllegalArgumentException e) {
					Log.w(TAG, "Skipping image " + src.group(1), e);
				}
			}
		}
		return slides;
	}

	private static void addSlide(ArrayNode slides, String title, String content, String image) {
		ObjectNode slide = slides.addObject();
		slide.put("Title", title);
		slide.put("Content", content);
		slide.putArray("ImageList").add(image);
	}
}
