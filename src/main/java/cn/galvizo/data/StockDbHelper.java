package cn.galvizo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SQLite file behind a DbStore; the store's table is created when it is first opened.
 */
public final class StockDbHelper extends SQLiteOpenHelper {
	private final String table;
	private DbStore store;

	public StockDbHelper(Context context, String dbFile, String table) {
		// Version stays 1 and onCreate is empty; tables come only from DbStore's CREATE TABLE IF
		// NOT EXISTS.
		super(context, dbFile, null, 1);
		this.table = table;
	}

	public final DbStore getStore() {
		// One store per helper, made on first use.
		if (store == null)
			store = new DbStore(this, table);
		return store;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
