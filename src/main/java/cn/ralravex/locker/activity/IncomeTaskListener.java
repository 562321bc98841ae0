/*
 * Task callback for home data loads. On success it copies results from the fragment's current
 * incomeTask and redraws; failures are ignored, leaving earlier data shown.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

class IncomeTaskListener implements TaskCallback {
    final MainFragment fragment;

    IncomeTaskListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Task task, Object result) {
    }

    @Override
    public void onSuccess(Task task, Object result) {
        fragment.applyResult(fragment.incomeTask);
        fragment.refreshIncome();
    }
}
