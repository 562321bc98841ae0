/*
 * Task callback for WithdrawFragment: a successful load makes the fragment re-read the task's
 * exchange and balance results, and a failure is ignored.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

class WithdrawCallback implements TaskCallback {
    final WithdrawFragment owner;

    WithdrawCallback(WithdrawFragment me) {
        owner = me;
    }

    @Override
    public void onSuccess(Task task, Object data) {
        owner.applyLoadedData();

    }

    @Override
    public void onFailure(Task task, Object error) {

    }
}
