package com.dradetia.core.net;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Brings the files of the Assets table to the device. Each row whose Downloaded value is 0 or
 * below its Version is fetched from &lt;CloudDirectory&gt;Assets/&lt;FileName&gt;: a zip is
 * unpacked into the storage folder, FileUtils.getStorageDirectory(context, true) (so
 * "weather/sunny.png" in it lands where the weather icons are read), any other file is saved there
 * as FileName. The row's Downloaded is then set to its Version (1 when Version is 0).
 * params[0], when not null, replaces the CloudDirectory setting. The result is a Boolean: true
 * when every pending file was fetched.
 */
public class CloudSyncTask extends AsyncTask<String, Void, Object> {

	private static final String TAG = "CloudSyncTask";

	/** The application that started the task: its databases and settings are the ones changed. */
	private final Context context = EventApplication.getInstance();

	@Override
	protected Object doInBackground(String... params) {
		String cloudDirectory = params.length > 0 ? params[0] : null;
		if (cloudDirectory == null) {
			cloudDirectory = SettingsStore.getSelectedSettings(context)
					.getString("CloudDirectory", "");
		}
		if (cloudDirectory.length() == 0) {
			return Boolean.FALSE;
		}

		Resources res = context.getResources();
		ContentResolver resolver = context.getContentResolver();
		String packageName = context.getPackageName();
		Cursor assets;
		try {
			assets = resolver.query(Uri.parse(String.format(res.getString(ResourceIds.String.assets_uri), packageName)),
					res.getStringArray(ResourceIds.Projection.assets_projection),
					"Downloaded = 0 OR Downloaded < Version", null, null);
		} catch (RuntimeException e) {
			Log.w(TAG, "Unable to read the Assets table", e);
			return Boolean.FALSE;
		}
		if (assets == null) {
			return Boolean.FALSE;
		}

		boolean complete = true;
		try {
			File root = FileUtils.getStorageDirectory(context, true);
			while (assets.moveToNext() && !isCancelled()) {
				long id = assets.getLong(assets.getColumnIndex("_id"));
				String fileName = assets.getString(assets.getColumnIndex("FileName"));
				int version = assets.getInt(assets.getColumnIndex("Version"));
				if (fileName == null || fileName.length() == 0) {
					continue;
				}
				try {
					fetch(cloudDirectory + "Assets/" + fileName, root, fileName);
				} catch (IOException e) {
					Log.w(TAG, "Unable to fetch " + fileName, e);
					complete = false;
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("Downloaded", Math.max(version, 1));
				resolver.update(Uri.parse(String.format(res.getString(ResourceIds.String.asset_uri), packageName, id)),
						values, null, null);
			}
		} catch (RuntimeException e) {
			// The database can change under the task, as when another skin is opened meanwhile.
			Log.w(TAG, "Unable to update the Assets table", e);
			complete = false;
		} finally {
			assets.close();
		}
		return Boolean.valueOf(complete && !isCancelled());
	}

	private static void fetch(String url, File root, String fileName) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Status " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			if (fileName.toLowerCase().endsWith(".zip")) {
				FileUtils.unzip(in, root);
				return;
			}
			File file = new File(root, fileName);
			if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
				in.close();
				throw new IOException("File outside the folder: " + fileName);
			}
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (RuntimeException e) {
			throw new IOException(e);
		} finally {
			connection.disconnect();
		}
	}
}
