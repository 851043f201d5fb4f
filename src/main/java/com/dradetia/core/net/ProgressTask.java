package com.dradetia.core.net;

import android.os.AsyncTask;

import com.dradetia.core.http.HttpClient;

/**
 * Uploads web-sync data: posts the XML of params[1] to the address of params[0]. The result is the
 * HTTP status as an Integer; 0 when there is no XML to send or the server could not be reached.
 */
public class ProgressTask extends AsyncTask<String, Integer, Object> {

	@Override
	protected Object doInBackground(String... params) {
		if (params.length < 2 || params[1] == null) {
			return Integer.valueOf(0);
		}
		return Integer.valueOf(new HttpClient().sendRequest(params[0], null, null, params[1]).getInt("STATUSCODE"));
	}
}
