/*
 * Finishes a task submit: on success it posts a notification per pushed title and removes the
 * activity's current task from the store; on failure it removes the task only for response code
 * 30006.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.SubmitTaskResp;
import cn.ralravex.locker.task.TaskSubmitTask;
import cn.ralravex.locker.util.NotificationUtils;

class TaskSubmitListener implements TaskCallback {
   final ScreenLockActivity activity;
   final TaskSubmitTask loader;
	
	TaskSubmitListener(final ScreenLockActivity activity, final TaskSubmitTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(final Task task, final Object result) {
	    final SubmitTaskResp resp = (SubmitTaskResp)loader.getResult();
        if (resp != null && resp.push != null) {
            if (resp.push.length > 0) {
                for (int i = 0; i < resp.push.length; i++) {
                    NotificationUtils.showNotification(activity.context, "锁屏高手", resp.push[i].title, "", true);
                }
            } 
        }
        // Removal runs even when the response or push array is null, so any success clears the
        // task.
        activity.taskStore.removeTask(activity.task.task_id);
	}
	
	@Override
	public void onFailure(final Task task, final Object result) {
	    final SubmitTaskResp resp = (SubmitTaskResp)loader.getResult();
	    // Any other failure code, or no response at all, keeps the task in taskStore.
	    if (resp != null && resp.code == 30006) {
	        activity.taskStore.removeTask(activity.task.task_id);
	    }
	}
}
