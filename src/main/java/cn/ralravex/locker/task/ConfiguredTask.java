/*
 * CachedApiTask preset that forwards context and request and turns progress display off, leaving
 * the cache policy at the base default.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * No cache read or write; progress display is turned off.
 */
public class ConfiguredTask extends CachedApiTask {
	public ConfiguredTask(Context context, Request req) {
		super(context, req);
		setShowProgress(false);
	}
}
