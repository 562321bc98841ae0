package cn.ralravex.locker.activity;

import java.util.List;

/**
 * Saves the given app list only once the task succeeds. On failure nothing is stored.
 */
class ListUpdateListener implements cn.briletia.common.task.TaskCallback {
    final ScreenLockActivity activity;
    final List items;
	
	ListUpdateListener(final ScreenLockActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onSuccess(final cn.briletia.common.task.Task task, final Object result) {
	    activity.appStore.savePackages(items);
	}
	
	@Override
	public void onFailure(final cn.briletia.common.task.Task task, final Object result) {
	}
}
