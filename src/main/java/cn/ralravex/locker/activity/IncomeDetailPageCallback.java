/*
 * Handles one page of income-detail results for a pageable list. On success the entries are copied
 * into a list and either replace the controller's data or are appended as the given page,
 * depending on the owning fragment's isRefreshing flag. Failures are ignored.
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

class IncomeDetailPageCallback implements TaskCallback {

    final SilverDetailFragment owner;
    final IncomeDetailTask task;
    final PageableListController controller;
    final int page;

    IncomeDetailPageCallback(SilverDetailFragment owner, IncomeDetailTask task,
                             PageableListController controller, int page) {
        this.owner = owner;
        this.task = task;
        this.controller = controller;
        this.page = page;
    }

    @Override
    public void onSuccess(Task task, Object params) {
        IncomeDetail response = (IncomeDetail) this.task.getResult();
        // Pagination info is set before the empty check, so a null or empty response still updates
        // it without changing the listed data.
        controller.setPaginationInfo(1000, 3, this.page);
        if (response != null && response.list != null && response.list.length > 0) {
            List models = new ArrayList();
            // The array entries are copied one by one into a raw List because the controller takes
            // a List rather than the response array.
            for (AllIncomeDetailModel model : response.list) {
                models.add(model);
            }
            // 刷新时替换数据，翻页时追加
            if (owner.isRefreshing) {
                controller.setData(models);
            } else {
                controller.appendPageData(this.page, models);
            }
        }
    }

    @Override
    public void onFailure(Task task, Object params) {
    }
}
