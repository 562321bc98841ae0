/*
 * Passes LevelListTask results to LevelActivity. On success it stores the loader's result in
 * levelList and calls refreshList. Failure leaves the list unchanged.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.LevelList;
import cn.ralravex.locker.task.LevelListTask;

class LevelLoadCallback implements TaskCallback {

	final LevelActivity activity;
	final LevelListTask loader;

	LevelLoadCallback(LevelActivity activity, LevelListTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		activity.levelList = (LevelList) loader.getResult();
		activity.refreshList();
	}

	@Override
	public void onFailure(Task task, Object error) {

	}
}
