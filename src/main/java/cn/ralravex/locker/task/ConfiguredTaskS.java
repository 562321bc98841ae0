/*
 * Configured the same way as ConfigTask but as a separate class: after forwarding context and
 * request, it turns progress display off and calls setCachePolicy with true, true.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * No progress display; the cache fallback accepts entries up to three days old.
 */
public class ConfiguredTaskS extends CachedApiTask {
	
	public ConfiguredTaskS(Context context, Request req) {
		super(context, req);
        setShowProgress(false);
        setCachePolicy(true, true);//如果服务器失败则使用缓存
	}
}
