/*
 * Saves the package list it was built with to the activity's app store once the task succeeds; the
 * task's own result is ignored, and a failure saves nothing.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

import java.util.List;

class ListUpdateListener implements TaskCallback {
    final ScreenLockActivity activity;
    final List items;
	
	ListUpdateListener(final ScreenLockActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onSuccess(final Task task, final Object result) {
	    activity.appStore.savePackages(items);
	}
	
	@Override
	public void onFailure(final Task task, final Object result) {
	}
}
