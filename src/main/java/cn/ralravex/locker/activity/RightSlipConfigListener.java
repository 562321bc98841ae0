package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.RightSlipConfig;
import cn.ralravex.locker.task.RightSlipConfigTask;

/**
 * On success, keeps the loaded right-slip config on the activity, then shows its amount. A
 * failure leaves both untouched.
 */
class RightSlipConfigListener implements TaskCallback {
    final ScreenLockActivity activity;
    final RightSlipConfigTask loader;
	
	RightSlipConfigListener(final ScreenLockActivity activity, final RightSlipConfigTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(final Task task, final Object result) {
        activity.slipConfig = (RightSlipConfig)loader.getResult();
        activity.updateRightText();
	}
	
	@Override
	public void onFailure(final Task task, final Object result) {
	}
}
