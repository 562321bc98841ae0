/*
 * CachedApiTask preset that keeps the base settings but overrides handleErrorCode so that every
 * code except 10000 yields true.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.net.Request;

public class ExchangeTask extends CachedApiTask {
	
	public ExchangeTask(Context context, Request req) {
		super(context, req);
	}
	
	@Override
	protected boolean handleErrorCode(int errorCode) {
	    // Token refresh and message display still run first. Then every code but 10000 retries, up
	    // to three attempts in all.
	    super.handleErrorCode(errorCode);
	    // The base method's return value is dropped, so this switch alone decides the result.
	    switch (errorCode) {
        case 10000:
            return false;
        default:
            return true;
        }
	}

}
