/*
 * Configured exactly like InviteInfoTask: after forwarding context and request, progress display
 * goes on and setCachePolicy receives true, true.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Shows progress; the cache fallback accepts entries up to three days old.
 */
public class LevelListTask extends CachedApiTask {
	
    public LevelListTask(Context context, Request req) {
        super(context, req);
        setShowProgress(true);
        setCachePolicy(true, true);//如果服务器失败则使用缓存
    }
}
