/*
 * Receives the VersionCheckTask result for GuideActivity and stores the NewVersionModel on the
 * activity. It then lets promptUpdateIfNeeded decide whether to prompt for an update. On failure,
 * newVersion stays unchanged and this listener triggers no prompt.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.NewVersionModel;
import cn.ralravex.locker.task.VersionCheckTask;

class VersionCheckListener implements TaskCallback {

	final GuideActivity activity;
	final VersionCheckTask loader;

	VersionCheckListener(GuideActivity guideActivity,
			VersionCheckTask versionTask) {
		this.activity = guideActivity;
		this.loader = versionTask;
	}

	@Override
	public void onSuccess(Task task, Object param) {
		activity.newVersion = ((NewVersionModel) loader.getResult());
		activity.promptUpdateIfNeeded();
	}

	@Override
	public void onFailure(Task task, Object errorCode) {
	}

}
