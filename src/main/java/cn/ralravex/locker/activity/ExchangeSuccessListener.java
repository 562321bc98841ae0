/*
 * After a successful exchange, opens ExchangeSucessActivity with extra_title set to 话费充值 and
 * finishes ChargeActivity so that Back does not return to the form. A failure does nothing.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

class ExchangeSuccessListener implements TaskCallback {

    ChargeActivity activity;

    ExchangeSuccessListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Task task, Object result) {
        Intent intent = new Intent();
        intent.setClass(activity, ExchangeSucessActivity.class);
        intent.putExtra("extra_title", "话费充值");
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(Task task, Object result) {
    };
}
