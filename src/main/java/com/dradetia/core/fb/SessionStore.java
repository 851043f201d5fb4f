package com.dradetia.core.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradetia.social.fb.Session;

/**
 * Keeps the Facebook session's token and its expiry in the app's own preferences, so that a
 * sign-in lasts across starts.
 */
public class SessionStore {

	private static final String PREFERENCES = "facebook-session";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	/**
	 * Saves the session's token and expiry.
	 */
	public static boolean save(Session session, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, session.getAccessToken());
		editor.putLong(EXPIRES, session.getAccessExpires());
		return editor.commit();
	}

	/**
	 * Gives the session the saved token and expiry; true when it is then open.
	 */
	public static boolean restore(Session session, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		session.setAccessToken(preferences.getString(TOKEN, null));
		session.setAccessExpires(preferences.getLong(EXPIRES, 0));
		return session.isOpened();
	}

	/**
	 * Forgets the saved token and expiry.
	 */
	public static void clear(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
