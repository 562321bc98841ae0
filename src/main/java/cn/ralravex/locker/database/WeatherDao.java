/*
 * Caches one Weather object, serialized, in the weather_info table. saveWeather upserts it under a
 * fixed id, so each save replaces the last one, and getWeather deserializes the first row back.
 */
package cn.ralravex.locker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.common.util.SerializeUtils;
import cn.ralravex.locker.model.Weather;

public class WeatherDao extends DbHandler {

	public static TableInfo table = new TableInfo("weather_info",
			"CREATE TABLE weather_info(" + "_id LONG PRIMARY KEY , "
					+ "data TEXT " + ")                                                                     ");

	public WeatherDao(Context ctx) {
		super(ctx);
	}

	/**
	 * A null weather is ignored. Exceptions are swallowed, and -1 is returned in every case, so
	 * the result does not show whether the save worked.
	 */
	public long saveWeather(Weather weather) {
		if (weather != null) {
			try {
				SQLiteDatabase db = getDatabase();
				ContentValues values = new ContentValues();
				values.put("data", SerializeUtils.serialize(weather));

				// A single weather row is kept under a fixed id
				values.put("_id", 1);

				db.insertWithOnConflict("weather_info", null, values,
						SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
			}
		}
		return -1;
	}

	@Override
	protected String getTableName() {
		return "weather_info";
	}

	/**
	 * Returns null when the table is empty, the data is not a Weather, or the query throws.
	 * getDatabase is called outside the try block, so its own exceptions reach the caller.
	 */
	public Weather getWeather() {
		Cursor c = null;
		SQLiteDatabase db = getDatabase();

		try {
			c = db.rawQuery("select * from weather_info", null);

			if (c.moveToNext()) {
				String detail = c.getString(c.getColumnIndex("data"));
				Object obj = SerializeUtils.deserialize(detail);
				if (obj instanceof Weather) {
					return (Weather) obj;
				}
			}

		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

}
