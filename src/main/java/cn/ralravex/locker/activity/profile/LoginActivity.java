/*
 * Signs a user in with phone number and password. bindViews prefills the phone from an intent
 * extra or the device's line number. A login click validates, hashes the password with MD5 and
 * runs LoginTask, whose LoginSuccessListener gets this activity and the task. handleLoginResult
 * then either saves the token and credentials in ProfileHolder and opens MainActivity, or returns
 * to GuideActivity, clears the token and stops HostService.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.briletia.common.util.MD5Utils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.BaseFrameActivity;
import cn.ralravex.locker.activity.GuideActivity;
import cn.ralravex.locker.activity.MainActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.model.RespMsg;
import cn.ralravex.locker.service.HostService;
import cn.ralravex.locker.task.LoginTask;
import cn.ralravex.locker.util.ProfileHolder;

public class LoginActivity extends BaseFrameActivity {
    private EditText phoneInput;
    private EditText passwordInput;
    private View loginButton;
    private View forgetPasswordButton;
    private TelephonyManager telephonyManager;

    RespMsg loginResponse;


    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance of the target in
     * this task instead of stacking a duplicate.
     */
    private void launchActivity(Class clz) {
        Intent intent = new Intent(this, clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

    private void bindViews() {

		telephonyManager = (TelephonyManager)
				getSystemService(Context.TELEPHONY_SERVICE);

		loginButton = findViewById(R.id.tv_login);
        forgetPasswordButton = findViewById(R.id.tv_forget_password);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);

        // A phone from the extra wins and moves focus to the password field. Otherwise the SIM
        // line number is tried, which TelephonyManager may return as null or empty.
        String initPhone = getIntent().getStringExtra("extra_phone");
        if (StringUtils.isEmpty(initPhone))
		{
			initPhone = telephonyManager.getLine1Number();
		}
		else
		{
			passwordInput.requestFocus();
		}

		if (!StringUtils.isEmpty(initPhone))
		{
			// Longer numbers keep only their last 11 chars. For example, "+86" plus 11 digits is
			// 14 chars, so substring(3, 14) is shown.
			if (initPhone.length() <= 11)
			{
				phoneInput.setText(initPhone);
			}
			else
			{
			    String lastDigits = initPhone.substring(initPhone.length() - 11, initPhone.length());
				phoneInput.setText(lastDigits);
			}
		}
    }

    private void submitLogin() {
        // The password is hashed before sending; handleLoginResult hashes the field again to store
        // the same form.
        String pwd = MD5Utils.md5(passwordInput.getText().toString());
        LoginTask loginTask = new LoginTask(this,
                ApiRequests.login(phoneInput.getText().toString(), pwd));
        loginTask.setCallback(new LoginSuccessListener(this,loginTask));
        loginTask.execute();
    }

	private void stopHostService(){
		Intent it = new Intent(this, HostService.class);
		stopService(it);
	}

    private boolean validateInputs() {
        if (StringUtils.isEmpty(phoneInput.getText() + "")) {
            ToastHelper.makeText(this, "手机号不能为空").show();
            return false;
        }
        if (!StringUtils.isPhoneNumber(phoneInput.getText() + "")) {
            ToastHelper.makeText(this, "手机号格式错误").show();
            return false;
        }
        if (StringUtils.isEmpty(passwordInput.getText() + "")) {
            ToastHelper.makeText(this, "密码不能为空").show();
            return false;
        }
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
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
    protected Class getBackTarget() {
        return GuideActivity.class;
    }

    /**
     * Reads loginResponse, which has to be assigned before this runs. A null response or an empty
     * token counts as failure: GuideActivity opens as a new, cleared task, the token is reset to
     * "", and HostService is stopped. On success the token, phone and hashed password are saved
     * before MainActivity opens.
     */
    protected void handleLoginResult(){
		if (loginResponse != null && !StringUtils.isEmpty(loginResponse.token)){
			// Both values are read from the fields at this moment, not taken from what submitLogin
			// sent.
			String phone = phoneInput.getText().toString();
			String pwd = MD5Utils.md5(passwordInput.getText().toString());
			ProfileHolder.getInstance(this).setToken(loginResponse.token);
			ProfileHolder.getInstance(this).updateCredentials(phone, pwd);
	        launchActivity(MainActivity.class);
		}
		else{
			Intent intent = new Intent();
    		intent.setClass(this, GuideActivity.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
    		ProfileHolder.getInstance(this).setToken("");
    		stopHostService();
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // submitLogin runs only when all three checks pass.
                if (validateInputs())
                    submitLogin();
                break;
            case R.id.tv_forget_password:
                launchActivity(ResetPasswordActivity.class);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("登录");
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Uses the password field's window token to hide the soft keyboard before the window goes
        // away.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        super.onDestroy();
    }
}
