/*
 * Task callback for the password-reset screen that acts only on failure, resetting the activity's
 * authCodeView; success is ignored.
 */
package cn.ralravex.locker.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

class ResetPasswordErrorListener implements TaskCallback {
	final ResetPasswordActivity activity;

	ResetPasswordErrorListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Task task, Object result) {
	}

	@Override
	public void onFailure(Task task, Object result) {
		activity.authCodeView.reset();
	}

}
