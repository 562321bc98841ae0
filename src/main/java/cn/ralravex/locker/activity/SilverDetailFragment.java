/*
 * Shows silver income rows in a pull-to-refresh list backed by SilverTaskDao. Stored rows are
 * flattened into items when the view is created, and onActivityCreated then asks for page 0
 * through IncomeDetailLoadCallback. Paging comes from the PageableListController. onReloadPage
 * restarts from the repository's max id, onLoadPage walks the index down, and isRefreshing is set
 * before each page task so IncomeDetailPageCallback knows whether to replace or append.
 * SilverDetailAdapter reads items directly, so the fragment and the adapter share one list.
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
import cn.ralravex.locker.database.SilverTaskDao;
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
 * 收入明细
 */
public class SilverDetailFragment extends Fragment implements PageLoadListener,
        PullToRefreshBase.OnRefreshListener {

    IncomeDetail incomeDetail;
    private BaseAdapter adapter;
    /**
     * Flattened AllIncomeDetailModel rows. The adapter reads this same list object.
     */
    List items = new ArrayList();

    /**
     * 当前请求完成后数据应该进行刷新还是直接翻页，由用户操作确定
     */
    boolean isRefreshing;

    /** 收入明细 */
    private List details;

    /**
     * On reload this is set to repository.getMaxId(), and each further page lowers it by one. At 0
     * or below, no more pages are requested.
     */
    private int pageIndex;

    /**
     * Wraps the inner ListView of pullListView and calls onLoadPage and onReloadPage on this
     * fragment, because setupListView registers it as the load listener.
     */
    PageableListController listController;
    /**
     * Created in initViews with the activity, before rebuildItems reads loadDetails and before
     * onReloadPage reads getMaxId.
     */
    SilverTaskDao repository;
    /**
     * Its refreshable view is the ListView that the controller wraps, and every task binds its
     * load listeners to it.
     */
    private PullToRefreshListView pullListView;

    /**
     * The two tasks exclude each other. Starting one cancels the other, and a new one of a kind
     * only starts once the previous one of that kind is done.
     */
    private Task refreshTask;
    private Task loadMoreTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the container's layout params are not applied. initViews has
        // to run before setupListView because rebuildItems needs the repository.
        View view = View.inflate(getActivity(), R.layout.fragment_silver_income_detail, null);
        initViews(view);
        setupListView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setRefreshing only shows the indicator; the direct onRefresh call is what starts the
        // first request.
        pullListView.setRefreshing();
        onRefresh(pullListView);
    }

    /**
     * Runs inside onCreateView, so the list first shows whatever the local store holds, before any
     * request is made.
     */
    private void setupListView() {
        rebuildItems();
        listController = new PageableListController((ListView) pullListView.getRefreshableView());
        // The adapter reads items, which rebuildItems has just filled from the local store.
        adapter = new SilverDetailAdapter(this);
        listController.setAdapter(adapter);
        listController.setLoadListener(this);
    }

    /**
     * 获取收入明细
     */
    private void loadIncomeDetail() {
        // Requests page 0, and IncomeDetailLoadCallback handles the result. Nothing is sent when
        // the fragment is detached, since getActivity() is then null.
        if (getActivity() != null) {
            // Page 0 is passed directly, so this request leaves pageIndex and isRefreshing as they
            // were.
            IncomeDetailTask loadCircleTask = new IncomeDetailTask(getActivity(),
                    ApiRequests.silverDetail(0));
            loadCircleTask.setCallback(new IncomeDetailLoadCallback(this, loadCircleTask));
            PullToRefreshHelper.bindLoadListeners(loadCircleTask, pullListView);
            loadCircleTask.execute();
        }
    }

    private void initViews(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.lv_container);
        // Creating the repository needs the activity, so this runs in onCreateView, after the
        // fragment is attached.
        repository = new SilverTaskDao(getActivity());
        PullToRefreshHelper.setupRefreshLabels(pullListView, this, null);
    }

    /**
     * 从本地缓存重新加载数据
     */
    private void rebuildItems() {
        // Each stored IncomeDetail adds its list entries in order. Null or empty lists add
        // nothing, and a null result leaves items empty.
        details = repository.loadDetails();
        items.clear();
        if (details != null && details.size() > 0) {
            for (Object obj : details) {
                IncomeDetail detail = (IncomeDetail) obj;
                AllIncomeDetailModel[] infos = detail.list;
                if (infos != null && infos.length > 0) {
                    for (AllIncomeDetailModel model : infos) {
                        items.add(model);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadIncomeDetail();
    }

    @Override
    public void onReloadPage(PageableListController controller, int page) {
        // A null controller makes the call do nothing.
        if (controller != null) {
            // A pending load-more is cancelled first. A refresh that is still running is left
            // alone, so reload calls made during it are dropped.
            AsyncTaskUtil.cancelTask(loadMoreTask);
            if (AsyncTaskUtil.isTaskDone(refreshTask)) {
                pageIndex = repository.getMaxId();
                AsyncTaskUtil.cancelTask(refreshTask);
                // Tells IncomeDetailPageCallback to replace the list rather than append to it.
                isRefreshing = true;
                // pageIndex is read before the task is built, so the reload asks for the max-id
                // page itself, and load-more continues from max id minus one.
                refreshTask = createPageTask(controller, pageIndex);
                if (refreshTask != null) {
                    refreshTask.execute();
                }
            }
        }
    }

    @Override
    public void onLoadPage(PageableListController controller, int page) {
        if (controller != null) {
            // Cancelling the refresh here, and the load-more in onReloadPage, keeps the two from
            // running together. A load-more that is not done makes the call return without
            // lowering pageIndex.
            AsyncTaskUtil.cancelTask(refreshTask);
            if (AsyncTaskUtil.isTaskDone(loadMoreTask)) {
                AsyncTaskUtil.cancelTask(loadMoreTask);
                // Counts down from the reload page. For example, after a reload at max id 5, later
                // calls request 4, 3, 2 and 1, then set footer state 3 without a request.
                pageIndex--;
                if (pageIndex <= 0) {//当前已经是第一页
                    controller.setFooterState(3);
                } else {
                    isRefreshing = false;
                    // When the fragment is detached the task is null: pageIndex stays lowered,
                    // nothing is requested, and the footer is left as it was.
                    loadMoreTask = createPageTask(controller, pageIndex);
                    if (loadMoreTask != null) {
                        controller.setFooterState(1);
                        controller.setLoadMoreEnabled(true);
                        loadMoreTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Returns null when the fragment is detached. Both callers check for null before executing.
     */
    private Task createPageTask(PageableListController controller, int page) {
        IncomeDetailTask task = null;
        if (getActivity() != null) {
            // Each task carries its own page number into the callback, so a later change to
            // pageIndex does not change what this request reports.
            task = new IncomeDetailTask(getActivity(), ApiRequests.silverDetail(page));
            task.setCallback(new IncomeDetailPageCallback(this, task, controller, page));
            PullToRefreshHelper.bindLoadListeners(task, pullListView);
        }
        return task;
    }

}
