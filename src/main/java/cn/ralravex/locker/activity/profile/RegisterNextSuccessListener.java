/*
 * Finishes registration when RegisterTask succeeds and its RespMsg carries a non-empty token. The
 * token is stored, the phone and password hash are saved as credentials, MainActivity opens with
 * the register flag and HostService starts. Without a token nothing happens and
 * RegisterNextActivity stays open.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Intent;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.activity.MainActivity;
import cn.ralravex.locker.model.RespMsg;
import cn.ralravex.locker.service.HostService;
import cn.ralravex.locker.task.RegisterTask;
import cn.ralravex.locker.util.InputValidator;
import cn.ralravex.locker.util.ProfileHolder;

class RegisterNextSuccessListener implements TaskCallback {
  final RegisterNextActivity activity;
  final RegisterTask task;
  /**
   * Already MD5-hashed by RegisterNextActivity, so it is stored as given.
   */
  final String password;

  RegisterNextSuccessListener(RegisterNextActivity activity, RegisterTask task, String password) {
    this.activity = activity;
    this.task = task;
    this.password = password;
  }

  @Override
  public void onSuccess(Task task, Object result) {
    activity.registerResponse = (RespMsg) this.task.getResult();
    if (activity.registerResponse != null
        && !InputValidator.isEmpty(activity.registerResponse.token)) {
      ProfileHolder.getInstance(activity).setToken(activity.registerResponse.token);
      ProfileHolder.getInstance(activity).updateCredentials(activity.phone, password);
      activity.openActivityWithRegisterFlag(MainActivity.class);
      final Intent hostIntent = new Intent(activity, HostService.class);
      activity.startService(hostIntent);
      activity.finish();
    }
  }

  @Override
  public void onFailure(Task task, Object result) {
  }
}
