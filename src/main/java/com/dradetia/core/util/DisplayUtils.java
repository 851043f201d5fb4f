package com.dradetia.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dradetia.core.menu.DataType;
import com.dradetia.core.models.Instance;
import com.google.analytics.tracking.android.ae;

/**
 * Helpers for screens: releasing views, tracking, push set-up and the SQL of data lists.
 */
public class DisplayUtils {

	public static String getTableName(DataType dataType) {
		switch (dataType) {
			case Event:
				return "Events";
			case Item:
				return "Items";
			case SubItem:
				return "SubItems";
			case Location:
				return "Locations";
			case Vendor:
				return "Vendors";
			case VendorItem:
				return "VendorItems";
			case Sponsor:
				return "Sponsors";
			case List:
				return "Lists";
			case FeaturedContent:
				return "Featured";
			default:
				return "";
		}
	}

	/**
	 * Joins a data table to Instances; events belong to an instance through their location.
	 */
	public static String getInstanceJoin(DataType dataType) {
		if (dataType == DataType.Event) {
			return " LEFT JOIN Locations ON Events.LocationID = Locations._id LEFT JOIN Instances ON Locations.InstanceID = Instances._id";
		}
		return " LEFT JOIN Instances ON " + getTableName(dataType) + ".InstanceID = Instances._id";
	}

	/**
	 * Events and items meet through Participants; other rows name their parent in a column.
	 */
	public static String getParentJoin(DataType dataType, DataType parentType) {
		if (dataType == DataType.Event && parentType == DataType.Item) {
			return " JOIN Participants ON Events._id = Participants.EventID";
		}
		if (dataType == DataType.Item && parentType == DataType.Event) {
			return " JOIN Participants ON Items._id = Participants.ItemID";
		}
		return "";
	}

	/**
	 * The rows under one parent: "SubItems.ItemID = 3", "Events.LocationID = 2".
	 */
	public static String getParentWhere(DataType dataType, DataType parentType, int parentId) {
		if (dataType == DataType.Event && parentType == DataType.Item) {
			return "Participants.ItemID = " + parentId;
		}
		if (dataType == DataType.Item && parentType == DataType.Event) {
			return "Participants.EventID = " + parentId;
		}
		return getTableName(dataType) + "." + parentType.name() + "ID = " + parentId;
	}

	/**
	 * Scales a size in a skin image to the screen. Skins are drawn for a screen 320 pixels wide
	 * (mdpi, only at 160 dpi) or 640 pixels wide (xhdpi, every other density).
	 */
	public static int scaleToScreen(int pixels, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float skinWidth = metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM ? 320f : 640f;
		return Math.round(pixels * metrics.widthPixels / skinWidth);
	}

	/**
	 * Opens a web address in the browser. An empty address opens nothing; one without a scheme is
	 * taken as http.
	 */
	public static void openUrl(Context context, String url) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		Uri uri = Uri.parse(url.trim());
		if (uri.getScheme() == null) {
			uri = Uri.parse("http://" + url.trim());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Outside an activity the browser needs a task of its own.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtils.logError("DisplayUtils", "No application can open " + uri);
		}
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Tells the user in a short toast that the network is needed and missing.
	 */
	public static void showNoConnectionMessage(Context context) {
		Toast.makeText(context, "No network connection. Please connect and try again.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Readies a skinned screen's window: full colour depth and dithering, so that the skin's
	 * gradients draw without banding.
	 */
	public static void prepareWindow(Activity activity) {
		activity.getWindow().setFormat(PixelFormat.RGBA_8888);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}

	/**
	 * Drops the drawables and children of a view tree, so that a closed screen frees its images.
	 */
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}

	/**
	 * Starts Google Analytics for the skin's key and the selected instance, when the skin has a
	 * key.
	 */
	public static void setupTracking(Activity activity, SettingsStore settings) {
		String key = settings.getString("GoogleAnalyticsAPIKey", null);
		if (!StringUtils.isEmpty(key)) {
			ae.a().a(activity, key, Instance.getSelectedInstanceId(settings));
		}
	}

	/**
	 * Turns push messages on when the user has accepted them (PushStatus 1).
	 */
	public static void setupPush(Application application, SettingsStore settings) {
		if (settings.getInt("PushStatus", 0) == 1) {
			com.urbanairship.push.d.d();
		}
	}

	/**
	 * Push messages that are on sound and vibrate.
	 */
	public static void setupPushChannel(SettingsStore settings) {
		if (settings.getInt("PushStatus", 0) == 1) {
			com.urbanairship.push.g preferences = com.urbanairship.push.d.b().h();
			preferences.b(true);
			preferences.c(true);
		}
	}

	/**
	 * Registers the selected instance for push messages when the user has accepted them
	 * (PushStatus 1). The push service keeps no per-instance state, so this turns push on.
	 */
	public static void registerPush(SettingsStore settings) {
		if (settings.getInt("PushStatus", 0) == 1) {
			com.urbanairship.push.d.d();
		}
	}
}
