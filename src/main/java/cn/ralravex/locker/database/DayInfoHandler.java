/*
 * Stores Day objects in the day_info table, each serialized to text in the data column under an
 * autoincrement _id. getAllDays deserializes every row and copies the row id onto its Day, which
 * is the id deleteDay expects. insertDay swallows any exception and deleteDay swallows any
 * SQLException.
 */
package cn.ralravex.locker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.common.util.SerializeUtils;
import cn.ralravex.locker.activity.MemorialDayActivity.Day;

import java.util.ArrayList;
import java.util.List;

public class DayInfoHandler extends DbHandler {
	/**
	 * The create SQL is run by LockerDbHelper from its list of registered tables.
	 */
	public static TableInfo table = new TableInfo(
			"day_info",
			"CREATE TABLE day_info(_id INTEGER PRIMARY KEY AUTOINCREMENT  , data TEXT )                                                                     ");
	private static final String key_data = "data";

	public DayInfoHandler(Context context) {
		super(context);
	}

	@Override
	protected String getTableName() {
		return "day_info";
	}

	public long insertDay(Day day) {
		if (day == null)
			return -1;
		try {
			SQLiteDatabase db = getDatabase();
			ContentValues values = new ContentValues();
			String stringInfo = SerializeUtils.serialize(day);
			values.put(key_data, stringInfo);
			db.insert(getTableName(), null, values);
		} catch (Exception e) {
		}
		return -1;
	}

	public void deleteDay(int id) {
		try {
			getDatabase().execSQL("delete from " + getTableName() + " where _id = ?",
					new Object[] { id });
		} catch (SQLException e) {
		}
	}

	/**
	 * Returns the Days read so far if a read or deserialize fails partway, and an empty list for
	 * an empty table; rows whose data does not deserialize to a Day are skipped.
	 */
	public List getAllDays() {
		Cursor cursor = null;
		SQLiteDatabase db = getDatabase();
		List days = new ArrayList();
		try {
			cursor = db.rawQuery("select * from " + getTableName(), null);
			while (cursor.moveToNext()) {
				String dayInfo = cursor.getString(cursor
						.getColumnIndex(key_data));
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				Object object = SerializeUtils.deserialize(dayInfo);
				if (object instanceof Day) {
					Day day = (Day) object;
					day.setId(id);
					days.add(day);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return days;
	}

}
