/*
 * CachedApiTask preset that forwards context and request, then turns progress display off and
 * marks the task non-cancelable.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * No progress and non-cancelable; never reads or writes the cache.
 */
public class VersionCheckTask extends CachedApiTask {
	public VersionCheckTask(Context context, Request req) {
		super(context, req);
		setShowProgress(false);
		setCancelable(false);
	}
}
