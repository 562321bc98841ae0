/*
 * Callbacks from PageableListController that ask the caller to fetch one page or to reload from
 * the start page.
 */
package cn.ralravex.locker.widget;

public interface PageLoadListener {

	/**
	 * 读取指定的分页数据
	 */
	public void onLoadPage(PageableListController source, int pageId);

	/**
	 * 重新读取首页
	 */
	public void onReloadPage(PageableListController source, int startPageId);
}
