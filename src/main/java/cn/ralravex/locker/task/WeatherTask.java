/*
 * CachedApiTask preset that forwards context and request, hides progress, and calls setCachePolicy
 * with true, true, just as ConfigTask does.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Always requests the server with a three-day cache fallback; no progress display.
 */
public class WeatherTask extends CachedApiTask {
	
	public WeatherTask(Context context, Request req) {
		super(context, req);
        setShowProgress(false);
        setCachePolicy(true, true);
	}

}
