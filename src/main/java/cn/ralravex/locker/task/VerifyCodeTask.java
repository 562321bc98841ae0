/*
 * CachedApiTask preset that forwards context and request and turns progress display on, with no
 * other changes.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * No cache read or write; shows progress while running.
 */
public class VerifyCodeTask extends CachedApiTask {
	
	public VerifyCodeTask(Context context, Request req) {
		super(context, req);
        setShowProgress(true);
	}
}
