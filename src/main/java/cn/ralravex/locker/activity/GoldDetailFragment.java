/*
 * Shows gold income rows in a pull-to-refresh list backed by GoldTaskHandler. onCreateView builds
 * the views and fills items before the adapter is attached, and onActivityCreated then starts the
 * first request through refresh. The pageable list controller calls back into this fragment:
 * onReloadPage resets pageIndex and starts refreshTask, and onLoadPage lowers pageIndex and starts
 * loadMoreTask. Both tasks set the shared refreshing flag just before they are built, and the page
 * listener reads it. GoldDetailAdapter reads items directly.
 */
package cn.ralravex.locker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.briletia.common.task.Task;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.database.GoldTaskHandler;
import cn.ralravex.locker.model.IncomeDetail;
import cn.ralravex.locker.model.IncomeDetail.AllIncomeDetailModel;
import cn.ralravex.locker.task.IncomeDetailTask;
import cn.ralravex.locker.util.AsyncTaskUtil;
import cn.ralravex.locker.util.PullToRefreshHelper;
import cn.ralravex.locker.widget.PageLoadListener;
import cn.ralravex.locker.widget.PageableListController;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of gold income details. Rows start with what the repository already holds, and
 * network pages are then loaded by decreasing page index.
 */
public class GoldDetailFragment extends Fragment implements PageLoadListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * The pull-to-refresh wrapper whose inner ListView is handed to the pager; every load task
	 * binds its listeners to it through PullToRefreshHelper.
	 */
	private PullToRefreshListView listView;
	/**
	 * Raw list last read from the repository. rebuildItems casts each element to IncomeDetail, so
	 * any other type here throws ClassCastException.
	 */
	@SuppressWarnings("rawtypes")
	private List incomeDetails;
	private BaseAdapter adapter;
	@SuppressWarnings("rawtypes")
	GoldTaskHandler repository;
	/**
	 * Set by onReloadPage to the repository's last id and lowered before each load-more. With a
	 * last id of 3, the reload asks for 3, later loads ask for 2 and then 1, and the next call
	 * stops at 0.
	 */
	private int pageIndex;
	private Task loadMoreTask;
	private Task refreshTask;
	PageableListController pager;
	IncomeDetail incomeDetail;
	/**
	 * Flattened AllIncomeDetailModel rows. rebuildItems clears and refills this list in place, so
	 * the adapter keeps reading the same object.
	 */
	@SuppressWarnings("rawtypes")
	List items = new ArrayList();
	/**
	 * True when the task about to run should replace the list, false when it appends.
	 */
	boolean refreshing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before setupPager, because rebuildItems reads from the repository
		// that initViews creates.
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the container's layout params are not applied to the root
		// view.
		View mView = View.inflate(getActivity(),
				R.layout.fragment_glod_income_detail, null);
		initViews(mView);
		setupPager();
		return mView;
	}

	private void setupPager() {
		// Filled before the adapter exists, so the first layout shows stored rows without waiting
		// for a request.
		rebuildItems();
		pager = new PageableListController(this.listView.getRefreshableView());
		adapter = new GoldDetailAdapter(this);
		pager.setAdapter(adapter);
		pager.setLoadListener(this);
	}

	/**
	 * Pull-to-refresh always requests page 0. The result goes through IncomeDetailLoadListener,
	 * not through the pager.
	 */
	private void refresh() {
		if (getActivity() == null)
			return;
		// Page 0 is passed directly, so this path leaves pageIndex and refreshing as they were.
		IncomeDetailTask task = new IncomeDetailTask(getActivity(),
				ApiRequests.goldDetail(0));
		task.setCallback(new IncomeDetailLoadListener(this, task));
		PullToRefreshHelper.bindLoadListeners(task, listView);
		task.execute(new Void[0]);
	}

	@Override
	public void onLoadPage(
			PageableListController pageableListController, int nextPageIndex) {
		// A null controller makes the call do nothing and leaves pageIndex unchanged.
		if (pageableListController == null)
			return;
		// Loading more cancels any running refresh, and a refresh cancels any running load-more,
		// so only one pager task is active at a time. A load-more that is still running makes this
		// call return without starting another.
		AsyncTaskUtil.cancelTask(refreshTask);
		if (!AsyncTaskUtil.isTaskDone(loadMoreTask))
			return;
		AsyncTaskUtil.cancelTask(loadMoreTask);
		// Pages count down from the repository's last id. Once the index reaches 0 or below, no
		// task is started and the footer is set to state 3.
		pageIndex--;
		if (pageIndex <= 0) {
			pageableListController.setFooterState(3);
		} else {
			// Tells the page listener to append this page rather than replace the list.
			refreshing = false;
			loadMoreTask = createPageLoader(pageableListController, pageIndex);
			// createPageLoader returns null once the fragment is detached. pageIndex has then
			// already been lowered, but no request is sent and the footer is not changed.
			if (loadMoreTask != null) {
				pageableListController
						.setFooterState(1);
				pageableListController.setLoadMoreEnabled(true);
				loadMoreTask.execute(new Void[0]);
			}
		}
	}

	private void initViews(View mView) {
		listView = (PullToRefreshListView) mView
				.findViewById(R.id.lv_container);
		// The repository needs the activity, which is why initViews has to run before
		// rebuildItems.
		repository = new GoldTaskHandler(getActivity());
		PullToRefreshHelper.setupRefreshLabels(listView, this, null);
	}

	@Override
	public void onReloadPage(PageableListController pageableListController,
			int requestPageIndex) {
		if (pageableListController == null)
			return;
		AsyncTaskUtil.cancelTask(loadMoreTask);
		// A refresh that is still running makes this call return, so reload requests made during
		// it are dropped.
		if (!AsyncTaskUtil.isTaskDone(refreshTask))
			return;
		// A refresh restarts paging from the stored last id, and the page listener replaces the
		// whole list with the result.
		pageIndex = repository.getLastId();
		AsyncTaskUtil.cancelTask(refreshTask);
		refreshing = true;
		refreshTask = createPageLoader(pageableListController, pageIndex);
		if (refreshTask != null) {
			refreshTask.execute(new Void[0]);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	/**
	 * Flattens the per-detail lists of every stored IncomeDetail into items, keeping their order.
	 * Null or empty lists add nothing.
	 */
	private void rebuildItems() {
		// A null or empty result from getAllDetails leaves items empty.
		incomeDetails = repository.getAllDetails();
		items.clear();
		if (incomeDetails != null && incomeDetails.size() > 0) {
			for (Object incomeDetail : incomeDetails) {
				AllIncomeDetailModel[] models = ((IncomeDetail) incomeDetail).list;
				if (models != null && models.length > 0) {
					for (AllIncomeDetailModel model : models) {
						items.add(model);
					}
				}
			}
		}
	}

	/**
	 * The pager parameter shadows the field of the same name, and the listener receives the one
	 * passed in.
	 */
	private Task createPageLoader(PageableListController pager, int pageIndex) {
		// Returns null once the fragment is detached. Callers check for null before executing.
		if (getActivity() == null)
			return null;
		IncomeDetailTask task = new IncomeDetailTask(getActivity(),
				ApiRequests.goldDetail(pageIndex));
		// The listener keeps the page index it was built with, so later changes to pageIndex do
		// not affect this request.
		task.setCallback(new IncomeDetailPageLoadListener(this, task, pager, pageIndex));
		PullToRefreshHelper.bindLoadListeners(task, listView);
		return task;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shows the refreshing indicator before the request begins.
		listView.setRefreshing();
		// The pull-to-refresh library calls its listener only after a pull, so the first load is
		// started here.
		onRefresh(listView);
	}

}
