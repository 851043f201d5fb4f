package com.dradetia.core.net;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.http.HttpClient;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Syncs the user's web-sync record (address params[0]) with the instance of params[1]. The
 * record's favourites, the user's schedule, become favourites in the UserData table:
 * <pre>
 * &lt;user&gt;&lt;id&gt;42&lt;/id&gt;...
 *   &lt;favorite parent_id="2" parent_type="2" instance_id="1"/&gt;
 * &lt;/user&gt;
 * </pre>
 * A favourite without instance_id belongs to every instance. The result is the XML of the local
 * votes, the body of a votes upload, or null when the record could not be read:
 * <pre>
 * &lt;votes&gt;&lt;vote parent_id="1" parent_type="2" instance_id="1"/&gt;&lt;/votes&gt;
 * </pre>
 */
public class NetworkTask extends AsyncTask<String, Integer, Object> {

	private final Context context = EventApplication.getInstance();

	private static final String TAG = "NetworkTask";
	private static final String VOTES_QUERY = "SELECT ParentID, ParentType FROM UserData WHERE Vote > 0 ORDER BY ParentType, ParentID";

	@Override
	protected Object doInBackground(String... params) {
		Bundle response = new HttpClient().sendRequest(params[0], null, null, null);
		if (response.getInt("STATUSCODE") != HttpURLConnection.HTTP_OK) {
			Log.w(TAG, "Web-sync record not read: " + response.getInt("STATUSCODE"));
			return null;
		}
		String instanceId = params.length > 1 && params[1] != null ? params[1] : "-1";
		try {
			saveFavorites(context, readFavorites(response.getString("RESPONSE"), instanceId));
			return getVotesXml(context, instanceId);
		} catch (Exception e) {
			Log.w(TAG, "Web-sync record not synced", e);
			return null;
		}
	}

	/**
	 * The { ParentID, ParentType } of each favourite of the record that belongs to the instance.
	 */
	private static List<String[]> readFavorites(String xml, final String instanceId) throws Exception {
		final List<String[]> favorites = new ArrayList<String[]>();
		HttpClient.readXml(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				String name = localName == null || localName.length() == 0 ? qName : localName;
				String instance = attributes.getValue("instance_id");
				if ("favorite".equals(name) && (instance == null || instance.equals(instanceId))) {
					favorites.add(new String[] { attributes.getValue("parent_id"), attributes.getValue("parent_type") });
				}
			}
		});
		return favorites;
	}

	/**
	 * Marks each parent as a favourite: its UserData row is updated, or added when it has none.
	 */
	private static void saveFavorites(Context context, List<String[]> favorites) {
		ContentResolver resolver = context.getContentResolver();
		String uriFormat = context.getString(ResourceIds.String.userdata_uri);
		for (String[] favorite : favorites) {
			long parentId = Long.parseLong(favorite[0].trim());
			int parentType = Integer.parseInt(favorite[1].trim());
			Uri uri = Uri.parse(String.format(uriFormat, context.getPackageName(), parentId, parentType));
			ContentValues values = new ContentValues();
			values.put("Favorite", Integer.valueOf(1));
			if (resolver.update(uri, values, null, null) == 0) {
				values.put("ParentID", Long.valueOf(parentId));
				values.put("ParentType", Integer.valueOf(parentType));
				resolver.insert(uri, values);
			}
		}
	}

	private static String getVotesXml(Context context, String instanceId) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<votes>\n");
		Cursor cursor = context.getContentResolver().query(
				Uri.parse(String.format(context.getString(ResourceIds.String.sql_uri), context.getPackageName())), null,
				VOTES_QUERY, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				xml.append("\t<vote parent_id=\"").append(cursor.getLong(0)).append("\" parent_type=\"")
						.append(cursor.getInt(1)).append("\" instance_id=\"").append(instanceId).append("\"/>\n");
			}
			cursor.close();
		}
		return xml.append("</votes>\n").toString();
	}
}
