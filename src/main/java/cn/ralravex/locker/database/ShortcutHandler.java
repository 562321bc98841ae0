/*
 * Stores shortcut entries in the shotcut table, each row holding a package name, app name, app
 * type and the normal icon as bytes. Ids come either from nextFreeId, in the range 1 to 3, or from
 * the caller, and CONFLICT_REPLACE overwrites any row with the same id. Reads go through
 * cursorToInfo, which rebuilds a normal and a half-transparent selected icon from the stored
 * bytes, and getAllInfos keeps only entries whose package is installed or whose app type is 4.
 */
package cn.ralravex.locker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.Drawable;

import cn.briletia.common.util.PackageUtils;
import cn.ralravex.locker.model.ShotCutAppInfo;
import cn.ralravex.locker.util.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShortcutHandler extends DbHandler {

	public static TableInfo table = new TableInfo(
			"shotcut",
			"CREATE TABLE shotcut(_id LONG PRIMARY KEY , packagename TEXT ,appname TEXT ,apptype INTEGER ,drawable BLOG )                                                                     ");

	private static final String key_drawable = "drawable";
	private static final String key_packagename = "packagename";
	private static final String key_appname = "appname";
	private static final String key_apptype = "apptype";
	/**
	 * The context as passed in, not the application context that DbHandler keeps; getAllInfos uses
	 * it for the installed-package check.
	 */
	private Context callerContext;

	public ShortcutHandler(Context context) {
		super(context);
		this.callerContext = context;
	}

	@Override
	protected String getTableName() {
		return "shotcut";
	}

	// Returns the first unused id among 1 and 2, or 3 if both are taken.
	private long nextFreeId() {
		long id = 3;
		List ids = getAllIds();
		for (int i = 1; i < id; i++) {
			// ids holds Long values, so i is cast to long for contains to match; with stored ids 1
			// and 3, i = 1 is found and i = 2 is returned.
			if (!ids.contains((long) i)) {
				id = i;
				break;
			}
		}
		return id;
	}

	/**
	 * Adds info unless a listed entry already has the same package name. The check uses
	 * getAllInfos, so rows for uninstalled packages of other types do not block a new save. When
	 * ids 1 and 2 are both used, the id is 3, and any existing row 3 is replaced.
	 */
	public void saveInfo(ShotCutAppInfo info) {
		if (info == null)
			return;
		List allInfos = getAllInfos();
		if (allInfos != null) {
			Iterator iterator = allInfos.iterator();
			while (iterator.hasNext()) {
				ShotCutAppInfo oInfo = (ShotCutAppInfo) iterator.next();
				if (oInfo.getmPackName().equals(info.getmPackName())) {
					return;
				}
			}
		}
		long nextId = nextFreeId();
		ContentValues values = new ContentValues();
		values.put("_id", nextId);
		byte[] byteNormal = BitmapUtils.drawableToBytes(info
				.getmNormalDrawable());
		// A missing or empty icon leaves the drawable column unset.
		if (byteNormal != null && byteNormal.length > 0) {
			values.put(key_drawable, byteNormal);
		}
		values.put(key_packagename, info.getmPackName());
		values.put(key_appname, info.getmAppName());
		values.put(key_apptype, info.getmAppType());
		getDatabase().insertWithOnConflict(getTableName(), null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * Uses the same duplicate-package check as saveInfo, but the caller chooses the id, and a row
	 * already holding currentid is replaced.
	 */
	public void saveInfoWithId(ShotCutAppInfo info,int currentid) {
		if (info == null)
			return;
		List allInfos = getAllInfos();
		if (allInfos != null) {
			Iterator iterator = allInfos.iterator();
			while (iterator.hasNext()) {
				ShotCutAppInfo oInfo = (ShotCutAppInfo) iterator.next();
				if (oInfo.getmPackName().equals(info.getmPackName())) {
					return;
				}
			}
		}
		ContentValues values = new ContentValues();
		values.put("_id", currentid);
		byte[] byteNormal = BitmapUtils.drawableToBytes(info
				.getmNormalDrawable());
		if (byteNormal != null && byteNormal.length > 0) {
			values.put(key_drawable, byteNormal);
		}
		values.put(key_packagename, info.getmPackName());
		values.put(key_appname, info.getmAppName());
		values.put(key_apptype, info.getmAppType());
		getDatabase().insertWithOnConflict(getTableName(), null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteInfo(long id) {
		SQLiteDatabase db = getDatabase();
		db.execSQL("delete from " + getTableName() + " where _id =? ",
				new Object[] { id });
	}

	/**
	 * Returns 0 when the count statement fails.
	 */
	@Override
	public int count() {
		int result = 0;
		try {
			SQLiteDatabase database = getDatabase();
			SQLiteStatement statement = database
					.compileStatement("select count(*) from " + getTableName());
			result = (int) statement.simpleQueryForLong();
			statement.close();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the row with this id, or null when there is none or the query fails.
	 */
	public ShotCutAppInfo getInfo(long id) {
		Cursor cursor = null;
		try {
			cursor = getDatabase().query(getTableName(), null, "_id = ?",
					new String[] { id + "" }, null, null, "_id asc ");
			while (cursor.moveToNext()) {
				return cursorToInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Reads columns by name, so the column order in the create SQL does not matter.
	 */
	private ShotCutAppInfo cursorToInfo(Cursor cursor) {
		if (cursor == null)
			return null;
		ShotCutAppInfo info = new ShotCutAppInfo();
		String packname = cursor.getString(cursor
				.getColumnIndex(key_packagename));
		int appType = cursor.getInt(cursor.getColumnIndex(key_apptype));
		String appname = cursor.getString(cursor.getColumnIndex(key_appname));
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		byte[] byteNormal = cursor.getBlob(cursor
				.getColumnIndex(key_drawable));
		Drawable normalDraw = BitmapUtils.bytesToDrawable(byteNormal);
		// The selected icon is decoded separately from the same bytes and shown at alpha 125 of
		// 255, about half opacity. A row stored without an icon has neither.
		Drawable seleDraw = BitmapUtils.bytesToDrawable(byteNormal);
		if (seleDraw != null)
			seleDraw.setAlpha(125);
		info.setmId(id);
		info.setmPackName(packname);
		info.setmAppType(appType);
		info.setmAppName(appname);
		info.setmNormalDrawable(normalDraw);
		info.setmSelectedDrawable(seleDraw);
		return info;
	}

	/**
	 * Returns null if anything fails before the filtering step; otherwise the list keeps _id order
	 * and may be empty.
	 */
	public List getAllInfos() {
		Cursor cursor = null;
		List oInfos = null;
		List infos = null;
		try {
			cursor = getDatabase().query(getTableName(), null, null, null, null, null,
					"_id asc ");
			oInfos = new ArrayList();
			while (cursor.moveToNext()) {
				ShotCutAppInfo info = cursorToInfo(cursor);
				if (info != null) {
					oInfos.add(info);
				}
			}
			infos = new ArrayList();
			if (oInfos != null && oInfos.size() > 0) {
				Iterator iterator = oInfos.iterator();
				while (iterator.hasNext()) {
					ShotCutAppInfo info = (ShotCutAppInfo) iterator.next();
					if (PackageUtils.isInstalled(callerContext,
							info.getmPackName())
							|| info.getmAppType() == 4) {
						infos.add(info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return infos;
	}

	/**
	 * Unlike getAllInfos, this does not filter by installed package, so nextFreeId sees every
	 * stored id. Returns null if the query itself throws, and the ids read so far if reading fails
	 * later.
	 */
	public List getAllIds() {
		Cursor cursor = null;
		List infos = null;
		try {
			cursor = getDatabase().query(getTableName(), new String[] { "_id" }, null,
					null, null, null, null);
			infos = new ArrayList();
			while (cursor.moveToNext()) {
				infos.add(cursor.getLong(cursor.getColumnIndex("_id")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return infos;
	}

}
