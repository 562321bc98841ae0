/*
 * After the reward load succeeds, stores the model on the activity, refreshes the income text from
 * it, then has the list loader reload its first page; a failure does nothing.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.RewardModel;
import cn.ralravex.locker.task.RewardTask;

class RewardLoadListener implements TaskCallback {
   final RewardActivity activity;
   final RewardTask loader;

    RewardLoadListener(final RewardActivity activity, final RewardTask loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onSuccess(final Task task, final Object result) {
        activity.rewardModel = (RewardModel)loader.getResult();
        activity.updateIncomeText();
        activity.listLoader.reloadFirstPage();
    }
    
    @Override
    public void onFailure(final Task task, final Object result) {
    }
}
