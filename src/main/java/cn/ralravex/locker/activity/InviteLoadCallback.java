/*
 * Passes InviteInfoTask results to InviteFragment. On success it reads the loader's result into
 * inviteInfo and redraws. Failure changes nothing, so the last drawn data stays on screen.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.InviteInfo;
import cn.ralravex.locker.task.InviteInfoTask;

class InviteLoadCallback implements TaskCallback {

	final InviteFragment fragment;
	final InviteInfoTask loader;

	InviteLoadCallback(InviteFragment fragment, InviteInfoTask loader) {
		this.fragment = fragment;
		this.loader = loader;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		fragment.inviteInfo = (InviteInfo) loader.getResult();
		fragment.updateViews();
	}

	@Override
	public void onFailure(Task task, Object error) {

	}
}
