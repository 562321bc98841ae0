/*
 * First step of registration: the user enters a phone, requests a verification code and submits it
 * with the agreement checked. requestAuthCode sends the code request with type 0 and starts the
 * countdown, and RegisterCountdownListener resets it on failure. submitRegister checks the phone,
 * the code and the checkbox in that order, then verifies the code. RegisterSuccessListener then
 * opens RegisterNextActivity and caches the phone under "key_phone", which initViews reads to
 * prefill the field next time. Back navigation goes to GuideActivity.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.BaseFrameActivity;
import cn.ralravex.locker.activity.GuideActivity;
import cn.ralravex.locker.activity.WebViewActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.task.SendVerifyCodeTask;
import cn.ralravex.locker.task.VerifyCodeTask;
import cn.ralravex.locker.util.PrefUtils;
import cn.ralravex.locker.widget.CountDownTextView;

public class RegisterActivity extends BaseFrameActivity {

  private TextView nextView;
  /**
   * Package-private so RegisterCountdownListener can reset it.
   */
  CountDownTextView authCodeView;
  /**
   * Package-private so RegisterSuccessListener can read the typed number.
   */
  EditText phoneInput;
  private EditText codeInput;
  private CheckBox dealCheckBox;
  private TextView protocolView;

  private void initViews() {
    nextView = (TextView) findViewById(R.id.tv_next);
    authCodeView = (CountDownTextView) findViewById(R.id.tv_auth_code);
    phoneInput = (EditText) findViewById(R.id.et_phone);
    codeInput = (EditText) findViewById(R.id.et_code);
    dealCheckBox = (CheckBox) findViewById(R.id.cb_deal);
    protocolView = (TextView) findViewById(R.id.tv_protocol);

    nextView.setOnClickListener(this);
    authCodeView.setOnClickListener(this);
    protocolView.setOnClickListener(this);
    
    final String cachePhone = PrefUtils.getString(this, "key_phone");
    if (!StringUtils.isEmpty(cachePhone)) {
      phoneInput.setText(cachePhone);
    }
  }

  private void requestAuthCode() {
    if (validatePhone()) {
      SendVerifyCodeTask task = new SendVerifyCodeTask(this, ApiRequests.sendCode(phoneInput.getText()
          .toString(), 0));
      task.setCallback(new RegisterCountdownListener(this));
      // 9 * 10 gives 90, the length passed to the countdown. It starts before the request runs, so
      // a failed send must undo it through the callback's reset.
      authCodeView.startCountDown(9 * 10);
      task.execute();
    }
  }

  private boolean validatePhone() {
    // Prefixing "" turns the Editable into a String. Emptiness is tested before format, so a blank
    // field shows the empty message and not the format one.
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

  private void submitRegister() {
    if (validatePhone()) {
      // Each failed check shows one toast and stops; the verify request runs only when the phone,
      // the code and the agreement all pass.
      if (StringUtils.isEmpty(codeInput.getText().toString())) {
        ToastHelper.makeText(this, "验证码不能为空").show();
      } else {
        if (!dealCheckBox.isChecked()) {
          ToastHelper.makeText(this, "请勾选协议").show();
        } else {
          VerifyCodeTask task = new VerifyCodeTask(this, ApiRequests.verifyCode(phoneInput.getText()
              .toString(), codeInput.getText().toString(), 0));
          task.setCallback(new RegisterSuccessListener(this));
          task.execute();
        }
      }
    }
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_register;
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
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tv_auth_code:
        requestAuthCode();
        break;
      case R.id.tv_next:
        submitRegister();
        break;
      // Opens the user agreement in WebViewActivity, passing a fixed address and title as extras.
      case R.id.tv_protocol:
      {
    	Intent intent = new Intent();
    	intent.setClass(this, WebViewActivity.class);
    	intent.putExtra("extra_url", "http://app.example/index.php/notice/index?id=9");
    	intent.putExtra("extra_title", "用户协议");
    	startActivity(intent);
        break;
      }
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
    return GuideActivity.class;
  }
}
