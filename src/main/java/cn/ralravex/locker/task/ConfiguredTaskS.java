package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * No progress display; the cache fallback accepts entries up to three days old.
 */
public class RecommendedTasksTask extends CachedApiTask {
	
	public RecommendedTasksTask(Context context, Request req) {
		super(context, req);
        setShowProgress(false);
        setCachePolicy(true, true);//如果服务器失败则使用缓存
	}
}
