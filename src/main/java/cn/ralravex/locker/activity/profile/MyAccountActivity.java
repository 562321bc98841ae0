/*
 * Account screen that shows the stored username as the bound phone and offers password change,
 * phone change and logout. onClick opens ChangePasswordActivity or ChangeBindingPhoneActivity, or
 * shows a confirm dialog whose positive button is LogoutDialogListener. Views are looked up again
 * in every onResume, so the phone text picks up a change made on another screen. onNewIntent shows
 * the binding-success dialog when BindingPhoneSuccessListener brings this activity back with its
 * extra set.
 */
package cn.ralravex.locker.activity.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.BaseFrameActivity;
import cn.ralravex.locker.service.HostService;
import cn.ralravex.locker.util.ProfileHolder;
import cn.ralravex.locker.widget.ChangePhoneDialog;

public class MyAccountActivity extends BaseFrameActivity {

  private View logoutView;
  private View changePhoneLayout;
  private View changePasswordLayout;
  private TextView phoneText;

  private void openActivity(Class<?> clazz) {
    Intent intent = new Intent(this, clazz);
    startActivity(intent);
  }

  private void initViews() {
    changePasswordLayout = findViewById(R.id.ll_change_password);
    changePhoneLayout = findViewById(R.id.ll_change_phone);
    phoneText = (TextView) findViewById(R.id.tv_phone);
    logoutView = findViewById(R.id.tv_login_out);

    changePasswordLayout.setOnClickListener(this);
    logoutView.setOnClickListener(this);
    changePhoneLayout.setOnClickListener(this);
    
    // The result of getLoginToken is used directly, so a token must exist here; an empty username
    // is shown as blank text.
    final String username = ProfileHolder.getInstance(this).getLoginToken().username;
    phoneText.setText(StringUtils.isEmpty(username) ? "" : username);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_myaccount;
  }

  @Override
  protected int getEnterAnimation() {
    return R.anim.slide_in_from_right;
  }

  @Override
  protected int getExitAnimation() {
    return R.anim.slide_out_to_right;
  }

  @Override
  public void onClick(View v) {
    // The base class sees the click first, then this screen's ids are matched.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.ll_change_password:
        openActivity(ChangePasswordActivity.class);
        break;
      case R.id.ll_change_phone:
        openActivity(ChangeBindingPhoneActivity.class);
        break;
      case R.id.tv_login_out:
        showLogoutDialog();
        break;
    }
  }

  private void showBindingSuccessDialog() {
    new ChangePhoneDialog(this).show();
  }

  private void showLogoutDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("退出登录");
    builder.setMessage("是否退出登录");
    builder.setNegativeButton("取消", null);
    builder.setPositiveButton("确定", new LogoutDialogListener(this));
    // No dialog is shown on an activity that is already finishing.
    if (!isFinishing()) {
      builder.create().show();
    }
  }

  /**
   * Package-private so LogoutDialogListener can stop HostService, which the login and registration
   * listeners start.
   */
  final void stopHostService() {
    Intent hostIntent = new Intent(this, HostService.class);
    stopService(hostIntent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText("我的账户");
  }

  @Override
  protected void onResume() {
    super.onResume();
    initViews();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only a true value of the extra set by BindingPhoneSuccessListener shows the dialog; a plain
    // relaunch does not.
    if (intent != null && intent.getBooleanExtra("extra_show_dialog", false)) {
      showBindingSuccessDialog();
    }
  }
}
