package com.dradetia.core.net;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.db.DatabaseHelper;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a skin archive from url[0] ("<CloudDirectory>Skins/<skin>_android_<density>.zip") and
 * unpacks it into skins/<skin>/, then builds the skin's database from the defaultdb.sql it carries
 * and loads its settings. Progress is published as an Integer[] holding the percent done, then -1
 * while the files are unpacked. The result is a Boolean: true once the skin and its database are
 * ready.
 * Subclasses override either the Object forms of onProgressUpdate/onPostExecute or the typed
 * forms, which the Object forms call.
 */
public class BaseAsyncTask extends AsyncTask<String, Object, Object> {

	private final Context context = EventApplication.getInstance();

	private static final String TAG = "BaseAsyncTask";
	private static final String DATABASE_FILE = "defaultdb.sql";

	@Override
	protected Object doInBackground(String... urls) {
		if (urls.length == 0 || urls[0] == null) {
			return Boolean.FALSE;
		}
		File skinDirectory = new File(FileUtils.getDirectory(context, "skins", false, true),
				getSkinName(urls[0]));
		File archive = new File(FileUtils.getDirectory(context, "downloads", true, true),
				skinDirectory.getName() + ".zip");
		try {
			if (!download(urls[0], archive)) {
				return Boolean.FALSE;
			}
			publishProgress(new Integer[] { Integer.valueOf(-1) });
			FileUtils.unzip(new FileInputStream(archive), skinDirectory);
			return Boolean.valueOf(installDatabase(context, skinDirectory));
		} catch (IOException e) {
			Log.w(TAG, "Unable to fetch " + urls[0], e);
			return Boolean.FALSE;
		} catch (SQLiteException e) {
			Log.w(TAG, "Unable to load the database of " + urls[0], e);
			return Boolean.FALSE;
		} finally {
			archive.delete();
		}
	}

	/**
	 * A skin has its own database "<skin>.sqlite", built from the defaultdb.sql that its archive
	 * carries, and its settings come from that database's Settings table. False when the archive
	 * has no database.
	 */
	private static boolean installDatabase(Context context, File skinDirectory) throws IOException {
		File sql = new File(skinDirectory, DATABASE_FILE);
		if (!sql.isFile()) {
			Log.w(TAG, "No " + DATABASE_FILE + " in skin " + skinDirectory.getName());
			return false;
		}
		DatabaseHelper helper = new DatabaseHelper(context, skinDirectory.getName());
		try {
			helper.createDatabase(new FileInputStream(sql));
		} finally {
			helper.close();
		}
		SettingsStore.applySkin(context, skinDirectory.getName());
		return true;
	}

	/**
	 * Saves the body of a 200 answer to file. False when the answer is another status or the task
	 * is cancelled.
	 */
	private boolean download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long total = 0;
				int lastPercent = -1;
				int read;
				while ((read = in.read(buffer)) != -1) {
					if (isCancelled()) {
						return false;
					}
					out.write(buffer, 0, read);
					total += read;
					if (length > 0) {
						int percent = (int) (total * 100 / length);
						if (percent != lastPercent) {
							lastPercent = percent;
							publishProgress(new Integer[] { Integer.valueOf(percent) });
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (RuntimeException e) {
			throw new IOException(e);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The skin name is the archive name before "_android_": "Skins/blue_android_mdpi.zip" gives
	 * "blue".
	 */
	private static String getSkinName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query != -1) {
			name = name.substring(0, query);
		}
		int suffix = name.indexOf("_android_");
		if (suffix != -1) {
			return name.substring(0, suffix);
		}
		return name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		Integer[] progress = new Integer[values.length];
		for (int i = 0; i < values.length; i++) {
			progress[i] = (Integer) values[i];
		}
		onProgressUpdate(progress);
	}

	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((Boolean) result);
	}

	protected void onPostExecute(Boolean result) {
	}
}
