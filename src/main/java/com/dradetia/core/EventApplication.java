package com.dradetia.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base application of an event guide. It keeps the running instance for code without a context,
 * names the bundled skin and sets up the image loader.
 */
public class EventApplication extends Application {

	private static EventApplication instance;
	private static String applicationId;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getInstance() {
		return instance;
	}

	/**
	 * The bundled skin is named after the last part of the package, so "com.obvavia.fawg" ships
	 * the skin "fawg" in res/raw skin_fawg_android_mdpi and skin_fawg_android_xhdpi.
	 */
	public static String getSkinName() {
		String packageName = instance.getPackageName();
		return packageName.substring(packageName.lastIndexOf('.') + 1);
	}

	public static String getAppKey() {
		return applicationId;
	}

	protected void setApplicationId(String id) {
		applicationId = id;
	}

	/**
	 * Crash reports are only sent for a release build of the given package.
	 */
	protected boolean shouldInitCrashReporting(String packageName) {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
