/*
 * Second registration step: reads the verified phone from the "extra_phone" extra and collects a
 * password, its confirmation and an invite code, which gets no validation. These are submitted as
 * a RegisterTask. The password is MD5-hashed before sending, and the same hash goes to
 * RegisterNextSuccessListener, which stores the token and credentials, opens MainActivity with the
 * register flag and starts HostService. validatePasswords gates the submit click, and back
 * navigation returns to RegisterActivity.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.common.util.MD5Utils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.BaseFrameActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.model.RespMsg;
import cn.ralravex.locker.task.RegisterTask;
import cn.ralravex.locker.util.InputValidator;

public class RegisterNextActivity extends BaseFrameActivity {
  /**
   * Package-private so RegisterNextSuccessListener can save it as the username; it is null when
   * the extra is missing.
   */
  String phone;

  private EditText passwordInput;
  private EditText confirmPasswordInput;
  private EditText inviteCodeInput;
  private TextView submitView;

  /**
   * Called by RegisterNextSuccessListener to open MainActivity with the boolean
   * "key_register_sucess" extra set to true.
   */
  void openActivityWithRegisterFlag(Class<?> clazz) {
    Intent intent = new Intent(this, clazz);
    intent.putExtra("key_register_sucess", true);
    startActivity(intent);
  }
  
  /**
   * Set by RegisterNextSuccessListener from the task result before it checks for a token.
   */
  RespMsg registerResponse;

  private void initViews() {
    phone = getIntent().getStringExtra("extra_phone");
    passwordInput = (EditText) findViewById(R.id.et_password);
    confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
    inviteCodeInput = (EditText) findViewById(R.id.et_invite_code);

    submitView = (TextView) findViewById(R.id.tv_submit);

    submitView.setOnClickListener(this);
  }

  private void submitRegistration() {
    // The hash is computed once, so the request and the stored credentials use the same value.
    final String md5Password = MD5Utils.md5("" + passwordInput.getText());
    RegisterTask task = new RegisterTask(this, ApiRequests.addUser(phone,
        md5Password, inviteCodeInput.getText() + ""));
    task.setCallback(new RegisterNextSuccessListener(this, task, md5Password));
    task.execute();
  }

  private boolean validatePasswords() {
    // A missing phone fails validation without any toast, so the submit click then does nothing
    // visible.
    if (!InputValidator.isEmpty(phone)) {
      if (InputValidator.isEmpty("" + passwordInput.getText())) {
        ToastHelper.makeText(this, "密码不能为空").show();
        return false;
      } else {
        if (!InputValidator.isValidPassword("" + passwordInput.getText())) {
          ToastHelper.makeText(this, "密码格式错误").show();
          return false;
        } else {
          // An empty confirmation shows the mismatch message, the same one as for differing text.
          if (InputValidator.isEmpty("" + confirmPasswordInput.getText())) {
            ToastHelper.makeText(this, "密码不一致").show();
            return false;
          } else {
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
    return R.layout.activity_register_next;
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
    // Submit is handled here without calling super; every other id goes to the base class.
    switch (v.getId()) {
      case R.id.tv_submit:
        if (validatePasswords()) {
          submitRegistration();
        }
        break;
      default:
        super.onClick(v);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText("注册");
    initViews();
  }

  @Override
  protected Class<?> getBackTarget() {
    return RegisterActivity.class;
  }

  @Override
  protected void onDestroy() {
    // Hides the keyboard before teardown, using the invite-code field's window token.
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(inviteCodeInput.getWindowToken(), 0);
    super.onDestroy();
  }

}
