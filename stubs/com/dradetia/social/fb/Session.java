/* Stand-in for the Facebook SDK's session (the old SDK's Facebook class, renamed; the code also
 * writes it com.dradetia.facebook.sdk.Session, pointed here). Facebook sign-in is a service that is
 * not rebuilt: authorize reports that sign-in is not available here and the session stays closed.
 * The session keeps the token and expiry that the project's fb.SessionStore saves and restores. */
package com.dradetia.social.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Session {

	/** Message of the error that every sign-in attempt reports. */
	public static final String SIGN_IN_UNAVAILABLE = "Facebook sign-in is not available here.";

	/** The old SDK's DialogListener. */
	public interface AuthListener {
		void onSuccess(Bundle values);

		void onError(RequestException error);

		void onAuthError(LoginException error);

		void onCancel();
	}

	private String accessToken;
	private long accessExpires;

	/** The app id names the app to Facebook, which is not reached here. */
	public Session(String appId) {
	}

	/** True with a token that has not expired (an expiry of 0 never expires). */
	public boolean isOpened() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, AuthListener listener) {
		authorize(activity, permissions, 0, listener);
	}

	/** Reports at once, in the log and through onAuthError, that sign-in is not available. */
	public void authorize(Activity activity, String[] permissions, int activityCode, AuthListener listener) {
		Log.i("Facebook", SIGN_IN_UNAVAILABLE);
		listener.onAuthError(new LoginException(SIGN_IN_UNAVAILABLE));
	}

	/** No sign-in activity is ever started, so there is no result to take. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}
}
