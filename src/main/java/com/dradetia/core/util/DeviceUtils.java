package com.dradetia.core.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the device.
 */
public class DeviceUtils {

	/**
	 * The device's Android id, or null when it has none.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
