/*
 * CachedApiTask preset that passes context and request straight to the base and alters nothing
 * else.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Base settings only: cancelable, with no cache read or write.
 */
public class UserLevelTask extends CachedApiTask {
	
	public UserLevelTask(Context context, Request req) {
		super(context, req);
	}
}
