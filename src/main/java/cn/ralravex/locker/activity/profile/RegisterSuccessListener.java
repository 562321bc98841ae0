/*
 * After the registration code is verified, opens RegisterNextActivity with the typed phone as
 * "extra_phone". It caches the number under "key_phone" so RegisterActivity can prefill it, then
 * finishes RegisterActivity.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Intent;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.util.PrefUtils;

class RegisterSuccessListener implements TaskCallback {
  final RegisterActivity activity;

  RegisterSuccessListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Task task, Object result) {
    Intent intent = new Intent();
    intent.setClass(activity, RegisterNextActivity.class);
    intent.putExtra("extra_phone", "" + activity.phoneInput.getText());
    activity.startActivity(intent);
    // The number is cached here, after verification, and not when the code is requested.
    PrefUtils.saveString(activity, "key_phone", "" + activity.phoneInput.getText());
    activity.finish();
  }

  @Override
  public void onFailure(Task task, Object result) {
  }
}
