/*
 * Runs when the phone change succeeds. It takes the stored LoginToken, sets its username to the
 * new phone typed in the activity, and writes the pair back through
 * ProfileHolder.updateCredentials. It then returns to MyAccountActivity and closes this screen.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Intent;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.util.ProfileHolder;

class BindingPhoneSuccessListener implements TaskCallback {
  final ChangeBindingPhoneActivity activity;

  BindingPhoneSuccessListener(ChangeBindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Task task, Object result) {
    LoginToken loginToken = ProfileHolder.getInstance(activity).getLoginToken();
    loginToken.username = activity.newPhoneInput.getText() + "";
    ProfileHolder.getInstance(activity).updateCredentials(loginToken.username, loginToken.pwdMd5);
    Intent intent = new Intent(activity, MyAccountActivity.class);
    // CLEAR_TOP together with SINGLE_TOP reuses an existing MyAccountActivity, so the extra
    // arrives in its onNewIntent, which shows the binding-success dialog.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("extra_show_dialog", true);
    activity.startActivity(intent);
    activity.finish();
  }

  @Override
  public void onFailure(Task task, Object result) {
  }
}
