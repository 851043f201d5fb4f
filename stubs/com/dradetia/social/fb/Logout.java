/* Stand-in for the old Facebook SDK's AsyncFacebookRunner, as far as the code uses it: a logout.
 * Nothing is sent to Facebook; the session's token is dropped and the callback told at once. */
package com.dradetia.social.fb;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class Logout {

	/** The old SDK's RequestListener. */
	public interface RequestCallback {
		void onResult(String response, Object state);

		void onError(RequestException error, Object state);

		void onFileNotFound(FileNotFoundException error, Object state);

		void onIoError(IOException error, Object state);

		void onMalformedUrl(MalformedURLException error, Object state);
	}

	private final Session session;

	public Logout(Session session) {
		this.session = session;
	}

	public void execute(Context context, RequestCallback callback) {
		session.setAccessToken(null);
		session.setAccessExpires(0);
		callback.onResult("true", null);
	}
}
