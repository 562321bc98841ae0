/*
 * CachedApiTask preset that forwards context and request and marks itself non-cancelable, keeping
 * every other base setting.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Marked non-cancelable; no cache read or write.
 */
public class ResetPasswordTask extends CachedApiTask {
	
	public ResetPasswordTask(Context context, Request req) {
		super(context, req);
        setCancelable(false);
	}
}
