/*
 * Completes a login. On success it copies the LoginTask's RespMsg into LoginActivity.loginResponse
 * and lets the activity handle it. It starts HostService only when a non-empty token came back.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Intent;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.model.RespMsg;
import cn.ralravex.locker.service.HostService;
import cn.ralravex.locker.task.LoginTask;

class LoginSuccessListener implements TaskCallback {
  final LoginActivity activity;
  final LoginTask task;

  LoginSuccessListener(LoginActivity activity, LoginTask task) {
    this.activity = activity;
    this.task = task;
  }

  @Override
  public void onSuccess(Task task, Object result) {
    // Reads the result from the stored LoginTask rather than the callback's result argument; the
    // cast expects a RespMsg or null.
    activity.loginResponse = (RespMsg) this.task.getResult();
    activity.handleLoginResult();
    // Without a token handleLoginResult has stopped the service and gone back to the guide.
    if (activity.loginResponse != null && !StringUtils.isEmpty(activity.loginResponse.token)) {
      final Intent hostIntent = new Intent(activity, HostService.class);
      activity.startService(hostIntent);
    }
    // The activity finishes whether or not the login produced a token.
    activity.finish();
  }

  @Override
  public void onFailure(Task task, Object result) {
  }
}
