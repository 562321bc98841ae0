package cn.ralravex.locker.activity;

import java.util.List;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.util.PrefUtils;

/**
 * After a successful upload, records the current time under key_last_upload_packageinfo_time, then
 * records the same list in packageInfoHandler, so it is not sent again. A failure leaves the timestamp untouched.
 */
class PackageUploadCallback implements TaskCallback {
	final MainActivity activity;
	final List packageInfoList;

	PackageUploadCallback(MainActivity activity, List packageInfoList) {
		this.activity = activity;
		this.packageInfoList = packageInfoList;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		PrefUtils.saveLong(activity, "key_last_upload_packageinfo_time",
				System.currentTimeMillis());
		activity.packageInfoHandler.savePackages(packageInfoList);
	}


	@Override
	public void onFailure(Task task, Object error) {
		
	}
	
}
