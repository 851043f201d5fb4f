/*
 * Downloads the weather XML, parses it with the nested SAX handler and writes the result through
 * the content provider. doInBackground makes the request and hands the body to WeatherHandler,
 * which tracks element depth to build one ContentValues per day and records each distinct instance
 * id in first-seen order. It then deletes and refills the rows one instance at a time. Every
 * failure path returns false, and the untyped onPostExecute forwards to the Boolean overload,
 * which subclasses override.
 */
package com.dradetia.core.net;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.http.HttpClient;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.SettingsStore;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fetches the weather feed at url[0] (CloudDirectory + "Feeds/weather.xml") into the WeatherItems
 * table. Each element under the root is one day; its child elements named after WeatherItems
 * columns give the values:
 * <pre>
 * &lt;weather&gt;
 *   &lt;day&gt;&lt;InstanceID&gt;1&lt;/InstanceID&gt;&lt;Day&gt;1700000000&lt;/Day&gt;&lt;Location&gt;Springfield&lt;/Location&gt;
 *     &lt;Icon&gt;sunny&lt;/Icon&gt;&lt;TempHigh&gt;20&lt;/TempHigh&gt;&lt;TempLow&gt;12&lt;/TempLow&gt;...&lt;/day&gt;
 * &lt;/weather&gt;
 * </pre>
 * A day without InstanceID belongs to the selected instance. The rows of every instance in the
 * feed are replaced. The result is a Boolean: true when the feed was read and stored.
 */
public class FeedTask extends AsyncTask<String, Void, Object> {

	/**
	 * The application instance, taken when the task is built, supplies the resolver, the URI
	 * string and the selected settings.
	 */
	private final Context context = EventApplication.getInstance();

	private static final String TAG = "FeedTask";

	/**
	 * Only child elements with these names become column values; any other field element of a day
	 * is dropped.
	 */
	private static final List<String> COLUMNS = Arrays.asList("ID", "InstanceID", "Day", "Location",
			"ImageURL", "Icon", "SkyIcon", "TempHigh", "TempLow", "Precipitation", "HeatIndex",
			"WindChill", "Summary", "Detail", "Active");

	@Override
	protected Object doInBackground(String... urls) {
		if (urls.length == 0 || urls[0] == null) {
			return Boolean.FALSE;
		}
		Bundle response = new HttpClient().sendRequest(urls[0], null, null, null);
		// Cancellation is checked after the blocking request, so a task cancelled while fetching
		// stops before parsing or storing anything.
		if (response.getInt("STATUSCODE") != HttpURLConnection.HTTP_OK || isCancelled()) {
			return Boolean.FALSE;
		}

		SettingsStore settings = SettingsStore.getSelectedSettings(context);
		// Days without their own InstanceID fall back to the selected instance's id as text, so a
		// selected id of 5 gives "5".
		WeatherHandler handler = new WeatherHandler(Instance.getSelectedInstanceId(settings));
		try {
			HttpClient.readXml(response.getString("RESPONSE"), handler);
		} catch (Exception e) {
			Log.w(TAG, "Unable to read the weather feed", e);
			return Boolean.FALSE;
		}

		ContentResolver resolver = context.getContentResolver();
		String uriFormat = context.getString(ResourceIds.String.weather_uri);
		try {
			// Each instance's old rows are deleted before its days are inserted, and an instance
			// absent from the feed keeps its rows. A failure part way leaves the instances already
			// handled replaced and returns false.
			for (String instanceId : handler.getInstanceIds()) {
				Uri uri = Uri.parse(String.format(uriFormat, context.getPackageName(), instanceId));
				resolver.delete(uri, "InstanceID = ?", new String[] { instanceId });
				for (ContentValues values : handler.getDays()) {
					if (instanceId.equals(values.getAsString("InstanceID"))) {
						resolver.insert(uri, values);
					}
				}
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "Unable to store the weather feed", e);
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground only returns Booleans, so this cast holds.
		onPostExecute((Boolean) result);
	}

	protected void onPostExecute(Boolean result) {
	}

	/**
	 * Collects one ContentValues per element under the root.
	 */
	private static class WeatherHandler extends DefaultHandler {
		private final String defaultInstanceId;
		private final List<ContentValues> days = new ArrayList<ContentValues>();
		private final Set<String> instanceIds = new LinkedHashSet<String>();
		private final StringBuilder text = new StringBuilder();
		private ContentValues day;
		private int depth;

		WeatherHandler(long selectedInstanceId) {
			defaultInstanceId = Long.toString(selectedInstanceId);
		}

		List<ContentValues> getDays() {
			return days;
		}

		Set<String> getInstanceIds() {
			return instanceIds;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			// Depth 1 is the root, 2 a day and 3 a field. In
			// <weather><day><Icon>sunny</Icon></day>, Icon ends at depth 3 and puts Icon=sunny,
			// then day ends at depth 2 and is stored.
			depth++;
			if (depth == 2) {
				day = new ContentValues();
			}
			// Clearing here keeps whitespace between elements out of the next field's value.
			text.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// The parser may split one value over several calls, so text is appended until the
			// element ends.
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String name = localName == null || localName.length() == 0 ? qName : localName;
			if (depth == 3 && day != null && COLUMNS.contains(name)) {
				day.put(name, text.toString().trim());
			} else if (depth == 2 && day != null) {
				// A missing or empty InstanceID gets the default before the id is recorded, so
				// every stored day has one and it matches a key of instanceIds.
				if (!day.containsKey("InstanceID") || day.getAsString("InstanceID").length() == 0) {
					day.put("InstanceID", defaultInstanceId);
				}
				instanceIds.add(day.getAsString("InstanceID"));
				days.add(day);
				day = null;
			}
			text.setLength(0);
			// Depth drops last, so the checks above see the ended element's own depth.
			depth--;
		}
	}
}
