/*
 * Callback for the Alipay payout task: on success it opens ExchangeSucessActivity with the payout
 * title as "extra_title" and finishes the owning activity, while a failure leaves the screen as it
 * was.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

class AliPayPayListener implements TaskCallback {
	final AliPayActivity activity;

	AliPayPayListener(AliPayActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onSuccess(Task task, Object obj) {
		Intent intent = new Intent();// 跳转到新的Activity
		intent.setClass(activity, ExchangeSucessActivity.class);
		intent.putExtra("extra_title", "支付宝提现");
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onFailure(Task task, Object obj) {
	}
}
