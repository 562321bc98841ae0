/*
 * Fetches income info and an exchange bean from several requests, storing each by its type. The
 * constructor fills both from the cache alone. doRequest then asks the server for each request
 * with a three-day cache fallback, and later results overwrite earlier ones.
 */
package cn.ralravex.locker.task;

import android.content.Context;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.json.JSONBean;
import cn.briletia.common.net.Request;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.Exchange;
import cn.ralravex.locker.model.IncomeInfo;

public class IncomeExchangeTask extends ApiTask {
	
	private Request[] requests;
	private IncomeInfo incomeInfo;
	private Exchange exchange;
	
	public IncomeExchangeTask(Context c, Request... requests) {
		super(c);
		this.requests = requests;
		// A cache miss gives null, which storeResult ignores.
		for (int i = 0; i < requests.length; i++) {
			JSONBean jb = BaseHttpsManager.loadCached(requests[i]);
			storeResult(jb);
		}
	}
	
	private void storeResult(JSONBean bean) {
		if (bean instanceof IncomeInfo) {
			incomeInfo = (IncomeInfo) bean;
		}
		if (bean instanceof Exchange) {
			exchange = (Exchange) bean;
		}
		
	}

	@Override
	protected Object doRequest()  throws CustomException{
		for (int i = 0; i < requests.length; i++) {
			JSONBean jb = BaseHttpsManager.loadWithFlags(requests[i], true, true);
			storeResult(jb);
		}
		// -1 only when neither slot holds a bean, counting cached ones.
		if (incomeInfo == null && exchange == null) {
			return -1;
		} else {
			return 1;
		}
	}
	
	public Exchange getExchange() {
		return exchange;
	}
	
	public IncomeInfo getIncomeInfo() {
		return incomeInfo;
	}

}
