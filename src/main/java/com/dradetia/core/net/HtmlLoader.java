package com.dradetia.core.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dradetia.core.http.HttpClient;
import com.dradetia.core.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Downloads an HTML page, params[0], into the html cache and shows it in the web view. The page
 * ".../docs/page.html" is kept as html/page/page.html in the cache folder, the copy that
 * HTMLViewerActivity shows first on its next start. It is shown with its own address as base, so
 * that its relative links and images load from the server. A failed download leaves the cached
 * copy and the web view as they were. The activity's progress indicator is turned off at the end.
 */
public class HtmlLoader extends AsyncTask<String, Void, String> {

	private static final String TAG = "HtmlLoader";

	private final WebView webView;
	private final Context context;
	private String url;

	public HtmlLoader(WebView webView) {
		this.webView = webView;
		this.context = webView.getContext();
	}

	@Override
	protected String doInBackground(String... params) {
		url = params[0];
		// The same names as HTMLViewerActivity's: the last path segment, in a folder named after
		// it without its extension.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		int dot = fileName.lastIndexOf(".");
		File directory = FileUtils.getDirectory(context.getApplicationContext(), "html",
				dot == -1 ? fileName : fileName.substring(0, dot), true, true);
		File file = new File(directory, fileName);
		try {
			String contentType = HttpClient.download(url, file);
			return HttpClient.readText(new FileInputStream(file), getCharset(contentType));
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "Unable to fetch " + url, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String html) {
		if (context instanceof SherlockFragmentActivity) {
			((SherlockFragmentActivity) context).setSupportProgressBarIndeterminateVisibility(false);
		}
		if (html == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
	}

	/** The charset a Content-Type header names: "text/html; charset=ISO-8859-1" gives ISO-8859-1. */
	private static String getCharset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}
}
