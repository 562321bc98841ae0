/*
 * Turns a weather name into a drawable id, stamps that id on Weather objects before saving them
 * through WeatherDao, and keeps the show-weather choice in preferences. The table is filled once
 * when the single instance is created and is only read afterwards; any name not in it gets
 * ic_qing.
 */
package cn.ralravex.locker.display;

import android.content.Context;

import cn.ralravex.locker.R;
import cn.ralravex.locker.database.WeatherDao;
import cn.ralravex.locker.model.Weather;
import cn.ralravex.locker.util.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconManager {
	private static WeatherIconManager instance;
	private Context appContext;
	/**
	 * Keys are compared by exact string equality with Weather.getWeather(), with no trimming or
	 * partial matching, so each combined condition needs its own entry.
	 */
	private Map iconMap;
	private WeatherDao weatherCache;

	private WeatherIconManager(Context context) {
		iconMap = new HashMap();
		appContext = context.getApplicationContext();
		weatherCache = new WeatherDao(appContext);
		// Each entry pairs one weather name with its icon, so supporting a new name means adding
		// one put call here.
		iconMap.put("\u6674", Integer.valueOf(R.drawable.ic_qing));
		iconMap.put("\u591A\u4E91", Integer.valueOf(R.drawable.ic_duoyun));
		iconMap.put("\u9634", Integer.valueOf(R.drawable.ic_yin));
		iconMap.put("\u9635\u96E8", Integer.valueOf(R.drawable.ic_zhengyu));
		iconMap.put("\u96F7\u9635\u96E8",
				Integer.valueOf(R.drawable.ic_leizhengyu));
		iconMap.put("\u96F7\u9635\u96E8\u4F34\u6709\u51B0\u96F9",
				Integer.valueOf(R.drawable.ic_leizhengyuhebingbao));
		iconMap.put("\u96E8\u5939\u96EA",
				Integer.valueOf(R.drawable.ic_yujiayue));
		iconMap.put("\u5C0F\u96E8", Integer.valueOf(R.drawable.ic_xiaoyu));
		iconMap.put("\u4E2D\u96E8", Integer.valueOf(R.drawable.ic_zhongyu));
		iconMap.put("\u5927\u96E8", Integer.valueOf(R.drawable.ic_dayu));
		iconMap.put("\u66B4\u96E8", Integer.valueOf(R.drawable.ic_baoyu));
		iconMap.put("\u5927\u66B4\u96E8", Integer.valueOf(R.drawable.ic_dabaoyu));
		iconMap.put("\u7279\u5927\u66B4\u96E8",
				Integer.valueOf(R.drawable.ic_tedabaoyu));
		iconMap.put("\u9635\u96EA", Integer.valueOf(R.drawable.ic_zhengxue));
		iconMap.put("\u5C0F\u96EA", Integer.valueOf(R.drawable.ic_xiaoxue));
		iconMap.put("\u4E2D\u96EA", Integer.valueOf(R.drawable.ic_zhongxue));
		iconMap.put("\u5927\u96EA", Integer.valueOf(R.drawable.ic_daxue));
		iconMap.put("\u96FE", Integer.valueOf(R.drawable.ic_wu));
		iconMap.put("\u51BB\u96E8", Integer.valueOf(R.drawable.ic_dongyu));
		iconMap.put("\u6C99\u5C18\u66B4",
				Integer.valueOf(R.drawable.ic_shachengbao));
		iconMap.put("\u5C0F\u5230\u4E2D\u96E8",
				Integer.valueOf(R.drawable.ic_xiaodaozhongyu));
		iconMap.put("\u4E2D\u5230\u5927\u96E8",
				Integer.valueOf(R.drawable.ic_zhongdaodayu));
		iconMap.put("\u5927\u5230\u66B4\u96E8",
				Integer.valueOf(R.drawable.ic_dadaobaoyu));
		iconMap.put("\u66B4\u96E8\u5230\u5927\u66B4\u96E8",
				Integer.valueOf(R.drawable.ic_baoyudaodabaoyu));
		iconMap.put("\u5927\u66B4\u96E8\u5230\u7279\u5927\u66B4\u96E8",
				Integer.valueOf(R.drawable.ic_dabaoyudaotedabaoyu));
		iconMap.put("\u5C0F\u5230\u4E2D\u96EA",
				Integer.valueOf(R.drawable.ic_xiaodaozhongxue));
		iconMap.put("\u4E2D\u5230\u5927\u96EA",
				Integer.valueOf(R.drawable.ic_zhongdaodaxue));
		iconMap.put("\u5927\u5230\u66B4\u96EA",
				Integer.valueOf(R.drawable.ic_dadaobaoxue));
		iconMap.put("\u6D6E\u5C18", Integer.valueOf(R.drawable.ic_fucheng));
		iconMap.put("\u626C\u6C99", Integer.valueOf(R.drawable.ic_yangsha));
		iconMap.put("\u5F3A\u6C99\u5C18\u66B4",
				Integer.valueOf(R.drawable.ic_qiangshachengbao));
		iconMap.put("\u973E", Integer.valueOf(R.drawable.ic_mai));
	}

	/**
	 * Only the first caller's context is used; later calls return the existing instance.
	 */
	public static WeatherIconManager getInstance(Context context) {
		if (instance == null)
			synchronized (WeatherIconManager.class) {
				if (instance == null)
					instance = new WeatherIconManager(context);
			}
		return instance;
	}

	/**
	 * A null or unknown name returns ic_qing, since HashMap.get yields null for both, so callers
	 * cannot tell a default from a real match.
	 */
	public int iconIdFor(String weatherName) {
		Integer icon = (Integer) iconMap.get(weatherName);
		return icon != null ? icon.intValue() : R.drawable.ic_qing;
	}

	/**
	 * The icon id is set before saveWeather is called, so the object passed to the cache already
	 * carries it; a null weather leaves the cache untouched.
	 */
	public void applyWeatherIcon(Weather weather) {
		if (weather != null) {
			weather.setIconId(iconIdFor(weather.getWeather()));
			weatherCache.saveWeather(weather);
		}
	}

	public void setWeatherVisible(boolean show) {
		PrefUtils.saveBoolean(appContext, "key_isshow_weather", show);
	}

	/**
	 * Defaults to true when the preference has never been saved.
	 */
	public boolean isWeatherVisible() {
		return PrefUtils.getBooleanOr(appContext, "key_isshow_weather", true);
	}

	/**
	 * Returns whatever WeatherDao holds, without recomputing the icon id.
	 */
	public Weather loadWeather() {
		return weatherCache.getWeather();
	}
}
