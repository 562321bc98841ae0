/*
 * Feeds each loaded page of invite rewards into the pageable list view.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.RewardModel;
import cn.ralravex.locker.task.RewardTask;
import cn.ralravex.locker.widget.PageableListController;

import java.util.ArrayList;
import java.util.List;

class RewardListListener implements TaskCallback {
    final RewardActivity activity;
    final RewardTask loader;
    final PageableListController rewardView;
    final int rewardType;
	
	RewardListListener(final RewardActivity activity, final RewardTask loader, 
	        final PageableListController rewardView, final int rewardType) {
		this.activity = activity;
		this.loader = loader;
		this.rewardView = rewardView;
		this.rewardType = rewardType;
	}

	@Override
	public void onSuccess(final Task task, final Object result) {
        final RewardModel rewardList = (RewardModel)loader.getResult();
         // Pagination info is set on every success before the page is checked, so even an empty
         // result updates it.
         rewardView.setPaginationInfo(1000, 10, rewardType);
         // A null model, a null list or a zero-length list adds nothing and leaves the shown rows
         // as they are.
         if (rewardList != null && rewardList.list != null && rewardList.list.length > 0) {
             final List<Object> page = new ArrayList<Object>();
             for (final RewardModel.InviteRewardModel item : rewardList.list) {
                 page.add(item);
             }
             // activity.refreshing picks the mode: true replaces all rows with this page, and
             // false appends it as the next page under rewardType.
             if (activity.refreshing) {
                 rewardView.setData(page);
             } else {
                 rewardView.appendPageData(rewardType, page);
             }
         }
	}
	
	@Override
	public void onFailure(final Task task, final Object result) {
	}
}
