/*
 * On success, stores the result of the activity's loadTask as incomeData and calls showIncome to
 * display it. The result comes from the activity's loadTask field, not the task argument, and
 * failures do nothing.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.UpComeIncome;

class UpComeIncomeLoadCallback implements TaskCallback {

    final UpComeIncomeActivity activity;

    UpComeIncomeLoadCallback(UpComeIncomeActivity upComeIncomeActivity) {
        this.activity = upComeIncomeActivity;
    }

    @Override
    public void onSuccess(Task task, Object params) {
        activity.incomeData = (UpComeIncome) this.activity.loadTask.getResult();
        activity.showIncome();

    }

    @Override
    public void onFailure(Task task, Object params) {
    }

}
