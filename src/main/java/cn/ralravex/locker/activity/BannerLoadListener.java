/*
 * Receives the result of a ConfigTask for GuideActivity. On success it stores the loaded
 * BannersInfo in the activity; in both outcomes it then builds the guide pages. A failed load
 * therefore still shows the pages, using whatever banners value the activity already held.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.task.ConfigTask;

class BannerLoadListener implements TaskCallback {

	final GuideActivity activity;
	final ConfigTask loader;

	BannerLoadListener(GuideActivity guideActivity,
			ConfigTask bannersTask) {
		this.activity = guideActivity;
		this.loader = bannersTask;
	}

	@Override
	public void onSuccess(Task task, Object param) {
		activity.banners = ((BannersInfo) loader.getResult());
		activity.setupGuidePages();
	}

	@Override
	public void onFailure(Task task, Object errorCode) {
		activity.setupGuidePages();
	}
	
}
