/*
 * Turns a what=1 message from TaskLiveTimeChecker into a HostService.submitTask call. It runs on
 * the looper of the thread that created the service.
 */
package cn.ralravex.locker.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.ralravex.locker.model.TaskInfoList;

class ServiceHandler extends Handler {
    final HostService service;

    ServiceHandler(HostService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Messages with another what value, or with an obj that is not a TaskInfo, are
                // ignored. A missing key_run_time reads as 0.
                if (msg.obj instanceof TaskInfoList.TaskInfo) {
                    TaskInfoList.TaskInfo taskInfo = (TaskInfoList.TaskInfo) msg.obj;
                    Bundle data = msg.getData();
                    if (data != null) {
                        long runTime = data.getLong("key_run_time");
                        service.submitTask(runTime, taskInfo);
                    }
                }
                break;
        }
    }
}
