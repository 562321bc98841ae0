/*
 * Shows the user's exchange records with pull-to-refresh. loadHistory first displays whatever
 * BaseHttpsManager has cached for the history request, then runs an ExchangeHistoryTask whose
 * ExchangeHistoryCallback receives both this activity and the task. showHistory copies
 * history.list into records and notifies the adapter, or shows the empty tips instead; history and
 * records are package-visible, and records is never read inside this class.
 */
package cn.ralravex.locker.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.ExchangeHistoryList;
import cn.ralravex.locker.task.ExchangeHistoryTask;
import cn.ralravex.locker.util.PullToRefreshHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExChangeHistoryListActivity extends BaseFrameActivity implements PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView listView;
    private ExchangeHistoryAdapter adapter;
    private View emptyTips;
    ExchangeHistoryList history;
    List records = new ArrayList();

    private void loadHistory(boolean loadCache) {
        ExchangeHistoryTask task = new ExchangeHistoryTask(this, ApiRequests.exchangeHistory());
        // The first load from onCreate passes true; each pull-to-refresh passes false.
        task.setCachePolicy(loadCache, true);
        // Reading the cache before the task runs lets the screen show stored records, or the empty
        // tips, right away.
        history = (ExchangeHistoryList) BaseHttpsManager.loadCached(ApiRequests.exchangeHistory());
        showHistory();
        task.setCallback(new ExchangeHistoryCallback(this, task));
        PullToRefreshHelper.bindLoadListeners(task, listView);
        task.execute();
    }

    private void findViews() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_container);
        emptyTips = findViewById(R.id.ll_default_tips);
        adapter = new ExchangeHistoryAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadHistory(false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exchange_list;
    }

    protected void showHistory() {
        // A null response, a null list and an empty array all count as empty.
        if (history == null || history.list == null || history.list.length == 0) {
            emptyTips.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        } else {
            // Clearing first makes each load replace the rows instead of appending duplicates.
            records.clear();
            records.addAll(Arrays.asList(history.list));
            emptyTips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("提现记录");
        findViews();
        loadHistory(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_ptr_rotate_white);
        PullToRefreshHelper.setupRefreshLabels(listView, this, drawable);
    }

}
