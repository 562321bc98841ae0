package cn.ralravex.locker.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds one loaded page of rewards into the paging controller for one reward type. A failed load
 * changes nothing.
 */
class RewardListListener implements cn.briletia.common.task.TaskCallback {
    final RewardActivity activity;
    final cn.ralravex.locker.task.RewardTask loader;
    final cn.ralravex.locker.widget.PageableListController rewardView;
    final int rewardType;
	
	RewardListListener(final RewardActivity activity, final cn.ralravex.locker.task.RewardTask loader, 
	        final cn.ralravex.locker.widget.PageableListController rewardView, final int rewardType) {
		this.activity = activity;
		this.loader = loader;
		this.rewardView = rewardView;;
		this.rewardType = rewardType;
	}

	@Override
	public void onSuccess(final cn.briletia.common.task.Task task, final Object result) {
        final cn.ralravex.locker.model.RewardModel rewardList = (cn.ralravex.locker.model.RewardModel)loader.getResult();
         // Pagination info is set on every success, even when the page comes back null or empty.
         rewardView.setPaginationInfo(1000, 10, rewardType);
         if (rewardList != null && rewardList.list != null && rewardList.list.length > 0) {
             final List<Object> tmpList = new ArrayList<Object>();
             for (final cn.ralravex.locker.model.RewardModel.InviteRewardModel item : rewardList.list) {
                 tmpList.add(item);
             }
             // While refreshing, the page replaces the shown data. Otherwise it is appended after
             // the pages already shown.
             if (activity.refreshing) {
                 rewardView.setData(tmpList);
             } else {
                 rewardView.appendPageData(rewardType, tmpList);
             }
         }
	}
	
	@Override
	public void onFailure(final cn.briletia.common.task.Task task, final Object result) {
	}
}
