/*
 * CachedApiTask preset that forwards context and request and switches progress display on; nothing
 * else differs from the base.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Shows progress; no cache read or write.
 */
public class ChangePasswordTask extends CachedApiTask {
	
	public ChangePasswordTask(Context context, Request req) {
		super(context, req);
        setShowProgress(true);
	}
}
