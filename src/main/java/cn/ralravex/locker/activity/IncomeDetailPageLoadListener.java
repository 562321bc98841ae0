/*
 * Handles one page of income detail for GoldDetailFragment's pageable list. It records pagination
 * info with this page's index and copies the result's entries into a list. When the fragment is
 * refreshing, those entries replace the list's data; otherwise they are appended as page
 * pageIndex. A null or empty result changes only the pagination info, and failures are ignored.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.IncomeDetail;
import cn.ralravex.locker.model.IncomeDetail.AllIncomeDetailModel;
import cn.ralravex.locker.task.IncomeDetailTask;
import cn.ralravex.locker.widget.PageableListController;

import java.util.ArrayList;
import java.util.List;

class IncomeDetailPageLoadListener implements TaskCallback {

	final GoldDetailFragment fragment;
	final IncomeDetailTask loader;
	final PageableListController pager;
	final int pageIndex;

	IncomeDetailPageLoadListener(GoldDetailFragment fragment,
			IncomeDetailTask task,
			PageableListController pager, int pageIndex) {
		this.fragment = fragment;
		loader = task;
		this.pager = pager;
		this.pageIndex = pageIndex;
	}
	
	@Override
	public void onSuccess(Task task, Object param) {
		IncomeDetail incomeDetail = (IncomeDetail) loader.getResult();
		// Runs before the data check, so the page index is recorded even when the page brings no
		// entries.
		pager.setPaginationInfo(1000, 3, pageIndex);
		if (incomeDetail != null && incomeDetail.list != null
				&& incomeDetail.list.length > 0) {
			List items = new ArrayList();
			for (AllIncomeDetailModel model : incomeDetail.list) {
				items.add(model);
			}
			// While refreshing, earlier pages are discarded instead of being added to, and
			// appendPageData is skipped.
			if (fragment.refreshing) {
				pager.setData(items);
				return;
			}
			pager.appendPageData(pageIndex, items);
		}
	}

	@Override
	public void onFailure(Task task, Object errorCode) {

	}

}
