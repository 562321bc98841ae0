/*
 * When feedback submission succeeds, shows a thank-you toast and finishes FeedbackActivity.
 * Failure does nothing, so the screen stays open.
 */
package cn.ralravex.locker.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.briletia.common.widget.ToastHelper;

class FeedbackSuccessListener implements TaskCallback {
  final FeedbackActivity activity;

  FeedbackSuccessListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Task task, Object result) {
    ToastHelper.makeText(activity, "您的意见已收到，谢谢反馈").show();
    activity.finish();
  }

  @Override
  public void onFailure(Task task, Object result) {
  }
}
