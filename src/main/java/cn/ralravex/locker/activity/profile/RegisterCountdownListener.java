/*
 * Callback for the registration code request. Success is ignored, while failure calls reset() on
 * RegisterActivity's authCodeView, undoing the countdown that requestAuthCode started before
 * executing the task.
 */
package cn.ralravex.locker.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

class RegisterCountdownListener implements TaskCallback {
  final RegisterActivity activity;

  RegisterCountdownListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Task task, Object result) {
  }

  @Override
  public void onFailure(Task task, Object result) {
    activity.authCodeView.reset();
  }
}
