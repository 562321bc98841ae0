/*
 * Moves the account to a new phone number. Requesting a code validates the password and number,
 * starts the code button's countdown and sends a code to the new number. Submitting validates
 * again, checks the typed code with VerifyCodeTask, and hands a prepared ChangePhoneTask to
 * BindingTaskListener, so the change depends on the verification result. The password is sent only
 * as its MD5Utils hash.
 */
package cn.ralravex.locker.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.common.util.MD5Utils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.BaseFrameActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.task.ChangePhoneTask;
import cn.ralravex.locker.task.SendVerifyCodeTask;
import cn.ralravex.locker.task.VerifyCodeTask;
import cn.ralravex.locker.widget.CountDownTextView;

public class ChangeBindingPhoneActivity extends BaseFrameActivity {
    private EditText passwordInput;
    EditText newPhoneInput;
    private EditText verifyCodeInput;
    CountDownTextView authCodeButton;
    private TextView bindButton;

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.et_password);
        newPhoneInput = (EditText) findViewById(R.id.et_new_phone);
        verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);
        authCodeButton = (CountDownTextView) findViewById(R.id.tv_auth_code);
        bindButton = (TextView) findViewById(R.id.tv_binding);
        authCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    /**
     * Checks run in order: password and phone through validateInputs, then the code. The first
     * failure shows a toast and stops.
     */
    private void submitBinding() {
        if (!validateInputs()) {
            return;
        }

        if (StringUtils.isEmpty(verifyCodeInput.getText() + "")) {
            ToastHelper.makeText(this, "验证码不能为空").show();
            return;
        }
        ChangePhoneTask bindPhoneTask = new ChangePhoneTask(this,
                ApiRequests.changePhone(newPhoneInput.getText() + "", MD5Utils.md5(passwordInput.getText() + "")));
        bindPhoneTask.setCallback(new BindingPhoneSuccessListener(this));
        VerifyCodeTask verifyCodeTask = new VerifyCodeTask(this,
                ApiRequests.verifyCode(newPhoneInput.getText().toString(),
                        verifyCodeInput.getText().toString(), 2));
        // The bind task is not executed here. It is handed to BindingTaskListener, and only the
        // verify task is started.
        verifyCodeTask.setCallback(new BindingTaskListener(this, bindPhoneTask));
        verifyCodeTask.execute();
    }

    private void requestAuthCode() {
        if (!validateInputs()) {
            return;
        }
        SendVerifyCodeTask authTask = new SendVerifyCodeTask(this,
                ApiRequests.sendCode(newPhoneInput.getText().toString(), 2));
        authTask.setCallback(new BindingCountdownListener(this));
        // The countdown starts from 90 before the request is sent, as soon as validation passes.
        // BindingCountdownListener receives the task's result.
        authCodeButton.startCountDown(90);
        authTask.execute();
    }

    /**
     * Both buttons use this check, so requesting a code also needs a non-empty password. The
     * checks are password empty, phone empty, then phone format, and the first failure shows its
     * toast.
     */
    private boolean validateInputs() {
        if (StringUtils.isEmpty(passwordInput.getText() + "")) {
            ToastHelper.makeText(this, "密码不能为空").show();
            return false;
        }
        if (StringUtils.isEmpty(newPhoneInput.getText() + "")) {
            ToastHelper.makeText(this, "手机号不能为空").show();
            return false;
        }
        if (!StringUtils.isPhoneNumber(newPhoneInput.getText() + "")) {
            ToastHelper.makeText(this, "手机号格式错误").show();
            return false;
        }
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_binding_phone;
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
        switch (v.getId()) {
            case R.id.tv_binding:
                submitBinding();
                break;
            case R.id.tv_auth_code:
                requestAuthCode();
                break;
            // Clicks on any other view go to the base class handler.
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("绑定新手机号");
        initViews();
    }
}
