/*
 * CachedApiTask preset that forwards context and request and calls setCachePolicy with false then
 * true; progress and cancel settings stay at the base.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

public class ExchangeHistoryTask extends CachedApiTask {
	
    public ExchangeHistoryTask(Context context, Request req) {
		super(context, req);
        // Because useCache is false the second flag is ignored, so nothing is cached.
        setCachePolicy(false, true);
	}

}
