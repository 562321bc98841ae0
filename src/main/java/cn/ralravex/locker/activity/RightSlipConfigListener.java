package cn.ralravex.locker.activity;

/**
 * On success, keeps the loaded right-slip config on the activity, then shows its amount. A
 * failure leaves both untouched.
 */
class RightSlipConfigListener implements cn.briletia.common.task.TaskCallback {
    final ScreenLockActivity activity;
    final cn.ralravex.locker.task.RightSlipConfigTask loader;
	
	RightSlipConfigListener(final ScreenLockActivity activity, final cn.ralravex.locker.task.RightSlipConfigTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(final cn.briletia.common.task.Task task, final Object result) {
        activity.slipConfig = (cn.ralravex.locker.model.RightSlipConfig)loader.getResult();
        activity.updateRightText();
	}
	
	@Override
	public void onFailure(final cn.briletia.common.task.Task task, final Object result) {
	}
}
