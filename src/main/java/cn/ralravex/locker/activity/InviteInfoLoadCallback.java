/*
 * On success, stores the invite-info result in TaskDetailActivity's inviteInfo2 field. The result
 * is read from the task given to the constructor, not the one passed to onSuccess, and a failure
 * leaves the field untouched.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.InviteInfo;
import cn.ralravex.locker.task.InviteInfoTask;

class InviteInfoLoadCallback implements TaskCallback {

    final TaskDetailActivity owner;
    final InviteInfoTask task;

    InviteInfoLoadCallback(TaskDetailActivity taskDetailActivity,
            InviteInfoTask task) {
        owner = taskDetailActivity;
        this.task = task;
    }

    @Override
    public void onSuccess(Task t, Object param) {
        owner.inviteInfo2 = (InviteInfo) this.task.getResult();
    }

    @Override
    public void onFailure(Task t, Object param) {
    }
}
