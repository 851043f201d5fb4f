/*
 * Background task that sends an HTTP request and pulls out the text between the first <id> and
 * </id> tags of the response body. The three string parameters are passed straight to
 * HttpClient.sendRequest, and the returned Bundle carries the status under STATUSCODE and the body
 * under RESPONSE. The result is null when the status is not 200 or no <id> tag appears.
 */
package com.dradetia.core.net;

import android.os.AsyncTask;
import android.os.Bundle;

import com.dradetia.core.http.HttpClient;

import java.net.HttpURLConnection;

public class IdFetchTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return fetchId(params);
		}

		/**
		 * Needs at least three params, because indices 0 to 2 are read. For example, a 200
		 * response "<r><id>42</id></r>" yields "42".
		 */
		protected String fetchId(String... params) {
			String id = null;
			Bundle bundle = new HttpClient().sendRequest(params[0], params[1], params[2], null);

			if (bundle.getInt("STATUSCODE") == HttpURLConnection.HTTP_OK) {
				String response = bundle.getString("RESPONSE");
				int idStart = response.indexOf("<id>");
				if (idStart != -1) {
					// The 4 skips the length of "<id>"; the end index comes from the first "</id>"
					// in the whole response.
					id = response.substring(idStart + 4,
							response.indexOf("</id>"));
				}
			}

			return id;
		}
	}
