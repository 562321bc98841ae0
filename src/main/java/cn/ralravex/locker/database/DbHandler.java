/*
 * Base for the table handlers: each subclass names its table, and the shared deleteAll and count
 * run against it through the single LockerDbHelper connection, catching failures so deleteAll logs
 * and count returns 0.
 */
package cn.ralravex.locker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public abstract class DbHandler {
	protected Context context;

	public DbHandler(Context context) {
		// Keeping the application context means a handler does not hold on to the activity that
		// created it.
		this.context = context.getApplicationContext();
	}

	protected abstract String getTableName();

	public void deleteAll() {
		try {
			SQLiteDatabase database = getDatabase();
			SQLiteStatement statement = database.compileStatement("delete from "
					+ getTableName());
			statement.execute();
			statement.close();
		} catch (Exception e) {
			Log.v("DBHandler", "deleteAll failed:", e);
		}
	}

	public int count() {
		int result = 0;
		try {
			SQLiteDatabase database = getDatabase();
			SQLiteStatement statement = database.compileStatement("select count(*) from "
					+ getTableName());
			result = (int) statement.simpleQueryForLong();
			statement.close();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The result can be null, because LockerDbHelper returns null when opening fails; deleteAll
	 * and count then fail inside their try and fall back to their defaults.
	 */
	protected SQLiteDatabase getDatabase() {
		LockerDbHelper dbHelper = LockerDbHelper
				.getInstance(context);
		SQLiteDatabase db = dbHelper == null ? null : dbHelper
				.getWritableDatabase();
		return db;
	}

}
