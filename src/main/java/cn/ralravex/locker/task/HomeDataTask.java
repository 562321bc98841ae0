/*
 * Loads home screen data from several requests, sorting each bean by its type into the income,
 * banner, top-exchange or upcoming-income slot. The constructor fills the slots from the cache
 * alone, so callers have data before the task runs. doRequest then asks the server for each
 * request, with a three-day cache fallback, and overwrites the slots. Banners whose url starts
 * with the task-detail scheme get their task info attached, from the cache in storeResult and from
 * the server in doRequest.
 */
package cn.ralravex.locker.task;

import android.content.Context;
import android.net.Uri;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.json.JSONBean;
import cn.briletia.common.net.Request;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.model.IncomeInfo;
import cn.ralravex.locker.model.TaskInfoList;
import cn.ralravex.locker.model.TopExchangeList;
import cn.ralravex.locker.model.UpComeIncome;

public class HomeDataTask extends ApiTask {
	
	private Request[] requests;
	private IncomeInfo incomeInfo;
	private BannersInfo banners;
	private TopExchangeList topExchanges;
	private UpComeIncome upComeIncome;
	
	public HomeDataTask(Context c, Request... requests) {
		super(c);
		this.requests = requests;
		// A cache miss gives null, which matches no instanceof check and leaves the slot
		// unchanged.
		for (int i = 0; i < this.requests.length; i++) {
			JSONBean jb = BaseHttpsManager.loadCached(this.requests[i]);
			storeResult(jb);
		}
	}
	
	private void storeResult(JSONBean bean) {
		if (bean instanceof IncomeInfo) {
			incomeInfo = (IncomeInfo) bean;
		}
		if (bean instanceof BannersInfo) {
			banners = (BannersInfo) bean;
			BannersInfo.BannerModel[] bs = banners.banner;
			if (bs != null) {
				for (BannersInfo.BannerModel b : bs) {
					if (!StringUtils.isEmpty(b.url)) {
						if (b.url.startsWith("qm-loker://task_detail")) {
							// The task id is the url's "id" query parameter, used to build a
							// task-info request.
							String taskId = Uri.parse(b.url).getQueryParameter("id");
							Request taskRequest = ApiRequests.taskInfoById(taskId);
							JSONBean jb = BaseHttpsManager.loadCached(taskRequest);
							b.setTaskInfo((TaskInfoList.TaskInfo) jb);
						}
					}
				}
			}
		}
		if (bean instanceof TopExchangeList) {
			topExchanges = (TopExchangeList) bean;
		}
		if (bean instanceof UpComeIncome) {
			upComeIncome = (UpComeIncome) bean;
		}
	}

	@Override
	protected Object doRequest()  throws CustomException{
		for (int i = 0; i < requests.length; i++) {
			// With both flags set the server is always asked; an exception ends the loop, keeping
			// slots from earlier requests.
			JSONBean jb = BaseHttpsManager.loadWithFlags(requests[i], true, true);
			if (jb instanceof BannersInfo) {
				banners = (BannersInfo) jb;
				BannersInfo.BannerModel[] bs = banners.banner;
				if (bs != null) {
					for (BannersInfo.BannerModel b : bs) {
						if (!StringUtils.isEmpty(b.url)) {
							if (b.url.startsWith("qm-loker://task_detail")) {
								String taskId = Uri.parse(b.url).getQueryParameter("id");
								Request taskRequest = ApiRequests.taskInfoById(taskId);
								JSONBean taskInfo = BaseHttpsManager.loadWithFlags(taskRequest, true, true);
								b.setTaskInfo((TaskInfoList.TaskInfo) taskInfo);
							}
						}
					}
				}
			}
			storeResult(jb);
		}
		// -1 only when all four slots are empty; slots filled from the cache in the constructor
		// count too.
		if (incomeInfo == null && banners == null && topExchanges == null && upComeIncome == null) {
			return -1;
		} else {
			return 1;
		}
	}
	
	public IncomeInfo getIncomeInfo() {
		return incomeInfo;
	}
	
	public BannersInfo getBanners() {
		return banners;
	}
	
	public TopExchangeList getTopExchanges() {
		return topExchanges;
	}

	public UpComeIncome getUpComeIncome() {
		return upComeIncome;
	}
}
