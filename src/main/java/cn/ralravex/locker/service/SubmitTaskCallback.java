/*
 * Handles the server reply to a submission made by HostService.submitTask. On success it reads the
 * response from the submitting task and shows one notification for each entry in its push array,
 * titled with that entry's title. It then removes the task from the local database by task_id. A
 * failure changes nothing, so the stored task remains.
 */
package cn.ralravex.locker.service;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.SubmitTaskResp;
import cn.ralravex.locker.model.TaskInfoList;
import cn.ralravex.locker.task.ConfiguredTask;
import cn.ralravex.locker.util.NotificationUtils;

class SubmitTaskCallback implements TaskCallback {
    final HostService service;
    final ConfiguredTask submitter;
    final TaskInfoList.TaskInfo taskInfo;

    SubmitTaskCallback(HostService service, ConfiguredTask submitter, TaskInfoList.TaskInfo taskInfo) {
        this.service = service;
        this.submitter = submitter;
        this.taskInfo = taskInfo;
    }

    @Override
    public void onSuccess(Task task, Object taskResult) {
        SubmitTaskResp result = (SubmitTaskResp) submitter.getResult();
        if (result != null && result.push != null && result.push.length > 0) {
            for (int i = 0; i < result.push.length; i++) {
                NotificationUtils.showNotification(service, "锁屏高手", result.push[i].title, "", true);
            }
        }
        service.taskDb.deleteTask(taskInfo.task_id);
    }

    @Override
    public void onFailure(Task task, Object taskResult) {
    }
}
