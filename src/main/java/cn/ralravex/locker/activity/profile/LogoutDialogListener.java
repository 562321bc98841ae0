/*
 * Positive-button handler of the logout dialog. It opens GuideActivity with CLEAR_TOP, blanks the
 * stored token through ProfileHolder.setToken, stops HostService via the activity and finishes
 * MyAccountActivity.
 */
package cn.ralravex.locker.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;

import cn.ralravex.locker.activity.GuideActivity;
import cn.ralravex.locker.util.ProfileHolder;

class LogoutDialogListener implements DialogInterface.OnClickListener {
  final MyAccountActivity activity;

  LogoutDialogListener(MyAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(activity, GuideActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
    // The token is set to an empty string rather than removed.
    ProfileHolder.getInstance(activity).setToken("");
    activity.stopHostService();
    activity.finish();
  }
}
