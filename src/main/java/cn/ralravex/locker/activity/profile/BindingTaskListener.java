/*
 * Chains two tasks. When the task it is registered on succeeds, it executes the ChangePhoneTask
 * given at construction; failure does nothing, so the change request never starts.
 */
package cn.ralravex.locker.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.task.ChangePhoneTask;

class BindingTaskListener implements TaskCallback {
  final ChangeBindingPhoneActivity activity;
  final ChangePhoneTask task;

  BindingTaskListener(ChangeBindingPhoneActivity activity, ChangePhoneTask task) {
    this.activity = activity;
    this.task = task;
  }

  @Override
  public void onSuccess(Task task, Object result) {
    // Uses the stored field, not the parameter, which is the task that just finished.
    this.task.execute();
  }

  @Override
  public void onFailure(Task task, Object result) {
  }
}
