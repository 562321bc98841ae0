/*
 * Handles the first income-detail load for GoldDetailFragment. It stores the result on the
 * fragment and persists it through the fragment's repository. It then asks the pager to reload its
 * first page, but only when the result holds at least one entry. Failures are ignored.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.IncomeDetail;
import cn.ralravex.locker.task.IncomeDetailTask;

class IncomeDetailLoadListener implements TaskCallback {

	final GoldDetailFragment fragment;
	final IncomeDetailTask loader;

	IncomeDetailLoadListener(GoldDetailFragment fragment,
			IncomeDetailTask task) {
		this.fragment = fragment;
		loader = task;
	}

	@Override
	public void onSuccess(Task task, Object param) {
		fragment.incomeDetail = (IncomeDetail) loader.getResult();
		// Saving happens before the emptiness check, so a null or empty result is still passed to
		// saveDetail.
		fragment.repository.saveDetail(fragment.incomeDetail);
		if (fragment.incomeDetail == null || fragment.incomeDetail.list == null || fragment.incomeDetail.list.length <= 0) {
			return;
		}
		fragment.pager.reloadFirstPage();
	}

	@Override
	public void onFailure(Task task, Object errorCode) {
		
	}
	

}
