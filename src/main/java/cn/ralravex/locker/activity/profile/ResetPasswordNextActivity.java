/*
 * Second password-reset step: takes the phone from the "extra_phone" extra and checks the new
 * password and its confirmation. It then sends the phone and the password's MD5 hash in a
 * ResetPasswordTask whose callback is ResetPasswordDoneListener. Validation matches
 * RegisterNextActivity's: a missing phone fails silently, then emptiness, format and mismatch each
 * show a toast.
 */
package cn.ralravex.locker.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.common.util.MD5Utils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.BaseFrameActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.task.ResetPasswordTask;
import cn.ralravex.locker.util.InputValidator;

public class ResetPasswordNextActivity extends BaseFrameActivity {
  /**
   * Null when the extra is absent, which makes validatePasswords return false without a toast.
   */
  String phone;

  private EditText passwordInput;
  private EditText confirmPasswordInput;
  private TextView nextView;

  private void initViews() {
    phone = getIntent().getStringExtra("extra_phone");
    passwordInput = (EditText) findViewById(R.id.et_password);
    confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);

    nextView = (TextView) findViewById(R.id.tv_next);

    nextView.setOnClickListener(this);
  }

  private void submitNewPassword() {
    if (validatePasswords()) {
      // Only the hash is sent, computed from the field's text at submit time.
      ResetPasswordTask task = new ResetPasswordTask(this, ApiRequests.resetPassword(phone, MD5Utils.md5(""
          + passwordInput.getText())));
      task.setCallback(new ResetPasswordDoneListener(this));
      task.execute();
    }
  }

  private boolean validatePasswords() {
    if (!InputValidator.isEmpty(phone)) {
      // Checks run in order and stop at the first failure: empty password, invalid format per
      // InputValidator, empty confirmation, then differing text.
      if (InputValidator.isEmpty("" + passwordInput.getText())) {
        ToastHelper.makeText(this, "密码不能为空").show();
        return false;
      } else {
        if (!InputValidator.isValidPassword("" + passwordInput.getText())) {
          ToastHelper.makeText(this, "密码格式错误").show();
          return false;
        } else {
          if (InputValidator.isEmpty("" + confirmPasswordInput.getText())) {
            ToastHelper.makeText(this, "密码不一致").show();
            return false;
          } else {
            // Compares the raw texts, not hashes, and case counts, so "Pass1" and "pass1" are
            // different.
            if (confirmPasswordInput.getText().toString()
                .equals(passwordInput.getText().toString())) {
              return true;
            } else {
              ToastHelper.makeText(this, "密码不一致").show();
              return false;
            }
          }
        }
      }
    } else {
      return false;
    }
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_reset_password_next;
  }

  @Override
  protected int getEnterAnimation() {
    return R.anim.fade_in;
  }

  @Override
  protected int getExitAnimation() {
    return R.anim.fade_out;
  }

  @Override
  public void onClick(View v) {
    // Only tv_next is handled here; other views go to the base class.
    switch (v.getId()) {
      case R.id.tv_next:
        submitNewPassword();
        break;
      default:
        super.onClick(v);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText("重置密码");
    initViews();
  }
}
