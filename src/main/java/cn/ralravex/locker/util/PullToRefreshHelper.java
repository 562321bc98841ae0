/*
 * Links background Tasks to pull-to-refresh widgets. bindLoadListeners makes a Task end the
 * widget's refreshing state whatever the outcome. setupRefreshLabels sets the widget's fixed pull,
 * refreshing and release labels and its refresh listener.
 */
package cn.ralravex.locker.util;

import android.graphics.drawable.Drawable;

import cn.briletia.common.task.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshHelper
{
  /**
   * Success, failure and cancel all lead to target.onRefreshComplete() through the two adapters. Nothing is bound
   * when either argument is null.
   */
  public static void bindLoadListeners(Task task, PullToRefreshBase target)
  {
    if ((task != null) && (target != null)) {
      task.setCallback(new RefreshCallbackAdapter(target));
      task.setCancelListener(new RefreshListenerAdapter(target));
    }
  }

  /**
   * Unlike bindLoadListeners, this method does not check target for null; a null labelDrawable
   * keeps the widget's current loading image.
   */
  public static void setupRefreshLabels(PullToRefreshBase target, PullToRefreshBase.OnRefreshListener refreshListener, Drawable labelDrawable)
  {
    target.getLoadingLayoutProxy().setPullLabel("下拉更新");
    target.getLoadingLayoutProxy().setRefreshingLabel("更新中，请耐心等待");
    target.getLoadingLayoutProxy().setReleaseLabel("释放开始更新");
    if (labelDrawable != null) {
      target.getLoadingLayoutProxy().setLoadingDrawable(labelDrawable);
    }
    target.setOnRefreshListener(refreshListener);
  }
}
