/*
 * CachedApiTask preset that forwards context and request and switches progress display on, leaving
 * every other base setting alone.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Bypasses the cache entirely and shows progress while running.
 */
public class SendVerifyCodeTask extends CachedApiTask {
	
	public SendVerifyCodeTask(Context context, Request req) {
		super(context, req);
        setShowProgress(true);
	}
	
}
