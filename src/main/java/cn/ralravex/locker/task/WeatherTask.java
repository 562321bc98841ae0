package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Always requests the server with a three-day cache fallback; no progress display.
 */
public class PhoneListTask extends CachedApiTask {
	
	public PhoneListTask(Context context, Request req) {
		super(context, req);
        setShowProgress(false);
        setCachePolicy(true, true);
	}

}
