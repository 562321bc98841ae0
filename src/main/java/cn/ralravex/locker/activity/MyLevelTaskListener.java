/*
 * Level-load callback that, on success, reads the result from the UserLevelTask it was constructed
 * with, not the task argument, casts it to UserLevel and passes it to MyLevelActivity.showLevel;
 * failures are ignored.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.UserLevel;
import cn.ralravex.locker.task.UserLevelTask;

class MyLevelTaskListener implements TaskCallback {
    final MyLevelActivity activity;
    final UserLevelTask loader;

    MyLevelTaskListener(MyLevelActivity activity, UserLevelTask loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onFailure(Task task, Object taskResult) {
    }

    @Override
    public void onSuccess(Task task, Object taskResult) {
        UserLevel result = (UserLevel) loader.getResult();
        activity.showLevel(result);
    }
}
