/*
 * Phone top-up form for a prize given by the "extra_prize_id" intent extra. Submitting checks that
 * the number is present and well formed, with a toast for each failure, then asks for confirmation
 * in a dialog whose positive button gets a ChargeDialogClickListener. submit() is package-private
 * and not called inside this class; it reads the phone field at call time and runs an ExchangeTask
 * whose callback is ExchangeSuccessListener.
 */
package cn.ralravex.locker.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.task.ExchangeTask;

public class ChargeActivity extends BaseFrameActivity {

    private View submitView;
    private EditText phoneInput;
    private String prizeId;

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        // Null when the extra is missing; passed as is to ApiRequests.submitPhone.
        prizeId = getIntent().getStringExtra("extra_prize_id");
    }

    private void attemptSubmit() {
        if (validateInput()) {
            showConfirmDialog();
        }
    }

    final void submit() {
        String phone = phoneInput.getText().toString();
        ExchangeTask task = new ExchangeTask(this, ApiRequests.submitPhone(prizeId, phone));
        task.setCallback(new ExchangeSuccessListener(this));
        task.execute();
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("充值");
        builder.setMessage("提现一经提交无法撤回。您确定提交吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new ChargeDialogClickListener(this));
        // Skips showing on a finishing activity, which has no usable window for a dialog.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    private boolean validateInput() {
        String phone = "" + phoneInput.getText();
        // The empty check runs first so an empty field gets its own message rather than the format
        // error.
        if (StringUtils.isEmpty(phone)) {
            ToastHelper.makeText(this, "手机号不能为空").show();
            return false;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastHelper.makeText(this, "手机号格式错误").show();
            return false;
        }
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                attemptSubmit();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("话费充值");
        initViews();
    }

}
