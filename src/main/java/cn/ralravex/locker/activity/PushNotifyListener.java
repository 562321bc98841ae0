/*
 * When a task submit succeeds, posts one notification per entry in the response's push array, with
 * each entry's title as its text; unlike TaskSubmitListener it removes no task and passes false as
 * the last flag.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.SubmitTaskResp;
import cn.ralravex.locker.task.TaskSubmitTask;
import cn.ralravex.locker.util.NotificationUtils;

class PushNotifyListener implements TaskCallback {
    final ScreenLockActivity activity;
    final TaskSubmitTask loader;
	
	PushNotifyListener(final ScreenLockActivity activity, final TaskSubmitTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(final Task task, final Object result) {
	    final SubmitTaskResp resp = (SubmitTaskResp)loader.getResult();
	    // A null response or a null push array posts nothing, and an empty array posts nothing
	    // either.
	    if (resp != null && resp.push != null) {
            if (resp.push.length > 0) {
                for (int i = 0; i < resp.push.length; i++) {
                    NotificationUtils.showNotification(activity.context, "锁屏高手", resp.push[i].title, "", false);
                }
            }
        }
	}


	@Override
	public void onFailure(final Task task, final Object result) {
	}
}
