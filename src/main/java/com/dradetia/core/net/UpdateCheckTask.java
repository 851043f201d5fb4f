package com.dradetia.core.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dradetia.core.EventApplication;
import com.dradetia.core.db.DatabaseHelper;
import com.dradetia.core.http.HttpClient;
import com.dradetia.core.util.SettingsStore;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Content updates of the selected skin's database. Parameters: a name and a URL pattern,
 * "<CloudDirectory>Updates/%1$s-%2$s.xml"; the pattern is filled with the name and "static",
 * then with the name and "dynamic". An update file is applied when its version is above the
 * stored StaticUpdateVersion / DynamicUpdateVersion:
 * <pre>
 * &lt;update version="4" node="2"&gt;
 *   &lt;table name="Events"&gt;
 *     &lt;row _id="12" Name="Final" StartDate="1910095200"/&gt;
 *     &lt;delete _id="13"/&gt;
 *   &lt;/table&gt;
 * &lt;/update&gt;
 * </pre>
 * A row replaces the row with its _id; its attributes are the column values. An update is applied
 * in one transaction, and its version and node are then stored as {Static,Dynamic}UpdateVersion
 * and {Static,Dynamic}DBNode. The result is a Boolean: true when an update was applied.
 */
public class UpdateCheckTask extends AsyncTask<String, Void, Object> {

	private static final String TAG = "UpdateCheckTask";

	/** The application that started the task: its databases and settings are the ones changed. */
	private final Context context = EventApplication.getInstance();
	private static final String[] KINDS = { "Static", "Dynamic" };

	@Override
	protected Object doInBackground(String... params) {
		if (params.length < 2 || params[1] == null) {
			return Boolean.FALSE;
		}
		String name = params[0] == null ? "" : params[0];
		String skin = SettingsStore.getSelectedSkin(context);
		SettingsStore settings = SettingsStore.loadSettings(context, skin);

		boolean applied = false;
		boolean settingsChanged = false;
		for (String kind : KINDS) {
			if (isCancelled()) {
				break;
			}
			String url = String.format(params[1], name, kind.toLowerCase());
			Bundle response = new HttpClient().sendRequest(url, null, null, null);
			if (response.getInt("STATUSCODE") != HttpURLConnection.HTTP_OK) {
				continue;
			}
			UpdateHandler update = new UpdateHandler();
			try {
				HttpClient.readXml(response.getString("RESPONSE"), update);
			} catch (Exception e) {
				Log.w(TAG, "Unable to read " + url, e);
				continue;
			}
			if (update.version <= settings.getInt(kind + "UpdateVersion", 0)) {
				continue;
			}
			if (apply(context, skin, update)) {
				settings.edit()
						.putInt(kind + "UpdateVersion", update.version)
						.putInt(kind + "DBNode", update.node)
						.commit();
				applied = true;
				settingsChanged |= update.touchesSettings;
			}
		}

		if (applied) {
			if (settingsChanged) {
				SettingsStore.applySkin(context, skin);
			}
			context.getContentResolver().notifyChange(Uri.parse("content://" + context.getPackageName()), null);
		}
		return Boolean.valueOf(applied);
	}

	/**
	 * Applies one update in a transaction. False, with nothing changed, when a table is unknown
	 * or a row does not fit its table.
	 */
	private static boolean apply(Context context, String skin, UpdateHandler update) {
		// Opening a missing database would make an empty one that createDatabase then keeps.
		if (!context.getDatabasePath(String.format("%1$s.sqlite", skin)).exists()) {
			return false;
		}
		DatabaseHelper helper = new DatabaseHelper(context, skin);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				for (Change change : update.changes) {
					if (!hasTable(db, change.table)) {
						Log.w(TAG, "Unknown table " + change.table);
						return false;
					}
					if (change.delete) {
						db.delete(change.table, "_id = ?", new String[] { change.values.getAsString("_id") });
					} else if (db.replaceOrThrow(change.table, null, change.values) == -1) {
						return false;
					}
				}
				db.setTransactionSuccessful();
				return true;
			} finally {
				db.endTransaction();
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "Unable to apply an update", e);
			return false;
		} finally {
			helper.close();
		}
	}

	private static boolean hasTable(SQLiteDatabase db, String table) {
		Cursor cursor = db.query("sqlite_master", new String[] { "name" }, "type = 'table' AND name = ?",
				new String[] { table }, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * One row to replace, or one _id to delete.
	 */
	private static class Change {
		String table;
		boolean delete;
		ContentValues values = new ContentValues();
	}

	private static class UpdateHandler extends DefaultHandler {
		int version;
		int node;
		boolean touchesSettings;
		final List<Change> changes = new ArrayList<Change>();
		private String table;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			String name = localName == null || localName.length() == 0 ? qName : localName;
			if (name.equals("update")) {
				version = parseInt(attributes.getValue("version"));
				node = parseInt(attributes.getValue("node"));
			} else if (name.equals("table")) {
				table = attributes.getValue("name");
				if ("Settings".equalsIgnoreCase(table)) {
					touchesSettings = true;
				}
			} else if ((name.equals("row") || name.equals("delete")) && table != null) {
				Change change = new Change();
				change.table = table;
				change.delete = name.equals("delete");
				for (int i = 0; i < attributes.getLength(); i++) {
					String column = attributes.getLocalName(i);
					if (column == null || column.length() == 0) {
						column = attributes.getQName(i);
					}
					change.values.put(column, attributes.getValue(i));
				}
				if (!change.delete || change.values.containsKey("_id")) {
					changes.add(change);
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String name = localName == null || localName.length() == 0 ? qName : localName;
			if (name.equals("table")) {
				table = null;
			}
		}

		private static int parseInt(String value) {
			try {
				return value == null ? 0 : Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}
}
