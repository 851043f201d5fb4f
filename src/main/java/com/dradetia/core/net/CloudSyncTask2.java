package com.dradetia.core.net;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.http.HttpClient;
import com.dradetia.core.util.DeviceUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a copy of the user's own data (the favorites, votes and ratings of table UserData) in the
 * cloud: prepare() reads the rows, execute(cloudDirectory) posts them as a JSON array of
 * {"ParentID", "ParentType", "Favorite", "Vote", "Rating"} to
 * &lt;cloudDirectory&gt;UserData/&lt;skin&gt;-&lt;device id&gt;.json. The result is true when the
 * server took them; nothing is sent without a cloud directory.
 */
public class CloudSyncTask2 extends AsyncTask<String, Void, Boolean> {

	private static final String TAG = "CloudSyncTask2";

	private final Context context;
	private String userData;
	private String name;

	public CloudSyncTask2(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Reads the rows to send; call before execute.
	 */
	public void prepare() {
		JSONArray rows = new JSONArray();
		Uri sql = Uri.parse(String.format(context.getString(ResourceIds.String.sql_uri), context.getPackageName()));
		Cursor cursor = context.getContentResolver().query(sql, null,
				"SELECT ParentID, ParentType, Favorite, Vote, Rating FROM UserData", null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					JSONObject row = new JSONObject();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						row.put(cursor.getColumnName(i), cursor.isNull(i) ? JSONObject.NULL : cursor.getLong(i));
					}
					rows.put(row);
				}
			} catch (JSONException e) {
				Log.w(TAG, "Unable to read the user data", e);
			} finally {
				cursor.close();
			}
		}
		userData = rows.toString();
		String device = DeviceUtils.getDeviceId(context);
		name = SettingsStore.getSelectedSkin(context) + "-" + (StringUtils.isEmpty(device) ? "device" : device);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String cloudDirectory = params.length > 0 ? params[0] : null;
		if (userData == null || StringUtils.isEmpty(cloudDirectory)) {
			return Boolean.FALSE;
		}
		int status = new HttpClient().sendRequest(cloudDirectory + "UserData/" + name + ".json", null, null, userData)
				.getInt("STATUSCODE");
		return Boolean.valueOf(status >= 200 && status < 300);
	}
}
