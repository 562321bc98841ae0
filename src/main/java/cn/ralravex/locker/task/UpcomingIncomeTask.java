/*
 * CachedApiTask preset that forwards context and request, turns progress display off, and calls
 * setCachePolicy with both flags set to true.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * No progress; always requests the server with a three-day cache fallback.
 */
public class UpcomingIncomeTask extends CachedApiTask {
	public UpcomingIncomeTask(Context context, Request req) {
		super(context, req);
        setShowProgress(false);
        setCachePolicy(true, true);
	}
}
