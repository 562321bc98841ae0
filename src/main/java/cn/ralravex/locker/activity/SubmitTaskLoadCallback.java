/*
 * After a task submission succeeds, shows one notification from TaskDetailActivity for each push
 * entry in the response, passing that entry's title. A null or empty push array shows nothing, and
 * failures are ignored. The response is read from the task given to the constructor.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.SubmitTaskResp;
import cn.ralravex.locker.task.TaskSubmitTask;
import cn.ralravex.locker.util.NotificationUtils;

class SubmitTaskLoadCallback implements TaskCallback {

    @Override
    public void onSuccess(Task task, Object params) {
        SubmitTaskResp resp = (SubmitTaskResp) this.task.getResult();
        // 每条推送消息显示一条通知
        if (resp != null && resp.push != null && resp.push.length > 0) {
            for (int i = 0; i < resp.push.length; i++) {
                NotificationUtils.showNotification(owner, "锁屏高手", resp.push[i].title, "", true);
            }
        }
    }

    @Override
    public void onFailure(Task task, Object params) {
	}

    final TaskDetailActivity owner;
    final TaskSubmitTask task;

    SubmitTaskLoadCallback(TaskDetailActivity taskDetailActivity, TaskSubmitTask task) {
        this.owner = taskDetailActivity;
        this.task = task;
    }
}
