package com.dradetia.core.net;

import android.os.AsyncTask;

import com.dradetia.core.http.HttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Posts a feedback form. The nine values are the form's address followed by the event name,
 * platform, app version, subject, e-mail, comment, Android version and device; they are sent as
 * the fields of FIELDS, form-encoded. The result is the HTTP status as an Integer (0 when the
 * server could not be reached).
 */
public class FormSubmitTask extends AsyncTask<String, Integer, Object> {

	private static final String[] FIELDS = { "event", "platform", "version", "subject", "email", "comment",
			"os", "device" };

	@Override
	protected Object doInBackground(String... values) {
		StringBuilder form = new StringBuilder();
		try {
			for (int i = 0; i < FIELDS.length; i++) {
				if (i > 0) {
					form.append('&');
				}
				String value = i + 1 < values.length && values[i + 1] != null ? values[i + 1] : "";
				form.append(FIELDS[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return Integer.valueOf(new HttpClient().sendRequest(values[0], null, null, form.toString()).getInt("STATUSCODE"));
	}
}
