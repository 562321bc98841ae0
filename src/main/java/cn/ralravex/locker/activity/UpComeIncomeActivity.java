/*
 * Lists tasks whose rewards have not been received yet, grouped into new-user and download
 * sections under a header that shows their coin total. Data comes from the "extra_upcomeing_task"
 * extra or from the upcoming-income API. fetchIncome first shows the cached response, then runs
 * UpcomingIncomeTask tied to pull-to-refresh. showIncome filters the download tasks, sums all
 * amounts and rebuilds the section keys and map, and tapping a task opens its qm-loker URI.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.common.net.Request;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.model.UpComeIncome;
import cn.ralravex.locker.task.UpcomingIncomeTask;
import cn.ralravex.locker.util.NumberFormatUtils;
import cn.ralravex.locker.util.PullToRefreshHelper;
import cn.ralravex.locker.util.TaskFilter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpComeIncomeActivity extends BaseFrameActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

	/**
	 * The most recent load; onResume checks its status so that two loads never overlap.
	 */
	UpcomingIncomeTask loadTask;
	UpComeIncome incomeData;
	/**
	 * Section keys: itemKeys keeps newUser before download, and itemMap holds each key's TaskInfo
	 * array. Empty sections are left out.
	 */
	String newUserKey = "newUser";
	String downloadKey = "download";
	List itemKeys = new ArrayList();
	Map itemMap = new HashMap();
	private TextView totalText;
	private TaskSectionAdapter adapter;
	private ListView listView;
	private PullToRefreshListView refreshListView;

	/**
	 * Intent data is shown without a fetch; the onResume that follows onCreate still fetches
	 * because no load is running yet.
	 */
	private void loadIncomeFromIntent(){
		Object obj = getIntent().getSerializableExtra("extra_upcomeing_task");
		if(obj instanceof UpComeIncome){
			incomeData = (UpComeIncome)obj;
			showIncome();
		}else{
			fetchIncome();
		}
	}
	/**
	 * The cached response is shown first; when the cache is empty, showIncome does nothing. A
	 * second request object is built only for the cache lookup.
	 */
	private void fetchIncome() {
		loadTask = new UpcomingIncomeTask(this, ApiRequests.upcomingIncome());
		Request<UpComeIncome> request = (Request<UpComeIncome>) ApiRequests.upcomingIncome();
		this.incomeData = (UpComeIncome) BaseHttpsManager.loadCached(request);
		showIncome();
		loadTask.setCallback(new UpComeIncomeLoadCallback(this));
		PullToRefreshHelper.bindLoadListeners(loadTask, refreshListView);
		loadTask.execute();
	}
	/**
	 * Rebuilds both collections from scratch; with no data the previous list stays.
	 */
	private void bindItems() {
		if(incomeData!=null){
			itemKeys.clear();
			itemMap.clear();
			if(incomeData.newUser!=null&&incomeData.newUser.length>0) {
				String title = newUserKey;
				itemKeys.add(title);
				itemMap.put(title, incomeData.newUser);
			}
			if(incomeData.download!=null&&incomeData.download.length>0) {
				String title = downloadKey;
				itemKeys.add(title);
				itemMap.put(title, incomeData.download);
			}
			adapter.notifyDataSetChanged();
		}
	}
	private void initViews() {
		View headView = View.inflate(this, R.layout.item_upcoming_head_view, null);
		totalText = (TextView)headView.findViewById(R.id.tv_total_glod);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_task_list);
		listView = refreshListView.getRefreshableView();
		// The header cannot be selected, and it shifts item positions by the header count, which
		// onItemClick undoes.
		listView.addHeaderView(headView,null,false);
		listView.setOnItemClickListener(this);
		PullToRefreshHelper.setupRefreshLabels(refreshListView,this,getResources().getDrawable(R.drawable.ic_ptr_rotate_white));
		adapter = new TaskSectionAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		fetchIncome();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Skips the fetch while a load is still running.
		if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			fetchIncome();
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_upcoming;
	}

	@Override
	protected int getEnterAnimation() {
		return R.anim.slide_in_from_right;
	}

	@Override
	protected int getExitAnimation() {
		return R.anim.slide_out_to_right;
	}

	protected void showIncome() {
		if(incomeData!=null){
			// Filtering replaces the download array before summing, so hidden tasks count toward
			// neither the total nor the list.
			incomeData.download = TaskFilter.filterTaskArray(this,incomeData.download);
			double sum = 0;
			if(incomeData.download!=null) {
				for (TaskInfo taskInfo : incomeData.download) {
					sum += taskInfo.amount;
				}
			}

			if (incomeData.newUser!=null) {
				for (TaskInfo taskInfo : incomeData.newUser) {
					sum += taskInfo.amount;
				}
			}
			// For example, download amounts of 10 and 2.5 plus a new-user amount of 5 give a sum
			// of 17.5, which is formatted and shown with the coin suffix.
			String totoalStr = NumberFormatUtils.formatNumber(sum);
			totalText.setText(StringUtils.isEmpty(totoalStr+"")?"":NumberFormatUtils.formatNumber(sum)+"金币");
			bindItems();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("即将获得的收入");
		initViews();
		loadIncomeFromIntent();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Converts the list position to an adapter index; with one header, position 1 becomes item
		// 0.
		i-=listView.getHeaderViewsCount();
		Object obj = adapter.getItem(i);
		if(obj instanceof TaskInfo){
			TaskInfo task = (TaskInfo)obj;
			String taskurl = task.url;
			if(!taskurl.equals("qm-loker://newUser") &&taskurl.startsWith("qm-loker")){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addCategory(intent.CATEGORY_BROWSABLE);
				Uri ur = Uri.parse(taskurl);
				intent.setData(ur);
				intent.putExtra("extra_task",task);
				startActivity(intent);
			}
		}
	}

}
