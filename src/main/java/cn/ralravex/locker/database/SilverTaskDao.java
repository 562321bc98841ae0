/*
 * Stores IncomeDetail objects as serialized text rows in the silvertasklist table, keyed by the
 * detail's page value. saveDetail empties the table before it inserts, so right after a save the
 * table holds only that one row. loadDetails reads the rows back into objects, and getMaxId
 * reports the highest stored _id. Each method reaches the database through the inherited
 * getDatabase.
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

public class SilverTaskDao extends DbHandler {
	/**
	 * The table name and its CREATE statement are handed to TableInfo together; data holds the
	 * serialized object and _id holds its page.
	 */
	public static TableInfo table = new TableInfo("silvertasklist",
			"CREATE TABLE silvertasklist("
					+ "_id LONG PRIMARY KEY , "
					+ "data TEXT )                                                                     ");

	public SilverTaskDao(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getTableName() {
		return "silvertasklist";
	}

	/**
	 * A null detail does nothing and leaves any stored row in place.
	 */
	public void saveDetail(IncomeDetail data) {
		if (data != null) {
			// Only the latest detail is kept
			deleteAll();
			String detail = SerializeUtils.serialize(data);
			SQLiteDatabase db = getDatabase();
			ContentValues values = new ContentValues();
			values.put("_id", data.page);
			values.put("data", detail);
			db.insertWithOnConflict("silvertasklist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			
		}
	}
	
	/**
	 * Empty data strings and rows that do not deserialize to an IncomeDetail are skipped. If the
	 * query itself throws, list is still null and null is returned; a failure during the loop
	 * returns the rows gathered so far.
	 */
	public List loadDetails() {
		Cursor c = null;
		List list = null;
		try {
			c = getDatabase().query("silvertasklist", null, null, null, null, null, null);
			list = new ArrayList();
			while (c.moveToNext()) {
				String detail = c.getString(c.getColumnIndex("data"));
				if (!StringUtils.isEmpty(detail)) {
					Object obj = SerializeUtils.deserialize(detail);
					if (obj instanceof IncomeDetail) {
						list.add(obj);
					}
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		}
		return list;
		}
	
	/**
	 * Rows are sorted by _id descending, so the first row read holds the largest id and is
	 * returned at once; an empty table or an exception gives 0.
	 */
	public int getMaxId() {
		Cursor c = null;
			try {
				c = getDatabase().query("silvertasklist", new String[]{"_id"}, null, null, null, null, "_id desc ");
				while (c.moveToNext()) {
					int id = c.getInt(c.getColumnIndex("_id"));
					return id;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(c!=null){
					try {
						c.close();
					} catch (Exception e) {
					}
				}
			}

		return 0;
	}
}
