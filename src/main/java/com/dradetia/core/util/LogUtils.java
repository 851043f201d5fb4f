package com.dradetia.core.util;

import android.util.Log;

/**
 * Logging under a tag named after the class.
 */
public class LogUtils {

	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static void log(String tag, String message) {
		Log.v(tag, message);
	}

	public static void logError(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
