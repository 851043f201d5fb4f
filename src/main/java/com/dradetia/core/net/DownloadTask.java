package com.dradetia.core.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.activities.callbacks.TransferCallback;
import com.dradetia.core.activities.callbacks.TransferCallback.TransferInfo;
import com.dradetia.core.http.HttpClient;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a feed file, params[0] ("<CloudDirectory>Feeds/Feedinator/7/3/feed.json"), into the
 * local feeds tree under the same path (cache feeds/Feedinator/7/3/feed.json). A finished download
 * goes to the callback's onSuccess as a TransferInfo (name the file's path, file, size the tag
 * passed as params[1], a Long); without a network the callback's onFailure gets
 * LoadError.NoDataConnection, and a failed download calls nothing.
 */
public class DownloadTask extends AsyncTask<Object, Object, Object> {

	private final Context context = EventApplication.getInstance();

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
			HttpClient.download(url, file);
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
			callback.onFailure(result);
		} else {
			callback.onSuccess(result);
		}
	}
}
