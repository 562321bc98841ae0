/*
 * Exposes the adapter's backing list, which PageableListController edits directly.
 */
package cn.ralravex.locker.widget;

import java.util.List;

/**
 * 提供分页列表所使用的数据列表
 */
public interface PageableAdapter {
	List getItems();
}
