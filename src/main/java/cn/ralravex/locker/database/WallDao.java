/*
 * Stores WallModel objects serialized in the wall table, keyed by each wall's id. saveWalls
 * replaces the whole table: it clears it and then writes each wall through saveWall, which upserts
 * a single row with conflict replace. getWalls deserializes the rows back into a list.
 */
package cn.ralravex.locker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.briletia.common.util.SerializeUtils;
import cn.ralravex.locker.model.Wall.WallModel;

import java.util.ArrayList;
import java.util.List;

public class WallDao extends DbHandler {

	public static TableInfo table = new TableInfo("wall", "CREATE TABLE wall("
			+ "_id LONG PRIMARY KEY , " + "data TEXT "
			+ ")                                                                     ");

	public WallDao(Context ctx) {
		super(ctx);
	}

	/**
	 * Returns the new row id, or -1 when the wall is null or the insert throws; the exception
	 * message is logged.
	 */
	public long saveWall(WallModel wall) {
		long rowId = -1;
		if (wall != null) {
			try {
				SQLiteDatabase db = getDatabase();
				ContentValues values = new ContentValues();
				values.put("data", SerializeUtils.serialize(wall));

				values.put("_id", wall.id);

				rowId = db.insertWithOnConflict("wall", "", values,
						SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
				Log.w("DBHandler", e.getMessage());
			}
		}
		return rowId;
	}

	/**
	 * Both branches clear the table first, so an empty array just empties it. The method always
	 * returns -1.
	 */
	public long saveWalls(WallModel[] walls) {
		try {
			if (walls == null || walls.length == 0) {
				deleteAll();

			} else {
				deleteAll();
				for (WallModel wall : walls) {
					saveWall(wall);
				}
			}
		} catch (Exception e) {
			Log.w("DBHandler", e.getMessage());
		}
		return -1;
	}

	@Override
	protected String getTableName() {
		return "wall";
	}

	@Override
	public void deleteAll() {
		try {
			getDatabase().delete("wall", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list is created before the query, so a failure returns an empty or partial list, never
	 * null. Rows whose data is not a WallModel are dropped.
	 */
	public List getWalls() {
		Cursor c = null;
		List list = new ArrayList();
		try {
			SQLiteDatabase db = getDatabase();
			c = db.rawQuery("select * from wall", null);
			while (c.moveToNext()) {
				String detail = c.getString(c.getColumnIndex("data"));
				Object obj = SerializeUtils.deserialize(detail);
				if (obj instanceof WallModel) {
					list.add(obj);
				}
			}

		} catch (Exception e) {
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

}
