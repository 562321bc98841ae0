/*
 * Changes the password of the signed-in user. A submit click runs validateInputs; if every check
 * passes, the old and new passwords go out as MD5 hashes through ChangePasswordTask, and
 * ChangePasswordListener handles the result.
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
import cn.ralravex.locker.task.ChangePasswordTask;
import cn.ralravex.locker.util.InputValidator;

public class ChangePasswordActivity extends BaseFrameActivity {
    private TextView submitButton;
    EditText newPasswordInput;
    private EditText oldPasswordInput;
    private EditText confirmPasswordInput;

    private void initViews() {
        submitButton = (TextView) findViewById(R.id.tv_submit);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
        submitButton.setOnClickListener(this);
    }

    private void submitPasswordChange() {
        if (!validateInputs()) {
            return;
        }
        // Only the old and new passwords are sent. The confirmation field is checked locally.
        ChangePasswordTask changePwdTask = new ChangePasswordTask(this,
                ApiRequests.changePassword(MD5Utils.md5(oldPasswordInput.getText() + ""),
                        MD5Utils.md5(newPasswordInput.getText() + "")));
        changePwdTask.setCallback(new ChangePasswordListener(this));
        changePwdTask.execute();
    }

    /**
     * Checks run in order and stop at the first failure: old empty, new empty, format of either
     * (one shared toast), then confirmation. For example, if both formats are valid, new "abc123"
     * with confirmation "abc124" fails only the last check and shows the mismatch toast.
     */
    private boolean validateInputs() {
        if (InputValidator.isEmpty(oldPasswordInput.getText() + "")) {
            ToastHelper.makeText(this, "密码不能为空").show();
            return false;
        }
        if (InputValidator.isEmpty(newPasswordInput.getText() + "")) {
            ToastHelper.makeText(this, "密码不能为空").show();
            return false;
        }
        if (!(InputValidator.isValidPassword(oldPasswordInput.getText() + "") && InputValidator.isValidPassword(newPasswordInput.getText() + ""))) {
            ToastHelper.makeText(this, "密码格式错误").show();
            return false;
        }
        // An empty confirmation gets the same mismatch toast as differing text. The comparison is
        // on raw strings, so it is case-sensitive and untrimmed.
        if (InputValidator.isEmpty(confirmPasswordInput.getText() + "")
                || !confirmPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())) {
            ToastHelper.makeText(this, "密码不一致").show();
            return false;
        }
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_password;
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
            case R.id.tv_submit:
                submitPasswordChange();
                break;
            // Any view other than the submit button goes to the base class handler.
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("修改密码");
        initViews();
    }
}
