/*
 * On task success, moves from ResetPasswordActivity to ResetPasswordNextActivity, passing the
 * typed phone number as extra_phone, and closes the first screen; on failure the user stays where
 * they are.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Intent;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

class ResetPasswordNavListener implements TaskCallback {
	final ResetPasswordActivity activity;

	ResetPasswordNavListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Task task, Object result) {
		Intent i = new Intent();
		i.setClass(activity, ResetPasswordNextActivity.class);
		// Concatenating with an empty string turns the input's text into a String for the extra.
		i.putExtra("extra_phone", ""
				+ activity.phoneInput.getText());
		activity.startActivity(i);
		activity.finish();
	}

	@Override
	public void onFailure(Task task, Object result) {

	}

}
