/*
 * Shows the gold balance in a list header and the withdrawal options, grouped as Alipay or phone
 * top-up, in a pull-to-refresh list. loadExchangeData starts one IncomeExchangeTask covering both
 * the prize list and the balance request. When it succeeds, WithdrawCallback calls
 * applyLoadedData, which copies the task's results into fields and rebuilds the adapter. Tapping
 * an option opens the matching payment screen with that prize id.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.model.Exchange;
import cn.ralravex.locker.model.IncomeInfo;
import cn.ralravex.locker.task.IncomeExchangeTask;
import cn.ralravex.locker.util.PullToRefreshHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, Refreshable, PullToRefreshBase.OnRefreshListener {
    String alipayKey = "alipay";
    String phoneKey = "phone";
    Exchange exchange;
    private PullToRefreshListView pullToRefreshList;
    private IncomeExchangeTask loadTask;
    private ListView listView;
    private ExchangeAdapter adapter;
    private TextView goldCoinView;
    private IncomeInfo incomeInfo;
    /**
     * Ordered keys of the option groups present in exchange; itemsByType maps each key to that
     * group's array.
     */
    List exchangeKeys = new ArrayList();//记录支付宝和手机充值
    Map itemsByType = new HashMap();

    /**
     * Clears and refills both collections, so repeated loads don't duplicate keys. Alipay goes
     * before phone, and a null or empty group is left out. For example, with no Alipay items and
     * three phone items, exchangeKeys ends up as just "phone". Needs a non-null exchange.
     */
    private void buildAdapter() {
        exchangeKeys.clear();
        itemsByType.clear();
        if (exchange.alipay != null && exchange.alipay.length > 0) {
            exchangeKeys.add(alipayKey);
            itemsByType.put(alipayKey, exchange.alipay);
        }
        if (exchange.phone != null && exchange.phone.length > 0) {
            exchangeKeys.add(phoneKey);
            itemsByType.put(phoneKey, exchange.phone);
        }
        adapter = new ExchangeAdapter(this, exchange);
        listView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_exchange;
    }

    /**
     * Before any balance has loaded, the view keeps its previous text.
     */
    protected void updateGoldCoinText() {
        if (incomeInfo != null) {
            goldCoinView.setText(incomeInfo.current_gold + "金币");
        }
    }

    /**
     * Does nothing until a task exists. A null exchange leaves the list untouched, but incomeInfo
     * is still replaced.
     */
    protected void applyLoadedData() {
        if (loadTask != null) {
            exchange = loadTask.getExchange();
            incomeInfo = loadTask.getIncomeInfo();
            updateGoldCoinText();
            if (exchange != null) {
                buildAdapter();
            }
        }

    }

    public void refresh() {
        if (exchange == null || incomeInfo == null) {
            loadExchangeData(true);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitle("提现");
        View historyButton = addTitleButton(R.id.exchange_history,
                View.inflate(getActivity(), R.layout.exchange_title_right, null));

        historyButton.setOnClickListener(this);

        View headView = View.inflate(getActivity(), R.layout.item_exchange_head_view, null);
        goldCoinView = (TextView) headView.findViewById(R.id.gold_coin);
        pullToRefreshList = (PullToRefreshListView) findView(R.id.lv_container);
        listView = pullToRefreshList.getRefreshableView();
        listView.addHeaderView(headView, null, false);
        listView.setOnItemClickListener(this);
        PullToRefreshHelper.setupRefreshLabels(pullToRefreshList, this,
                getResources().getDrawable(R.drawable.ic_ptr_rotate_white));

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadExchangeData(false);
    }

    protected void loadExchangeData(boolean showProgress) {
        super.onInitData();
        if (getActivity() == null) return;
        // Never starts a second task while one is running. A finished task is replaced, because an
        // AsyncTask can be executed only once.
        if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask = new IncomeExchangeTask(getActivity(),
                    ApiRequests.exchangePrize(), ApiRequests.balanceRequest());
            loadTask.setShowProgress(showProgress);
            // Runs against the new task before it executes. The loaded results come through
            // WithdrawCallback after success.
            applyLoadedData();
            loadTask.setCallback(new WithdrawCallback(this));
            PullToRefreshHelper.bindLoadListeners(loadTask, pullToRefreshList);
            loadTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exchange_history: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ExChangeHistoryListActivity.class);
                startActivity(intent);
                break;
            }

        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions count the header added in onInitView, so they are shifted first. With one
        // header, tapped position 3 becomes adapter index 2.
        String type = adapter.getPosition(position - listView.getHeaderViewsCount());
        Object object = adapter.getItem(position - listView.getHeaderViewsCount());
        // Only ExchangeModel rows open a screen. Both targets get the prize id under the same
        // extra key.
        if (object instanceof Exchange.ExchangeModel) {
            Exchange.ExchangeModel model = (Exchange.ExchangeModel) object;
            if (type.equals(alipayKey)) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AliPayActivity.class);
                if (model != null) {
                    intent.putExtra("extra_prize_id", model.prize_id);
                }
                startActivity(intent);
            } else if (type.equals(phoneKey)) {
                Intent intent = new Intent();
                if (model != null) {
                    intent.putExtra("extra_prize_id", model.prize_id);
                }
                intent.setClass(getActivity(), ChargeActivity.class);
                startActivity(intent);

            }
        }
    }

    /**
     * Every resume reloads. The progress indicator appears only while either result is still
     * missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (exchange == null || incomeInfo == null) {
            loadExchangeData(true);
        } else {
            loadExchangeData(false);
        }
    }
}
