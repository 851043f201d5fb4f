package com.dradetia.core.net;

import android.os.AsyncTask;
import android.util.Log;

import com.dradetia.core.activities.callbacks.TransferCallback;
import com.dradetia.core.activities.callbacks.TransferCallback.TransferInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a downloaded feed.json (params[0], a File) into the slideshow page's script,
 * "slideshowJSON = <feed>;", in the background. The result is a TransferInfo holding the script
 * as name, the feed file and, as size, the tag passed as params[1] (a Long); it goes to the
 * callback's onSuccess. A file that can't be read
 * gives no result and no call.
 */
public class AsyncLoadTask extends AsyncTask<Object, Object, Object> {

	private static final String TAG = "AsyncLoadTask";

	private TransferCallback callback;

	/**
	 * callback may be null: the feed is then read for nobody.
	 */
	public AsyncLoadTask(TransferCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadFeedImage(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onFeedParsed((TransferInfo) result);
	}

	/**
	 * Builds the result from params[0], the feed file, and params[1], the tag; null when the file
	 * can't be read.
	 */
	protected TransferInfo loadFeedImage(Object... params) {
		File feed = (File) params[0];
		try {
			TransferInfo info = new TransferInfo();
			info.name = "slideshowJSON = " + readText(feed) + ";";
			info.file = feed;
			info.size = params.length > 1 && params[1] != null ? ((Long) params[1]).longValue() : 0L;
			return info;
		} catch (IOException e) {
			Log.w(TAG, "Unable to read " + feed, e);
			return null;
		}
	}

	/**
	 * Hands a result on to the callback; null is dropped.
	 */
	protected void onFeedParsed(TransferInfo info) {
		if (info != null && callback != null) {
			callback.onSuccess(info);
		}
	}

	private static String readText(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			Reader reader = new InputStreamReader(in, "UTF-8");
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[4096];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				text.append(buffer, 0, read);
			}
			return text.toString().trim();
		} finally {
			in.close();
		}
	}
}
