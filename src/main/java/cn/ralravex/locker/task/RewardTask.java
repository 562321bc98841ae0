/*
 * CachedApiTask preset that forwards context and request, then turns progress display on and error
 * messages off, and calls setCachePolicy with both flags set to true.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Shows progress but suppresses error messages; the answer is cached, and the cache serves when
 * the request fails.
 */
public class RewardTask extends CachedApiTask {
	
	public RewardTask(Context context, Request req) {
		super(context, req);
        setShowProgress(true);
        setShowErrorMessage(false);
        setCachePolicy(true, true);
	}
}
