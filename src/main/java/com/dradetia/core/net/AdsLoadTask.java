package com.dradetia.core.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.db.DatabaseHelper;
import com.dradetia.core.http.HttpClient;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.SettingsStore;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fetches the ads of the selected instance into the Ads table. Parameters: a name and a URL
 * pattern, "<CloudDirectory>Ads/ads-%2$s.xml", filled with the name and the instance id:
 * <pre>
 * &lt;ads&gt;
 *   &lt;ad name="Sponsor" image="sponsor.png" url="https://example.org" position="0"/&gt;
 * &lt;/ads&gt;
 * </pre>
 * position 1 is an interstitial, anything else a bottom banner. The file's ads replace the
 * instance's rows. The result is a Boolean: true when the file was read and stored.
 */
public class AdsLoadTask extends AsyncTask<String, Void, Object> {

	private static final String TAG = "AdsLoadTask";

	/** The application that started the task: its databases and settings are the ones changed. */
	private final Context context = EventApplication.getInstance();

	@Override
	protected Object doInBackground(String... params) {
		if (params.length < 2 || params[1] == null) {
			return Boolean.FALSE;
		}
		String skin = SettingsStore.getSelectedSkin(context);
		long instanceId = Instance.getSelectedInstanceId(SettingsStore.loadSettings(context, skin));
		if (instanceId == -1) {
			return Boolean.FALSE;
		}

		String url = String.format(params[1], params[0], instanceId);
		Bundle response = new HttpClient().sendRequest(url, null, null, null);
		if (response.getInt("STATUSCODE") != HttpURLConnection.HTTP_OK || isCancelled()) {
			return Boolean.FALSE;
		}
		AdsHandler handler = new AdsHandler();
		try {
			HttpClient.readXml(response.getString("RESPONSE"), handler);
		} catch (Exception e) {
			Log.w(TAG, "Unable to read " + url, e);
			return Boolean.FALSE;
		}

		// Opening a missing database would make an empty one that createDatabase then keeps.
		if (!context.getDatabasePath(String.format("%1$s.sqlite", skin)).exists()) {
			return Boolean.FALSE;
		}
		DatabaseHelper helper = new DatabaseHelper(context, skin);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				db.delete("Ads", "InstanceID = ?", new String[] { Long.toString(instanceId) });
				for (ContentValues values : handler.ads) {
					values.put("InstanceID", instanceId);
					db.insertOrThrow("Ads", null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "Unable to store the ads", e);
			return Boolean.FALSE;
		} finally {
			helper.close();
		}
		context.getContentResolver().notifyChange(Uri.parse(String.format(
				context.getString(ResourceIds.String.ads_uri), context.getPackageName(), instanceId)), null);
		return Boolean.TRUE;
	}

	private static class AdsHandler extends DefaultHandler {
		final List<ContentValues> ads = new ArrayList<ContentValues>();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			String name = localName == null || localName.length() == 0 ? qName : localName;
			if (name.equals("ad")) {
				ContentValues values = new ContentValues();
				values.put("Name", attributes.getValue("name"));
				values.put("Image", attributes.getValue("image"));
				values.put("URL", attributes.getValue("url"));
				int position = 0;
				try {
					position = Integer.parseInt(String.valueOf(attributes.getValue("position")).trim());
				} catch (NumberFormatException e) {
					// A missing or odd position is a bottom banner.
				}
				values.put("Position", position);
				ads.add(values);
			}
		}
	}
}
