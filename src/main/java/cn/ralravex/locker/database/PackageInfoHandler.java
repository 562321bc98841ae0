/*
 * Stores package names as plain text rows in the package_info table. savePackages appends the
 * whole list inside one transaction, and getAllPackages reads every row's data value back as a
 * list of strings.
 */
package cn.ralravex.locker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageInfoHandler extends DbHandler {
	public static TableInfo table = new TableInfo(
			"package_info",
			"CREATE TABLE package_info(_id INTEGER AUTOINCREATEMENT PRIMARY KEY , data TEXT )                                                                     ");

	private static final String key_data = "data";

	public PackageInfoHandler(Context context) {
		super(context);
	}

	/**
	 * Rows are appended, not replaced: names already stored stay, and a repeated name gets a
	 * second row. A null or empty list writes nothing.
	 */
	public long savePackages(List info) {
		if (info == null || info.size() == 0)
			return -1;
		try {
			SQLiteDatabase db = getDatabase();
			// Inside one transaction the inserts commit together; calling setTransactionSuccessful
			// before endTransaction is what commits them.
			db.beginTransaction();
			Iterator iterator = info.iterator();
			while (iterator.hasNext()) {
				String packageName = (String) iterator.next();
				ContentValues values = new ContentValues();
				values.put(key_data, packageName);
				db.insert(getTableName(), null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
		}
		return -1;
	}

	@Override
	protected String getTableName() {
		return "package_info";
	}

	/**
	 * Returns an empty list if the table is empty or the query fails; a failure partway returns
	 * the names read so far.
	 */
	public List getAllPackages() {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		List datas = new ArrayList();
		try {
			cursor = db.rawQuery("select * from " + getTableName(), null);
			while (cursor.moveToNext()) {
				String data = cursor
						.getString(cursor.getColumnIndex(key_data));
				datas.add(data);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return datas;
	}

}
