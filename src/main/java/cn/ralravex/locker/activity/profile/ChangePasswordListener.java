/*
 * After a password-change task succeeds, hashes the new password with MD5 and updates the
 * credentials through ProfileHolder. It then saves a copy as the login token and closes
 * ChangePasswordActivity.
 */
package cn.ralravex.locker.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.briletia.common.util.MD5Utils;
import cn.ralravex.locker.util.ProfileHolder;

class ChangePasswordListener implements TaskCallback {
  final ChangePasswordActivity activity;

  ChangePasswordListener(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Task task, Object result) {
    LoginToken loginToken = ProfileHolder.getInstance(activity).getLoginToken();
    loginToken.pwdMd5 = MD5Utils.md5("" + activity.newPasswordInput.getText());
    ProfileHolder.getInstance(activity).updateCredentials(loginToken.username, loginToken.pwdMd5);
    // A new LoginToken copies both fields, so the saved token is a separate object from the one
    // ProfileHolder returned and changed.
    LoginToken savedToken = new LoginToken(loginToken.username, loginToken.pwdMd5);
    ProfileHolder.getInstance(activity).saveLoginToken(savedToken);
    activity.finish();
  }

  @Override
  public void onFailure(Task task, Object result) {
  }
}
