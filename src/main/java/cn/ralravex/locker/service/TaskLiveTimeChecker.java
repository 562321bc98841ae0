/*
 * Counts how long a monitored process stays in the foreground, polling every 5000 ms on
 * HostService.monitorHandler, and reports the task once the count reaches its livetime. The
 * TaskInfo is read from runningTasks at construction, so a process already removed from the map
 * gives a checker that does nothing. Reaching livetime sends a what=1 message to serviceHandler
 * with the run time in seconds. Staying in the background too long ends monitoring without a
 * report. Both outcomes remove the process from runningTasks.
 */
package cn.ralravex.locker.service;

import android.os.Bundle;
import android.os.Message;

import cn.briletia.common.util.LogUtils;
import cn.ralravex.locker.model.TaskInfoList;

class TaskLiveTimeChecker implements Runnable {
    final HostService service;
    /**
     * Holds the foreground seconds counted so far, in steps of 5, which are compared with
     * taskInfo.livetime.
     */
    private long runTime;
    /**
     * Holds the seconds spent in the background in a row. It is reset on each foreground check,
     * and it is compared, times 1000, with interruptTimeout in ms.
     */
    private long interruptTime;
    private String taskKey;
    private TaskInfoList.TaskInfo taskInfo;
    /**
     * Set by a background check. The first foreground check after it adds no seconds and then
     * clears it.
     */
    private boolean interrupted;

    public TaskLiveTimeChecker(HostService service, String key) {
        this.service = service;
        this.interruptTime = 0l;
        this.taskKey = key;
        this.runTime = 0l;
        this.taskInfo = (TaskInfoList.TaskInfo) service.runningTasks.get(key);
    }

    // Counts foreground seconds every 5 s and reports the task once its live time is reached
    @Override
    public void run() {
        if (this.taskInfo != null) {
            if (HostService.isProcessForeground(taskKey, service.context)) {
                interruptTime = 0l;
                if (!interrupted) {
                    runTime += 5L;
                }
                LogUtils.log("TAG", "mRunTime==" + runTime);
                LogUtils.log("TAG", "mTaskInfo.livetime==" + taskInfo.livetime);
                // For example, with livetime 30, six uninterrupted foreground checks reach 30, and
                // the task is reported with runTime 30.
                if (runTime >= taskInfo.livetime) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    data.putLong("key_run_time", runTime);
                    msg.setData(data);
                    msg.obj = taskInfo;
                    LogUtils.log("TAG", "sendMessage");
                    service.serviceHandler.sendMessage(msg);
                    service.monitorHandler.removeCallbacks(this);
                    service.runningTasks.remove(taskKey);
                } else {
                    interrupted = false;
                    service.monitorHandler.postDelayed(this,
                            5000L);
                }
            } else {
                service.monitorHandler.postDelayed(this,
                        5000L);
                interruptTime += 5L;
                interrupted = true;
                LogUtils.log("TAG",
                        "mInterruptTime    " + interruptTime
                );
                // With the 20000 ms default, four background checks in a row (5, 10, 15 and 20 s)
                // end monitoring, since 20 * 1000 >= 20000. The callback posted just before is
                // removed here.
                if (interruptTime * 1000 >= service.interruptTimeout) {
                    service.monitorHandler.removeCallbacks(this);
                    service.runningTasks.remove(taskKey);
                    LogUtils.log("TAG", "destory    " + runTime);
                }
            }
        }
    }
}
