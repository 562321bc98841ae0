/*
 * CachedApiTask preset that forwards context and request, hides progress, and calls setCachePolicy
 * with both flags set to true.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Always requests the server and falls back to cache entries up to three days old.
 */
public class ConfigTask extends CachedApiTask {
	
    public ConfigTask(Context context, Request req) {
		super(context, req);
		setShowProgress(false);
        setCachePolicy(true, true);
	}

}
