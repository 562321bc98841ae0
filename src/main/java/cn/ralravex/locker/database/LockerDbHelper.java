/*
 * Owns the single SQLite database named locker, at schema version 8, shared by all table handlers.
 * A static list collects each handler's TableInfo; onCreate runs their create statements, and any
 * version change, up or down, drops every registered table and recreates it, discarding stored
 * rows. getInstance builds the helper once and turns on write-ahead logging on API 11 and later.
 */
package cn.ralravex.locker.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockerDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "locker";

	/**
	 * Declared before the static block, so it is initialized before registerTable adds to it; Java
	 * runs static initializers in textual order.
	 */
	private static List tableDefinitions = new ArrayList();

	private LockerDbHelper(Context context) {
		super(context, DB_NAME, null, 8);
	}

	private static LockerDbHelper instance;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public synchronized static LockerDbHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new LockerDbHelper(ctx.getApplicationContext());
			if (Build.VERSION.SDK_INT >= 11) {
				SQLiteDatabase database = instance.getWritableDatabase();
				if (database != null) {
					database.enableWriteAheadLogging();
				}
			}
		}
		return instance;
	}

	/**
	 * close does nothing, so the shared instance's connection stays open for every handler that
	 * later calls getInstance.
	 */
	@Override
	public synchronized void close() {
	}

	static {
		registerTable(TaskInfoDao.table);
		registerTable(GoldTaskHandler.table);
		registerTable(SilverTaskDao.table);
		registerTable(PackageInfoHandler.table);
		registerTable(WallDao.table);
		registerTable(ShortcutHandler.table);
		registerTable(DayInfoHandler.table);
		registerTable(WeatherDao.table);
	}

	private static void registerTable(TableInfo tableInfo) {
		tableDefinitions.add(tableInfo);
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getReadableDatabase();
		} catch (Throwable t) {
		}
		return db;
	}

	/**
	 * Any Throwable while opening yields null instead of an exception, so callers have to cope
	 * with a null database.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getWritableDatabase();
		} catch (Throwable t) {
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Iterator it = tableDefinitions.iterator();
		while (it.hasNext()) {
			TableInfo tableInfo = (TableInfo) it.next();
			try {
				// A failing create statement is logged, and the remaining tables are still
				// created.
				db.execSQL(tableInfo.createSql);
			} catch (SQLException e) {
				Log.w("DBHelper", "", e);
			}
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		Iterator it = tableDefinitions.iterator();
		while (it.hasNext()) {
			TableInfo tableInfo = (TableInfo) it.next();
			try {
				db.execSQL("DROP TABLE IF EXISTS " + tableInfo.name);
			} catch (SQLException e) {
				Log.w("DBHelper", "", e);
			}
		}
		onCreate(db);
	}

}
