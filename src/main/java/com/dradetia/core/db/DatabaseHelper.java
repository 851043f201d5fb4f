package com.dradetia.core.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradetia.core.ResourceIds;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens a skin's database "<name>.sqlite". createDatabase() builds it once from the bundled SQL
 * in res/raw defaultdb, whose statements each end with ';' at the end of a line.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private final Context context;
	private final String dbFileName;

	public DatabaseHelper(Context context, String name) {
		super(context, String.format("%1$s.sqlite", name), null, 1);
		this.context = context;
		this.dbFileName = String.format("%1$s.sqlite", name);
	}

	/**
	 * Builds the database from the bundled SQL unless it already holds it.
	 */
	public void createDatabase() throws IOException {
		createDatabase(context.getResources().openRawResource(ResourceIds.Raw.defaultdb));
	}

	/**
	 * Builds the database from SQL in the same form, e.g. the defaultdb.sql that a downloaded
	 * skin carries, unless it already holds its Settings table: a file without it (an empty one
	 * that an open made, or an interrupted build) is built again. Closes the stream.
	 */
	public void createDatabase(InputStream sql) throws IOException {
		File file = context.getDatabasePath(dbFileName);
		if (file.exists() && hasSettingsTable(file)) {
			sql.close();
			return;
		}
		context.deleteDatabase(dbFileName);
		file.getParentFile().mkdirs();

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		BufferedReader reader = new BufferedReader(new InputStreamReader(sql, "UTF-8"));
		try {
			db.beginTransaction();
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			db.setVersion(1);
			db.setTransactionSuccessful();
		} catch (RuntimeException e) {
			context.deleteDatabase(dbFileName);
			throw new IOException("Unable to build " + dbFileName, e);
		} finally {
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.close();
			reader.close();
		}
		if (!file.exists()) {
			throw new IOException("Unable to build " + dbFileName);
		}
	}

	private static boolean hasSettingsTable(File file) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = ? AND name = ?",
					new String[] { "table", "Settings" }) > 0;
		} finally {
			db.close();
		}
	}

	public String getDbFileName() {
		return dbFileName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
