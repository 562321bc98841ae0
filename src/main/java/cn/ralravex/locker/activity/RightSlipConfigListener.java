package cn.ralravex.locker.activity;

/**
 * On success, keeps the loaded right-slip config on the activity, then stops the host service. A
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
        activity.stopHostService();
	}
	
	@Override
	public void onFailure(final cn.briletia.common.task.Task task, final Object result) {
	}
}
