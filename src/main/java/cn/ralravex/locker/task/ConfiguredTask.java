package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * No cache read or write; progress display is turned off.
 */
public class IncomeCountTask extends CachedApiTask {
	public IncomeCountTask(Context context, Request req) {
		super(context, req);
		setShowProgress(false);
	}
}
