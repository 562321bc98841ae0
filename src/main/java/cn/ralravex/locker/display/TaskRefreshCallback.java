/*
 * Applies a fetched task list to local storage. A null result changes nothing, and an empty list
 * clears stored tasks and images. Otherwise, downloads belonging to stored tasks missing from the
 * new list are deleted, the new list is saved, and its images are queued. The refresh time is
 * recorded unless the refresh was forced, and failures are ignored.
 */
package cn.ralravex.locker.display;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.TaskInfoList;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.task.ConfiguredTask;
import cn.ralravex.locker.util.PrefUtils;

import java.util.List;

class TaskRefreshCallback implements TaskCallback {
    final TaskManager taskManager;
    final ConfiguredTask request;
    final boolean forceRefresh;

    TaskRefreshCallback(TaskManager taskManager, ConfiguredTask request, boolean forceRefresh) {
        this.taskManager = taskManager;
        this.request = request;
        this.forceRefresh = forceRefresh;
    }


    @Override
    public void onSuccess(Task task, Object result) {
        // The list is read from the request, not from the result argument.
        TaskInfoList taskInfoList = (TaskInfoList) request.getResult();
        if (taskInfoList == null)
            return;

        if (taskInfoList.list == null || taskInfoList.list.length == 0) {
            taskManager.clearImages();
            return;
        }

        //新列表与原有列表比较
        List originalTasks = taskManager.taskStore.getAllTasks();

        //是否请空图片table
        if (originalTasks == null || originalTasks.size() == 0) {
            taskManager.clearImages();
        }

        // An empty store was already cleared above, so this only runs when there are old tasks to
        // compare.
        if (originalTasks != null && originalTasks.size() > 0) {
            for (Object originalTask : originalTasks) {
                if (taskManager.isNewTask(taskInfoList, (TaskInfo) originalTask)) {
                    TaskInfo oldTask = (TaskInfo) originalTask;

                    //是否删除旧的图片
                    taskManager.downloader.deleteByUrl(oldTask.float_img);
                    taskManager.downloader.deleteByUrl(oldTask.big_img);
                }
            }
        }

        //重新保存taskinfo列表
        taskManager.taskStore.saveTasks(taskInfoList.list);


        //下载浮标图片和大图图片
        taskManager.downloadImages(taskInfoList);

        // Forced refreshes leave the timestamp alone, so the five-minute window in refreshTasks
        // keeps its old start.
        if (!forceRefresh) {
            PrefUtils.saveLong(taskManager.activity, TaskManager.KEY_LAST_UPDATE_TIME,
                    System.currentTimeMillis());
        }

    }

    @Override
    public void onFailure(Task task, Object result) {
    }
}
