/*
 * CachedApiTask preset whose constructor forwards context and request, then turns both cancelation
 * and progress display off.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * No cache use; progress display is off and the task is marked non-cancelable.
 */
public class AppListUploadTask extends CachedApiTask {

	public AppListUploadTask(Context context, Request req) {
		super(context, req);
		setCancelable(false);
		setShowProgress(false);
	}

}
