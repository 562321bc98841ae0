package cn.ralravex.locker.activity;

/**
 * Shows one notification per pushed message. Unlike TaskSubmitListener, it leaves the task store
 * alone and passes false as the last argument.
 */
class PushNotifyListener implements cn.briletia.common.task.TaskCallback {
    final ScreenLockActivity activity;
    final cn.ralravex.locker.task.TaskSubmitTask loader;
	
	PushNotifyListener(final ScreenLockActivity activity, final cn.ralravex.locker.task.TaskSubmitTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(final cn.briletia.common.task.Task task, final Object result) {
	    final cn.ralravex.locker.model.SubmitTaskResp resp = (cn.ralravex.locker.model.SubmitTaskResp)loader.getResult();
	    // A null response or a null or empty push array shows nothing.
	    if (resp != null && resp.push != null) {
            if (resp.push.length > 0) {
                for (int i = 0; i < resp.push.length; i++) {
                    cn.ralravex.locker.util.NotificationUtils.showNotification(activity.context, "锁屏高手", resp.push[i].title, "", false);
                }
            }
        }
	}


	@Override
	public void onFailure(final cn.briletia.common.task.Task task, final Object result) {
	}
}
