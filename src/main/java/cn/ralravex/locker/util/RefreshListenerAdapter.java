package cn.ralravex.locker.util;

import cn.briletia.common.task.BaseTask;
import cn.briletia.common.task.TaskCancelListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Cancel leads to the same target.onRefreshComplete() call that success and failure use.
 */
final class RefreshListenerAdapter
  implements TaskCancelListener
{
  final PullToRefreshBase target;

  RefreshListenerAdapter(PullToRefreshBase target)
  {
    this.target = target;
  }

  public void onCancel(BaseTask task)
  {
    target.onRefreshComplete();
  }
}
