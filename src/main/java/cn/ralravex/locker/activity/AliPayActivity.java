/*
 * Cash-out form for a prize: the prize id arrives in the "extra_prize_id" intent extra, and the
 * user enters an account and a real name. A tap on the submit view validates both fields, with a
 * toast for the first failure, and only on success opens a confirmation dialog whose positive
 * button gets an AliPayConfirmListener. submit() is package-private and is not called inside this
 * class; it reads both fields at call time and starts an ExchangeTask whose result goes to
 * AliPayPayListener.
 */
package cn.ralravex.locker.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.task.ExchangeTask;
import cn.ralravex.locker.util.InputValidator;

public class AliPayActivity extends BaseFrameActivity {

    private View submitView;
    private EditText accountInput;
    private EditText nameInput;
    private String prizeId;

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.et_alipay);
        nameInput = (EditText) findViewById(R.id.et_name);
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        // Null when the extra is missing; it is passed unchanged into the request.
        prizeId = getIntent().getStringExtra("extra_prize_id");
    }

    private void attemptSubmit() {
        if (validateInput()) {
            showConfirmDialog();
        }
    }

    final void submit() {
        String alipay = accountInput.getText().toString();
        String name = nameInput.getText().toString();
        ExchangeTask task = new ExchangeTask(this,
                ApiRequests.submitAlipay(prizeId, alipay, name));
        task.setCallback(new AliPayPayListener(this));
        task.execute();
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提现");
        builder.setMessage("提现一经提交无法撤回。您确定提交吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new AliPayConfirmListener(this));
        // A dialog cannot be shown on an activity that is finishing, so showing is skipped then.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    private boolean validateInput() {
        // Appending to "" turns the Editable into a String for the validators.
        String alipay = "" + accountInput.getText();
        if (InputValidator.isEmpty(alipay)) {
            ToastHelper.makeText(this, "支付宝账号不能为空").show();
            return false;
        }

        // The account passes if it fits either the account format or the email format; it fails
        // only when both checks fail.
        if (!InputValidator.isValidAccount(alipay) && !InputValidator.isValidEmail(alipay)) {
            ToastHelper.makeText(this, "支付宝账号格式错误").show();
            return false;
        }

        String realname = "" + nameInput.getText();
        if (InputValidator.isEmpty(realname)) {
            ToastHelper.makeText(this, "姓名不能为空").show();
            return false;
        }
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_alipay;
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
        setTitleText("支付宝提现");
        initViews();
    }

}
