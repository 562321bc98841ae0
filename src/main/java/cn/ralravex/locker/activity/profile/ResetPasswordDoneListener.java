/*
 * Handles the outcome of the final password-reset task: on success it shows a toast saying the
 * reset worked, opens LoginActivity with the activity's phone under extra_phone, and closes the
 * reset screen; failure does nothing.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Intent;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.briletia.common.widget.ToastHelper;

class ResetPasswordDoneListener implements TaskCallback {

	final ResetPasswordNextActivity activity;

	ResetPasswordDoneListener(ResetPasswordNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		ToastHelper.makeText(activity, "密码重置成功，请重新登录").show();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("extra_phone", activity.phone);
		activity.startActivity(intent);
		// Finishing drops the reset screen from the back stack, so pressing back on the login
		// screen does not return here.
		activity.finish();
	}

	@Override
	public void onFailure(Task task, Object result) {
	}
}
