package cn.ralravex.locker.activity;

/**
 * On success, stores the reward model on the activity before refreshing the income text and
 * reloading the first list page. Failures are ignored.
 */
class RewardLoadListener implements cn.briletia.common.task.TaskCallback {
   final RewardActivity activity;
   final cn.ralravex.locker.task.RewardTask loader;

    RewardLoadListener(final RewardActivity activity, final cn.ralravex.locker.task.RewardTask loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onSuccess(final cn.briletia.common.task.Task task, final Object result) {
        activity.rewardModel = (cn.ralravex.locker.model.RewardModel)loader.getResult();
        activity.updateIncomeText();
        activity.listLoader.reloadFirstPage();
    }
    
    @Override
    public void onFailure(final cn.briletia.common.task.Task task, final Object result) {
    }
}
