package com.dradetia.core.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dradetia.core.http.HttpClient;
import com.dradetia.core.util.SettingsStore;

import java.net.HttpURLConnection;

/**
 * Fetches the app's config XML, CloudDirectory + "Config/config-android.xml", and hands its text
 * to the callback: null when the server could not be reached or did not answer 200.
 */
public class AppConfigTask extends AsyncTask<Void, Void, String> {

	/**
	 * Called on the UI thread with the config XML, or null.
	 */
	public interface ConfigCallback {
		void onConfig(String xml);
	}

	private static final String CONFIG_PATH = "Config/config-android.xml";

	private final Context context;
	private final String cloudDirectory;
	private ConfigCallback callback;

	public AppConfigTask(Context context, SettingsStore settings) {
		this.context = context.getApplicationContext();
		this.cloudDirectory = settings.getString("CloudDirectory", "");
	}

	public void setCallback(ConfigCallback callback) {
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		if (cloudDirectory.length() == 0 || context == null) {
			return null;
		}
		Bundle response = new HttpClient().sendRequest(cloudDirectory + CONFIG_PATH, null, null, null);
		if (response.getInt("STATUSCODE") != HttpURLConnection.HTTP_OK) {
			return null;
		}
		return response.getString("RESPONSE");
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onConfig(result);
		}
	}
}
