package cn.ralravex.locker.util;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Success and failure are handled the same way: the result and the reason are ignored and
 * target.onRefreshComplete() is called.
 */
final class RefreshCallbackAdapter
  implements TaskCallback
{
  final PullToRefreshBase target;

  RefreshCallbackAdapter(PullToRefreshBase target)
  {
    this.target = target;
  }

  public void onSuccess(Task task, Object result)
  {
    target.onRefreshComplete();
  }

  public void onFailure(Task task, Object reason)
  {
    target.onRefreshComplete();
  }
}
