package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.Weather;
import cn.ralravex.locker.task.WeatherTask;

/**
 * Keeps the loaded weather, gives it its icon and saves it, and then refreshes the display. On failure
 * activity.weather keeps its previous value.
 */
class WeatherLoadListener implements TaskCallback {
    final ScreenLockActivity activity;
    final WeatherTask loader;
	
	WeatherLoadListener(final ScreenLockActivity activity, final WeatherTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(final Task task, final Object result) {
        activity.weather = (Weather)loader.getResult();
        activity.weatherStore.applyWeatherIcon(activity.weather);
        activity.refreshWeather();
	}
	
	@Override
	public void onFailure(final Task task, final Object result) {
	}
}
