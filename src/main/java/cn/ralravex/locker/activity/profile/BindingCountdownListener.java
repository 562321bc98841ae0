/*
 * Callback for a task on ChangeBindingPhoneActivity. Success is ignored, while failure calls
 * reset() on the activity's authCodeButton, reading that package-private field directly.
 */
package cn.ralravex.locker.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

class BindingCountdownListener implements TaskCallback {
  final ChangeBindingPhoneActivity activity;

  BindingCountdownListener(ChangeBindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Task task, Object result) {
  }

  @Override
  public void onFailure(Task task, Object result) {
    activity.authCodeButton.reset();
  }
}
