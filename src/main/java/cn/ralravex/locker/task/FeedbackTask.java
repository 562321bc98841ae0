/*
 * CachedApiTask preset that forwards context and request and marks the task non-cancelable; every
 * other setting stays at the base default.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Marked non-cancelable; no cache read or write.
 */
public class FeedbackTask extends CachedApiTask {
	
	public FeedbackTask(Context context, Request req) {
		super(context, req);
        setCancelable(false);
	}
	
}
