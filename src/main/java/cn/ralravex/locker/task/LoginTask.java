/*
 * CachedApiTask preset that forwards context and request and turns progress display on, leaving
 * the cache policy at the base default.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Shows progress; results are never read from or written to the cache.
 */
public class LoginTask extends CachedApiTask {

    public LoginTask(Context context, Request req) {
        super(context, req);
        setShowProgress(true);
    }

}
