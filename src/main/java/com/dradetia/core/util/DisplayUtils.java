package com.dradetia.core.util;

import android.app.Activity;
import android.app.Application;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentActivity;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.callbacks.DialogCallback;
import com.dradetia.core.fragments.dialogs.ScheduleAlarmDialog;
import com.dradetia.core.fragments.dialogs.ScheduleCalendarDialog;
import com.dradetia.core.holders.FavoriteHolder;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.menu.ModuleFlags;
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
	 * Reads only the size of the image file into opts (with inJustDecodeBounds set); a missing
	 * file throws.
	 */
	public static void decodeBounds(String path, BitmapFactory.Options opts) throws FileNotFoundException {
		FileInputStream stream = new FileInputStream(path);
		try {
			BitmapFactory.decodeStream(stream, null, opts);
		} finally {
			FileUtils.closeQuietly(stream);
		}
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
	 * Copies everything the input holds to the output; closes neither.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * The points of the whole scavenger hunt of the selected skin and instance: the sum of its
	 * items' PointValue; 0 when it has none.
	 */
	public static int getMaxScore() {
		Context context = EventApplication.getInstance();
		SettingsStore settings = SettingsStore.getSelectedSettings(context);
		Cursor cursor = context.getContentResolver().query(
				Uri.parse(String.format(context.getString(ResourceIds.String.scavenger_list_uri),
						context.getPackageName(), Instance.getSelectedInstanceId(settings))),
				context.getResources().getStringArray(ResourceIds.Projection.scavenger_list_projection),
				null, null, context.getString(ResourceIds.String.scavenger_list_sort));
		int score = 0;
		if (cursor != null) {
			// The list joins the completions, so an item is counted once by its id.
			Set<Long> counted = new HashSet<Long>();
			while (cursor.moveToNext()) {
				if (counted.add(cursor.getLong(cursor.getColumnIndex("_id")))) {
					score += cursor.getInt(cursor.getColumnIndex("PointValue"));
				}
			}
			cursor.close();
		}
		return score;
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
	 * Sets the push service up when the skin has its UrbanAirshipKey and UrbanAirshipSecret: pushed
	 * messages go to IntentReceiver, which follows the screen in front. Push itself is turned on
	 * only by the user's yes to PushRegistrationDialogFragment.
	 */
	public static void setupPush(Application application, SettingsStore settings) {
		if (!StringUtils.isEmpty(settings.getString("UrbanAirshipKey", null))
				&& !StringUtils.isEmpty(settings.getString("UrbanAirshipSecret", null))) {
			com.dradetia.core.receivers.IntentReceiver.watch(application);
			com.urbanairship.push.d.b().a(com.dradetia.core.receivers.IntentReceiver.class);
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

	/**
	 * The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits; equal texts give equal
	 * hashes (a record id that does not show the parts it is made of).
	 */
	public static String hash(String text) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Pixels for a size in density-independent pixels on this screen.
	 */
	public static int dipToPixels(int dips, Context context) {
		return Math.round(dips * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The time zone named by the row's TimeZone column; the device's zone when the row has none.
	 */
	public static TimeZone getTimeZone(Cursor cursor) {
		int index = cursor.getColumnIndex("TimeZone");
		String id = index == -1 ? null : cursor.getString(index);
		return StringUtils.isEmpty(id) ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
	}

	/**
	 * Marks the item a favorite in its UserData row. Then, for an item that starts later and from
	 * a screen that can show dialogs, offers a reminder (module flag RemindersEnabled, setting
	 * alerts_reminders) and after it a calendar entry (CalendarItemsEnabled, alerts_calendar).
	 * Ticking "Don't ask again" turns the offer's setting off.
	 */
	public static void addFavorite(Context context, SettingsStore settings, FavoriteHolder holder,
			DataType dataType, int index) {
		saveFavorite(context, holder, dataType, 1);
		if (context instanceof FragmentActivity && holder.startTime > System.currentTimeMillis()) {
			offerReminder((FragmentActivity) context, settings, holder, dataType, index);
		}
	}

	/**
	 * Clears the item's favorite in its UserData row and drops its reminder.
	 */
	public static void removeFavorite(Context context, SettingsStore settings, FavoriteHolder holder,
			DataType dataType, int index) {
		saveFavorite(context, holder, dataType, 0);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(reminderIntent(context, holder, dataType));
	}

	private static void saveFavorite(Context context, FavoriteHolder holder, DataType dataType, int favorite) {
		Uri uri = Uri.parse(String.format(context.getString(ResourceIds.String.userdata_uri), context.getPackageName(),
				holder.id, dataType.getValue()));
		ContentValues values = new ContentValues();
		values.put("Favorite", favorite);
		if (context.getContentResolver().update(uri, values, null, null) == 0) {
			values.put("ParentID", holder.id);
			values.put("ParentType", dataType.getValue());
			context.getContentResolver().insert(uri, values);
		}
	}

	private static void offerReminder(final FragmentActivity activity, final SettingsStore settings,
			final FavoriteHolder holder, final DataType dataType, final int index) {
		if (!SettingsStore.isEnabled(dataType, index, ModuleFlags.RemindersEnabled)
				|| !settings.getBoolean("alerts_reminders", true)) {
			offerCalendarEntry(activity, settings, holder, dataType, index);
			return;
		}
		ScheduleAlarmDialog dialog = ScheduleAlarmDialog.newInstance(
				activity.getString(ResourceIds.String.remind_me_dialog_title),
				activity.getString(ResourceIds.String.remind_me_dialog_message),
				activity.getString(ResourceIds.String.remind_me_dialog_positive),
				activity.getString(ResourceIds.String.remind_me_dialog_negative));
		dialog.setAlarm(holder.startTime - REMINDER_LEAD, holder.id);
		dialog.setListener(new FavoriteDialogCallback() {
			@Override
			public void onRange(long alarmTime, long alarmId, boolean dontAsk) {
				AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
				alarms.set(AlarmManager.RTC_WAKEUP, alarmTime, reminderIntent(activity, holder, dataType));
				if (dontAsk) {
					settings.edit().putBoolean("alerts_reminders", false).commit();
				}
				offerCalendarEntry(activity, settings, holder, dataType, index);
			}

			@Override
			public void onToggle(boolean dontAsk) {
				if (dontAsk) {
					settings.edit().putBoolean("alerts_reminders", false).commit();
				}
				offerCalendarEntry(activity, settings, holder, dataType, index);
			}
		});
		dialog.show(activity.getSupportFragmentManager(), "reminder");
	}

	private static void offerCalendarEntry(final FragmentActivity activity, final SettingsStore settings,
			FavoriteHolder holder, DataType dataType, int index) {
		if (!SettingsStore.isEnabled(dataType, index, ModuleFlags.CalendarItemsEnabled)
				|| !settings.getBoolean("alerts_calendar", true)) {
			return;
		}
		ScheduleCalendarDialog dialog = ScheduleCalendarDialog.newInstance(
				activity.getString(ResourceIds.String.calendar_dialog_title),
				activity.getString(ResourceIds.String.calendar_dialog_message),
				activity.getString(ResourceIds.String.calendar_dialog_positive),
				activity.getString(ResourceIds.String.calendar_dialog_negative));
		dialog.setEvent(holder.id, holder.startTime, holder.endTime, holder.location, holder.name, holder.description);
		dialog.setListener(new FavoriteDialogCallback() {
			@Override
			public void onRecord(long id, long startTime, long endTime, String location, String title,
					String description, boolean dontAsk) {
				if (dontAsk) {
					settings.edit().putBoolean("alerts_calendar", false).commit();
				}
				Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
						.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
						.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime > startTime ? endTime : startTime)
						.putExtra(CalendarContract.Events.TITLE, title)
						.putExtra(CalendarContract.Events.DESCRIPTION, description)
						.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LogUtils.logError("DisplayUtils", "No calendar application");
				}
			}

			@Override
			public void onToggle(boolean dontAsk) {
				if (dontAsk) {
					settings.edit().putBoolean("alerts_calendar", false).commit();
				}
			}
		});
		dialog.show(activity.getSupportFragmentManager(), "calendar");
	}

	/** A reminder comes this long before the item starts. */
	private static final long REMINDER_LEAD = 15 * 60 * 1000L;

	/**
	 * The reminder of an item: it opens the app. One per item and type.
	 */
	private static PendingIntent reminderIntent(Context context, FavoriteHolder holder, DataType dataType) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null) {
			launch = new Intent().setPackage(context.getPackageName());
		}
		return PendingIntent.getActivity(context, dataType.getValue() * 100000 + holder.id, launch,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * The answers of the favorite prompts; the ones a prompt does not give are ignored.
	 */
	private abstract static class FavoriteDialogCallback implements DialogCallback {
		@Override
		public void onCancel() {
		}

		@Override
		public void onDialogPositiveSelected(View view) {
		}

		@Override
		public void onDialogNegativeSelected(View view) {
		}

		@Override
		public void onAction() {
		}

		@Override
		public void onOption(int which) {
		}

		@Override
		public void onToggle(boolean enabled) {
		}

		@Override
		public void onRange(long left, long right, boolean enabled) {
		}

		@Override
		public void onRecord(long id, long startTime, long endTime, String location, String title,
				String description, boolean enabled) {
		}
	}
}
