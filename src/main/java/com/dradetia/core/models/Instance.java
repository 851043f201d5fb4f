package com.dradetia.core.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.fragments.dialogs.PasswordDialogFragment;
import com.dradetia.core.util.SettingsStore;

/**
 * One row of the Instances table: an event the guide can show. The selected instance is kept in
 * the skin's settings.
 */
public class Instance {

	private static final String SELECTED_ID = "Selected_InstanceID";
	private static final String SELECTED_NAME = "Selected_InstanceName";
	private static final String SELECTED_TIME_ZONE = "Selected_InstanceTimeZone";

	private long id;
	private String name;
	private String timeZone;
	private String password;

	public static Instance fromCursor(Cursor cursor) {
		Instance instance = new Instance();
		instance.id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
		instance.name = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
		instance.timeZone = cursor.getString(cursor.getColumnIndexOrThrow("TimeZone"));
		instance.password = cursor.getString(cursor.getColumnIndexOrThrow("Password"));
		return instance;
	}

	private static Uri getInstancesUri(Context context) {
		return Uri.parse(String.format(context.getString(ResourceIds.String.instances_uri), context.getPackageName()));
	}

	/**
	 * Every active instance, in the order of instances_sort.
	 */
	public static Cursor queryAllInstances(Context context) {
		Resources resources = context.getResources();
		return context.getContentResolver().query(getInstancesUri(context),
				resources.getStringArray(ResourceIds.Projection.instances_projection), null, null,
				resources.getString(ResourceIds.String.instances_sort));
	}

	public static Loader<Cursor> createAllInstancesLoader(Context context) {
		Resources resources = context.getResources();
		return new CursorLoader(context, getInstancesUri(context),
				resources.getStringArray(ResourceIds.Projection.instances_projection), null, null,
				resources.getString(ResourceIds.String.instances_sort));
	}

	/**
	 * The saved instance, or null when none is saved or it is no longer active.
	 */
	public static Instance loadSelectedInstance(Context context, SettingsStore settings) {
		long selectedId = getSelectedInstanceId(settings);
		if (selectedId < 0) {
			return null;
		}
		Resources resources = context.getResources();
		Cursor cursor = context.getContentResolver().query(
				Uri.parse(String.format(resources.getString(ResourceIds.String.instance_uri), context.getPackageName(), selectedId)),
				resources.getStringArray(ResourceIds.Projection.instances_projection), null, null, null);
		try {
			return cursor.moveToFirst() ? fromCursor(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public static long getSelectedInstanceId(SettingsStore settings) {
		return settings.getLong(SELECTED_ID, -1);
	}

	public static String getSelectedInstanceName(SettingsStore settings) {
		return settings.getString(SELECTED_NAME, null);
	}

	public static String getSelectedInstanceTimeZone(SettingsStore settings) {
		return settings.getString(SELECTED_TIME_ZONE, null);
	}

	public static void clearSelectedInstance(SettingsStore settings) {
		settings.edit().remove(SELECTED_ID).remove(SELECTED_NAME).remove(SELECTED_TIME_ZONE).commit();
	}

	public void saveSelectedInstance(SettingsStore settings) {
		settings.edit().putLong(SELECTED_ID, id).putString(SELECTED_NAME, name)
				.putString(SELECTED_TIME_ZONE, timeZone).commit();
	}

	/**
	 * An instance without a password is open. Otherwise the password is asked for; a wrong one is
	 * refused with a notice, and a cancelled prompt is refused too.
	 */
	public void verifyAccess(final Activity activity, FragmentManager fragmentManager, SettingsStore settings,
			final VerificationCallback callback) {
		if (TextUtils.isEmpty(password)) {
			callback.onVerificationResult(true);
			return;
		}

		PasswordDialogFragment dialog = PasswordDialogFragment.newInstance(settings, name);
		dialog.addListener(new PasswordDialogFragment.PasswordListener() {

			@Override
			public void onPasswordEntered(String entered) {
				if (password.equals(entered)) {
					callback.onVerificationResult(true);
					return;
				}
				new AlertDialog.Builder(activity)
						.setTitle(ResourceIds.String.wrong_pass_title)
						.setMessage(String.format(activity.getString(ResourceIds.String.wrong_pass_message), name))
						.setPositiveButton(ResourceIds.String.wrong_pass_confirm, null)
						.show();
				callback.onVerificationResult(false);
			}

			@Override
			public void onCancelled() {
				callback.onVerificationResult(false);
			}

		});
		dialog.show(fragmentManager, null);
	}

	public String getName() {
		return name;
	}

	public interface VerificationCallback {
		public void onVerificationResult(boolean verified);
	}
}
