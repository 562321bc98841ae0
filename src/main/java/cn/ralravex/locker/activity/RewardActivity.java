/*
 * Lists invite rewards, with gold and silver totals, in a pull-to-refresh list that loads more
 * pages on demand. onCreate builds the views and list, loads a cached RewardModel while starting a
 * network RewardTask, and fills the adapter and totals from that model. Paging counts down:
 * onReloadPage starts at rewardModel.page, and each onLoadPage requests the next lower page until
 * the count reaches zero. Each kind of load cancels the other's task before starting.
 */
package cn.ralravex.locker.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.common.net.Request;
import cn.briletia.common.task.Task;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.RewardModel;
import cn.ralravex.locker.model.RewardModel.InviteRewardModel;
import cn.ralravex.locker.task.RewardTask;
import cn.ralravex.locker.util.AsyncTaskUtil;
import cn.ralravex.locker.util.PullToRefreshHelper;
import cn.ralravex.locker.widget.PageLoadListener;
import cn.ralravex.locker.widget.PageableListController;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RewardActivity extends BaseFrameActivity implements
		PageLoadListener, PullToRefreshBase.OnRefreshListener {

	/**
	 * Page id of the last requested page; decremented before each load-more.
	 */
	private int remainingPages;
	/**
	 * True for a reload and false for a load-more, set just before the page task is created.
	 */
	boolean refreshing;
	RewardModel rewardModel;
	List rewardList;
	PageableListController listLoader;
	private Task refreshTask;
	private Task loadMoreTask;

	private ListView listView;
	private PullToRefreshListView pullListView;

	private BaseAdapter adapter;

	/**
	 * Page tasks run without progress or error messages. RewardListListener receives the
	 * controller and the page id.
	 */
	private Task createPageTask(PageableListController listController,
			int pageId) {
		RewardTask task = new RewardTask(
				this, ApiRequests.inviteDetail(pageId));
		task.setShowProgress(false);
		task.setShowErrorMessage(false);
		task.setCallback(new RewardListListener(this, task, listController, pageId));
		PullToRefreshHelper.bindLoadListeners(task, pullListView);
		return task;
	}

	private void loadRewards() {
		RewardTask task = new RewardTask(this,
				ApiRequests.inviteDetail(0));
		// show the cached result until the request finishes
		rewardModel = (RewardModel) BaseHttpsManager
				.loadCached((Request) ApiRequests.inviteDetail(0));

		task.setCallback(new RewardLoadListener(this, task));
		PullToRefreshHelper.bindLoadListeners(task, pullListView);
		task.execute();
	}

	/**
	 * Appends every cached entry to rewardList without clearing it first. Nothing is added when
	 * the model or its list is null or empty.
	 */
	private void addRewardsToList() {
		if (rewardModel != null && rewardModel.list != null
				&& rewardModel.list.length != 0) {
			RewardModel.InviteRewardModel[] taskInfos = rewardModel.list;
			if (taskInfos != null && taskInfos.length > 0) {

				for (RewardModel.InviteRewardModel inviteRewardInfo : taskInfos) {
					rewardList.add(inviteRewardInfo);
				}

			}
		}
	}

	private TextView goldText;
	private TextView silverText;

	final void updateIncomeText() {
		if (rewardModel != null) {
			goldText.setText(rewardModel.goldIncome + "");
			silverText.setText(rewardModel.sivlerIncome + "");
		}
	}

	private void findViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.listview);
		View header = View.inflate(this, R.layout.item_reward_header, null);
		goldText = (TextView) header.findViewById(R.id.gold_coin);
		silverText = (TextView) header.findViewById(R.id.silver_coin);
		listView = (ListView) pullListView.getRefreshableView();

		listView.addHeaderView(header);

		rewardList = new ArrayList();
		Drawable drawable = getResources().getDrawable(R.drawable.ic_ptr_rotate_white);
		PullToRefreshHelper.setupRefreshLabels(pullListView, this, drawable);
	}

	@Override
	public void onLoadPage(PageableListController listController, int page) {
		if (listController == null) {
			return;
		}

		// A load-more cancels any pending reload, and is ignored while isTaskDone reports the
		// previous load-more unfinished.
		AsyncTaskUtil.cancelTask(refreshTask);
		if (!AsyncTaskUtil.isTaskDone(loadMoreTask)) {
			return;
		}

		AsyncTaskUtil.cancelTask(loadMoreTask);

		// Example: with rewardModel.page = 3, a reload fetches page 3, later load-mores fetch
		// pages 2 and 1, and the next one hides the footer.
		remainingPages--;
		if (remainingPages <= 0) {
			listController.setFooterVisible(false);
		} else {
			refreshing = false;
			loadMoreTask = createPageTask(listController, remainingPages);
			listController.setFooterState(1);
			listController.setLoadMoreEnabled(true);
			loadMoreTask.execute();
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		loadRewards();
	}

	@Override
	public void onReloadPage(PageableListController listController, int page) {
		if (listController == null) {
			return;
		}

		AsyncTaskUtil.cancelTask(loadMoreTask);
		if (!AsyncTaskUtil.isTaskDone(refreshTask)) {
			return;
		}

		// Reads rewardModel, so a reload needs a non-null model.
		remainingPages = rewardModel.page;
		AsyncTaskUtil.cancelTask(refreshTask);

		refreshing = true;
		refreshTask = createPageTask(listController, remainingPages);
		refreshTask.execute();

	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_reward;
	}

	protected void initViews() {
		addRewardsToList();
		listLoader = new PageableListController(listView);
		adapter = new RewardListAdapter(this, rewardList);
		listLoader.setAdapter(adapter);
		listLoader.setLoadListener(this);
		updateIncomeText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViews must run first: loadRewards binds listeners to pullListView, and initViews
		// fills rewardList, and both are created there.
		super.onCreate(savedInstanceState);
		setTitle("累计奖励");
		findViews();
		loadRewards();
		// loadRewards sets rewardModel from the cache before initViews reads it for the list and
		// totals.
		initViews();
	}
}
