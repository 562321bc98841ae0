/*
 * First step of a password reset: the user enters a phone, requests a code and submits it. Both
 * requests pass type 1 where registration passes 0. requestAuthCode starts the countdown and then
 * executes with ResetPasswordErrorListener as its callback. submitVerifyCode validates the phone
 * and code and passes success to ResetPasswordNavListener.
 */
package cn.ralravex.locker.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.BaseFrameActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.task.SendVerifyCodeTask;
import cn.ralravex.locker.task.VerifyCodeTask;
import cn.ralravex.locker.widget.CountDownTextView;

public class ResetPasswordActivity extends BaseFrameActivity {

  private TextView nextView;
  /**
   * Package-private, like authCodeView, so other classes in this package can read it.
   */
  EditText phoneInput;
  private EditText codeInput;
  CountDownTextView authCodeView;

  private void initViews() {
    nextView = (TextView) findViewById(R.id.tv_next);
    phoneInput = (EditText) findViewById(R.id.et_phone);
    codeInput = (EditText) findViewById(R.id.et_verify_code);
    authCodeView = (CountDownTextView) findViewById(R.id.tv_auth_code);

    nextView.setOnClickListener(this);
    authCodeView.setOnClickListener(this);
  }

  private void submitVerifyCode() {
    if (validatePhone()) {
      // Appending "" gives a String; a blank code stops with a toast before any request.
      if (StringUtils.isEmpty(codeInput.getText() + "")) {
        ToastHelper.makeText(this, "验证码不能为空").show();
      } else {
        VerifyCodeTask task = new VerifyCodeTask(this, ApiRequests.verifyCode(phoneInput.getText()
            .toString(), codeInput.getText().toString(), 1));
        task.setCallback(new ResetPasswordNavListener(this));
        task.execute();
      }
    }
  }

  private void requestAuthCode() {
    if (validatePhone()) {
      SendVerifyCodeTask task = new SendVerifyCodeTask(this, ApiRequests.sendCode(
          phoneInput.getText().toString(),
          1));
      task.setCallback(new ResetPasswordErrorListener(this));
      // 9 * 10 gives 90 as the countdown length; the countdown starts before the request is sent.
      authCodeView.startCountDown(9 * 10);
      task.execute();
    }
  }

  private boolean validatePhone() {
    // Same two checks as RegisterActivity: emptiness first, then phone format, each with its own
    // toast.
    if (StringUtils.isEmpty("" + phoneInput.getText())) {
      ToastHelper.makeText(this, "手机号不能为空").show();
      return false;
    } else if (!StringUtils.isPhoneNumber("" + phoneInput.getText())) {
      ToastHelper.makeText(this, "手机号格式错误").show();
      return false;
    } else {
      return true;
    }
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_reset_password;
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
    // This screen's ids are matched first; other clicks fall through to the base class.
    switch (v.getId()) {
      case R.id.tv_next:
        submitVerifyCode();
        break;
      case R.id.tv_auth_code:
        requestAuthCode();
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
