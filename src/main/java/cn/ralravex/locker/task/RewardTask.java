package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Shows progress but suppresses error messages; no cache use.
 */
public class WechatReadCountTask extends CachedApiTask {
	
	public WechatReadCountTask(Context context, Request req) {
		super(context, req);
        setShowProgress(true);
        setShowErrorMessage(false);
	}
}
