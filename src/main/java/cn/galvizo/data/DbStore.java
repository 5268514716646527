/*
 * open makes a StockDbHelper whose getStore builds that helper's one DbStore, and the DbStore
 * constructor creates the table; get, save and delete then find rows by name.
 */
package cn.galvizo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One table of an SQLite file used as a name to blob store: each row is (name, value).
 */
public final class DbStore {
	private final StockDbHelper helper;
	private final String table;

	DbStore(StockDbHelper helper, String table) {
		this.helper = helper;
		this.table = table;
		// The helper's onCreate is empty, so the table is made here; IF NOT EXISTS lets each open
		// of an existing file run this again.
		createTable(table);
	}

	public static DbStore open(Context context, String dbFile, String table) {
		return new StockDbHelper(context, dbFile, table).getStore();
	}

	public static boolean exists(Context context, String dbFile) {
		return context.getDatabasePath(dbFile).exists();
	}

	public final void createTable(String name) {
		helper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + name
				+ " (name TEXT PRIMARY KEY, value BLOB)");
	}

	/** The stored value, or null when there is none. */
	public final byte[] get(String name) {
		Cursor cursor = helper.getReadableDatabase().query(table, new String[] { "value" },
				"name=?", new String[] { name }, null, null, null);
		try {
			// name is the primary key, so there is at most one row; no row gives null.
			return cursor.moveToFirst() ? cursor.getBlob(0) : null;
		} finally {
			cursor.close();
		}
	}

	public final void save(String name, byte[] value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		// CONFLICT_REPLACE turns saving an existing name into an overwrite, so save serves for
		// both insert and update.
		helper.getWritableDatabase().insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public final void delete(String name) {
		helper.getWritableDatabase().delete(table, "name=?", new String[] { name });
	}

	public final void close() {
		helper.close();
	}
}
