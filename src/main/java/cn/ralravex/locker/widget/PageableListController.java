/*
 * Adds paging to a ListView. It installs itself as the scroll and item-click listener, hosts a
 * swappable loading footer inside a FrameLayout list footer, and edits the list that the
 * PageableAdapter exposes. When scrolling reaches the last data row and more items are expected,
 * it works out the next page id and asks the PageLoadListener for it. The caller returns rows
 * through appendPageData or setData, after setPaginationInfo has set the totals. A failed load
 * (footer state 2) stops automatic loading until the footer is tapped.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.briletia.common.util.LogUtils;

import java.util.List;

public class PageableListController implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	private ListView listView;
	private LoadingFooterView footerView;
	private Context context;
	private FrameLayout footerContainer;
	
	private boolean loadMoreEnabled = true;
	
	private BaseAdapter adapter;
	private List dataList;
	private int startPageId = 0;
	/**
	 * Before setPaginationInfo is called, this huge page count lets appendPageData accept any page
	 * id.
	 */
	private int pageCount = Integer.MAX_VALUE / 2;
	
	// 分页信息
	private int pageSize = 20;
	/**
	 * With totalCount 0 no load is ever triggered, since the loaded size is never below it.
	 */
	private int totalCount = 0;
	
	// 事件监听
	private PageLoadListener loadListener;
	
	private AbsListView.OnScrollListener externalScrollListener;
	private AdapterView.OnItemClickListener externalItemClickListener;
	
	public PageableListController(ListView listView) {
		this.listView = listView;
		context = this.listView.getContext();
		footerContainer = new FrameLayout(context);
		// The footer container is added once here; later footer swaps only replace its child, so
		// the list's footer row stays the same.
		this.listView.addFooterView(footerContainer);
		setFooterView(createFooter());
		
		if (this.listView.getAdapter() instanceof BaseAdapter)
			setAdapter((BaseAdapter) this.listView.getAdapter());
		
		this.listView.setOnScrollListener(this);
		this.listView.setOnItemClickListener(this);
	}
	
	private void loadNextPage() {
		int nextLoadPageId = nextPageId();
		LogUtils.debug("nextLoadPageId=="+nextLoadPageId);
		if (loadListener != null) loadListener.onLoadPage(this, nextLoadPageId);
	}
	
	/**
	 * 根据分页信息计算获取下一页的pageId，如果已经加载完数据，返回-1。
	 *
	 * @return 下一页的pageId，如果已加载完数据，返回-1，没有数据列表时返回-2
	 */
	private int nextPageId() {
		if (dataList == null) return -2; // 没有初始化

		final int size = dataList.size();
		if (size >= totalCount) return -1; // 无可读取的数据
		// Pages are assumed to be full: startPageId 1, pageSize 20 and 40 loaded items give page
		// 3.
		return startPageId + size / pageSize;
	}
	
	/**
	 * 判断是否还有更多的数据可以加载
	 *
	 * @return 已加载的数量小于总数时为true
	 */
	private boolean hasMoreData(){
		
		LogUtils.debug("HasMoreData ? " + dataList.size() + ", " + totalCount);
		return (dataList != null && dataList.size() < totalCount);
	}
	
	 /**
	 * 创建缺省的footer view。
	 *
	 * @return 默认的FooterView
	 */
	private LoadingFooterView createFooter() {
		LoadingFooterView footer = new LoadMoreFooter(this,context);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(this);
		return footer;
	}
	
	/**
	 * 清空数据列表
	 */
	public void clearData() {
		if (dataList != null) {
			dataList.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setFooterState(int state) {
		if (footerView != null) {
			footerView.setLoadingState(state);
		}
	}
	
	/**
	 * 设置分页信息以便自动创建footer
	 *
	 * @param totalCount 总item数量
	 * @param pageSize   每页item数量
	 * @param startPageId 数据分页的起始页面ID
	 */
	public void setPaginationInfo(int totalCount, int pageSize,int startPageId) {
		this.startPageId = startPageId;
		this.totalCount = totalCount;
		// Clamped to at least 1 so neither the division in nextPageId nor the one here can divide
		// by zero; totalCount 45 with pageSize 20 gives 3 pages.
		this.pageSize = Math.max(1, pageSize);
		pageCount = (int) Math.ceil(1.0 * this.totalCount / this.pageSize);
	}
	
	/**
	 * 增量加载数据
	 *
	 * @param pageId 目前加载数据的是第几页
	 * @param data   数据列表，为null时忽略
	 */
	public void appendPageData(int pageId, List data) {
		LogUtils.debug("pageId="+pageId + ", " + pageCount);
		// Accepts ids from 0 up to startPageId + pageCount - 1; with start 1 and 3 pages, id 4 is
		// dropped.
		if (data == null || dataList == null || pageId < 0 || pageId >= startPageId + pageCount)
			return;
		
		// Null items and items already in the list (by equals) are skipped, so a repeated page
		// adds nothing.
		for (Object obj : data)
			if (obj != null && !dataList.contains(obj))
				dataList.add(obj);
		adapter.notifyDataSetChanged();
	}
	
	public void setAdapter(BaseAdapter adapter) {
		// Fails unless the adapter also implements PageableAdapter; its getItems list becomes
		// dataList and is edited in place.
		if (!(adapter instanceof PageableAdapter))
			throw new RuntimeException("PageableListView must use PageabaleAdapter");
		
		this.adapter = adapter;
		this.listView.setAdapter(this.adapter);
		
		dataList = ((PageableAdapter) this.adapter).getItems();
	}
	
	public void setLoadListener(PageLoadListener loadListener) {
		this.loadListener = loadListener;
	}
	
	public void setFooterView(LoadingFooterView footerView) {
		this.footerView = footerView;
		this.footerView.setOnClickListener(this);
		
		// Only one footer is kept; the previous one is removed before the new one is added at full
		// width.
		footerContainer.removeAllViews();
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		footerContainer.addView(this.footerView, params);
	}
	
	/**
	 * 直接设置数据，不依赖于分页
	 *
	 * @param newData 新的数据列表，为null时忽略
	 */
	@SuppressWarnings("unchecked")
	public void setData(List newData) {
		if (newData == null || dataList == null) return;
		
		dataList.clear();
		dataList.addAll(newData);
		adapter.notifyDataSetChanged();
	}
	
	public void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
	}
	
	public void reloadFirstPage() {
		reload(false);
	}
	
	public void reload(boolean forceClearData) {
		if (forceClearData) clearData();
		// The reload request always starts from startPageId; forceClearData empties the list
		// first.
		if (loadListener != null) loadListener.onReloadPage(this, startPageId);
	}
	
	/**
	 * 设置footer的显示
	 *
	 * @param visible 是否显示
	 */
	public void setFooterVisible(boolean visible) {
		if (footerView != null) footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		// 状态2：加载失败，点击重试
		if (view == footerView && footerView.getLoadingState() == 2) {
			loadNextPage();
			setLoadMoreEnabled(true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A click whose view is the visible footer goes to the footer's own click handling; every
		// click is then passed on to the external listener if one is set.
		if (view == footerView && footerView.getVisibility() == View.VISIBLE) {
			footerView.performClick();
		}
		
		if (externalItemClickListener != null)
			externalItemClickListener.onItemClick(parent, view, position, id);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 减去header和footer的数量，只计算数据项
		totalItemCount = totalItemCount - ((listView.getFooterViewsCount() + listView.getHeaderViewsCount()));
		// Fires when the last visible row reaches the end of the data rows and the list is not
		// empty; for example, 20 data rows with first visible 15 and 5 visible trigger a load.
		if (totalItemCount > 0 &&
				firstVisibleItem + visibleItemCount >= totalItemCount &&
				dataList != null && !dataList.isEmpty()) {
			LogUtils.debug( " hasMoreData()=="+hasMoreData());
			if (loadMoreEnabled && hasMoreData())
				loadNextPage();
		}
		
		if (externalScrollListener != null)
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			LogUtils.debug( "Touch Scroll");
		LogUtils.debug( "State ================ " + scrollState);
		
		if (externalScrollListener != null)
			externalScrollListener.onScrollStateChanged(view, scrollState);
		
	}
}
