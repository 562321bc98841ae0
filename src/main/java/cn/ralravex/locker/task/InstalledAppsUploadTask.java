/*
 * CachedApiTask preset that forwards context and request and turns progress display off; unlike
 * AppListUploadTask, it leaves cancelation at the base setting.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

/**
 * Runs in the background without progress: cancelable, with no cache read or write.
 */
public class InstalledAppsUploadTask extends CachedApiTask {
	
    public InstalledAppsUploadTask(Context context, Request req) {
        super(context, req);
        setShowProgress(false);
    }
}
