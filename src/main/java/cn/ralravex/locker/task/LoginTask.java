package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Shows progress; results are never read from or written to the cache.
 */
public class SearchTask extends CachedApiTask {

    public SearchTask(Context context, Request req) {
        super(context, req);
        setShowProgress(true);
    }

}
