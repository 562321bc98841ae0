/*
 * Keeps IncomeDetail objects in the glodtasklist table as serialized text, keyed by the detail's
 * page number. saveDetail clears the table before inserting, so after each save the table holds
 * one detail; getAllDetails reads details back and getLastId reports the highest stored key.
 */
package cn.ralravex.locker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.common.util.SerializeUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.model.IncomeDetail;

import java.util.ArrayList;
import java.util.List;

public class GoldTaskHandler extends DbHandler {
	/**
	 * _id has no autoincrement, so each row's key is the page value the caller supplies.
	 */
	public static TableInfo table = new TableInfo(
			"glodtasklist",
			"CREATE TABLE glodtasklist(_id LONG PRIMARY KEY , data TEXT )                                                                     ");
	private static final String key_data = "data";

	public GoldTaskHandler(Context context) {
		super(context);
	}

	@Override
	protected String getTableName() {
		return "glodtasklist";
	}

	public void saveDetail(IncomeDetail detail) {
		if (detail != null) {
			deleteAll();
			String stringDetail = SerializeUtils.serialize(detail);
			SQLiteDatabase db = getDatabase();
			ContentValues values = new ContentValues();
			// The page number becomes the row key, and CONFLICT_REPLACE would overwrite a row with
			// the same page.
			values.put("_id", detail.page);
			values.put(key_data, stringDetail);
			db.insertWithOnConflict(getTableName(), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Returns null if the query throws before the list exists, otherwise a list that skips empty
	 * data values and anything that does not deserialize to an IncomeDetail.
	 */
	public List getAllDetails() {
		Cursor cursor = null;
		List details = null;
		try {
			cursor = getDatabase().query(getTableName(), null, null, null, null, null,
					null);
			details = new ArrayList();
			while (cursor.moveToNext()) {
				String sDetail = cursor.getString(cursor
						.getColumnIndex(key_data));
				if (StringUtils.isEmpty(sDetail)) {
					continue;
				}
				Object object = SerializeUtils.deserialize(sDetail);
				if (object instanceof IncomeDetail) {
					IncomeDetail detail = (IncomeDetail) object;
					details.add(detail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		return details;
	}

	/**
	 * Sorting by _id descending and reading one row gives the largest key; for example, keys 1, 2
	 * and 5 give 5. An empty table or a failed query gives 0.
	 */
	public int getLastId() {
		Cursor cursor = null;
		int result = 0;
		try {
			cursor = getDatabase().query(getTableName(), new String[] { "_id" }, null,
					null, null, null, "_id desc ");
			while (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("_id"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		return result;
	}
}
