package com.dradetia.core.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.activities.callbacks.TransferCallback;
import com.dradetia.core.activities.callbacks.TransferCallback.TransferInfo;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a feed file, params[0] ("<CloudDirectory>Feeds/Feedinator/7/3/feed.json"), into the
 * local feeds tree under the same path (cache feeds/Feedinator/7/3/feed.json). A finished download
 * goes to the callback's onFailure as a TransferInfo (name the file's path, file, size the tag
 * passed as params[1], a Long); without a network the callback's onSuccess gets
 * LoadError.NoDataConnection, and a failed download calls nothing.
 */
public class DownloadTask extends AsyncTask<Object, Object, Object> {

	private static final String TAG = "DownloadTask";

	public enum LoadError {
		NoDataConnection
	}

	private TransferCallback callback;

	/**
	 * callback may be null: the file is then only fetched.
	 */
	public DownloadTask(TransferCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Context context = EventApplication.getInstance();
		if (!DisplayUtils.isNetworkAvailable(context)) {
			return LoadError.NoDataConnection;
		}
		String url = (String) params[0];
		int feeds = url.lastIndexOf("Feeds");
		String path = feeds == -1 ? url.substring(url.lastIndexOf('/') + 1) : url.substring(feeds + 5);
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		int slash = path.lastIndexOf('/');
		File directory = FileUtils.getDirectory(context, "feeds", slash == -1 ? "" : path.substring(0, slash + 1), true, true);
		File file = new File(directory, path.substring(slash + 1));
		try {
			download(url, file);
		} catch (IOException e) {
			Log.w(TAG, "Unable to fetch " + url, e);
			return null;
		}
		TransferInfo info = new TransferInfo();
		info.name = file.getPath();
		info.file = file;
		info.size = params.length > 1 && params[1] != null ? ((Long) params[1]).longValue() : 0L;
		return info;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback == null || result == null) {
			return;
		}
		if (result instanceof LoadError) {
			callback.onSuccess(result);
		} else {
			callback.onFailure(result);
		}
	}

	/**
	 * Writes the body of a 200 answer to the file, through a temporary file so that a broken
	 * download leaves the old copy.
	 */
	private static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			File partial = new File(file.getPath() + ".part");
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(partial);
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
			if (!partial.renameTo(file)) {
				throw new IOException("Unable to write " + file);
			}
		} finally {
			connection.disconnect();
		}
	}
}
