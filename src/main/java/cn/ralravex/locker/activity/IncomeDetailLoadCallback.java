/*
 * Handles the result of an income-detail load for SilverDetailFragment. The response is stored on
 * the fragment and saved through its repository, even when it is null. The fragment's list reloads
 * its first page only when the response has at least one entry, and failures are ignored.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.IncomeDetail;
import cn.ralravex.locker.task.IncomeDetailTask;

class IncomeDetailLoadCallback implements TaskCallback {

	final SilverDetailFragment owner;
	final IncomeDetailTask task;

	IncomeDetailLoadCallback(SilverDetailFragment owner, IncomeDetailTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onSuccess(Task task, Object params) {
		owner.incomeDetail = (IncomeDetail) this.task.getResult();
		owner.repository.saveDetail(owner.incomeDetail);
		// 有新数据时重新加载第一页
		if (owner.incomeDetail != null && owner.incomeDetail.list != null &&  owner.incomeDetail.list.length > 0) {
			owner.listController.reloadFirstPage();
		}
	}

	@Override
	public void onFailure(Task task, Object params) {
	}
}
