package cn.ralravex.locker.activity;

/**
 * After a submission succeeds, shows one notification per pushed message, then removes the task
 * from the store.
 */
class TaskSubmitListener implements cn.briletia.common.task.TaskCallback {
   final ScreenLockActivity activity;
   final cn.ralravex.locker.task.TaskSubmitTask loader;
	
	TaskSubmitListener(final ScreenLockActivity activity, final cn.ralravex.locker.task.TaskSubmitTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(final cn.briletia.common.task.Task task, final Object result) {
	    final cn.ralravex.locker.model.SubmitTaskResp resp = (cn.ralravex.locker.model.SubmitTaskResp)loader.getResult();
        if (resp != null && resp.push != null) {
            if (resp.push.length > 0) {
                for (int i = 0; i < resp.push.length; i++) {
                    cn.ralravex.locker.util.NotificationUtils.showNotification(activity.context, "锁屏高手", resp.push[i].title, "", true);
                }
            } 
        }
        // The task is removed even when the response or its push array is null.
        activity.taskStore.removeTask(activity.task.task_id);
	}
	
	@Override
	public void onFailure(final cn.briletia.common.task.Task task, final Object result) {
	    final cn.ralravex.locker.model.SubmitTaskResp resp = (cn.ralravex.locker.model.SubmitTaskResp)loader.getResult();
	    // A failed submission keeps the task stored, except when the response code is 30006.
	    if (resp != null && resp.code == 30006) {
	        activity.taskStore.removeTask(activity.task.task_id);
	    }
	}
}
