package cn.ralravex.locker.activity;

/**
 * Keeps the loaded weather, gives it its icon and saves it, and then refreshes the display. On failure
 * activity.weather keeps its previous value.
 */
class WeatherLoadListener implements cn.briletia.common.task.TaskCallback {
    final ScreenLockActivity activity;
    final cn.ralravex.locker.task.WeatherTask loader;
	
	WeatherLoadListener(final ScreenLockActivity activity, final cn.ralravex.locker.task.WeatherTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(final cn.briletia.common.task.Task task, final Object result) {
        activity.weather = (cn.ralravex.locker.model.Weather)loader.getResult();
        activity.weatherStore.applyWeatherIcon(activity.weather);
        activity.refreshWeather();
	}
	
	@Override
	public void onFailure(final cn.briletia.common.task.Task task, final Object result) {
	}
}
