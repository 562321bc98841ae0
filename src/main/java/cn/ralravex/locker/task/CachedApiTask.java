/*
 * Runs one request through BaseHttpsManager on ApiTask's retry path and keeps the parsed bean for
 * getResult. When either explicit age is non-negative, those ages go straight to
 * loadWithCachePolicy. While both are negative, as they start, the flags from setCachePolicy
 * choose the windows through loadWithFlags.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.json.JSONBean;
import cn.briletia.common.net.Request;
import cn.ralravex.locker.api.BaseHttpsManager;

public abstract class CachedApiTask extends ApiTask {
	private Request request;
    private JSONBean result = null;
    private boolean useCache = false;
    private boolean forceRefresh = false;

    private long maxCacheAge = -1L;
    private long maxStaleAge = -1L;

    public CachedApiTask(Context context, Request req) {
        super(context);
        request = req;
        this.context = context;
        setCancelable(true);
    }
    
    /**
     * @param useCache if true, the cache may be used
     * @param forceCache if true, always request the server and use the cache
     *            only when the request fails
     */
    public void setCachePolicy(boolean useCache, boolean forceCache) {
        this.useCache = useCache;
        // Passed as refreshCache: the server is asked first and the cache only covers a failure.
        this.forceRefresh = forceCache;
    }
    
	@Override
	protected Object doRequest() throws CustomException {
        if (maxCacheAge >= 0 || maxStaleAge >= 0) { 
            result = BaseHttpsManager.loadWithCachePolicy(request, maxCacheAge, maxStaleAge);
        } else {
            result = BaseHttpsManager.loadWithFlags(request, useCache, forceRefresh);
        }
        // 1 for a bean and -1 for none; exceptions go up to runWithRetry.
        return result != null ? 1 : -1;
	}
	
	public Object getResult() {
        return result;
    }

}
