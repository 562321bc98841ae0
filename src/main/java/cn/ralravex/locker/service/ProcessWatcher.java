/*
 * Polls every 5000 ms until a monitored process reaches the foreground, timing from the watcher's
 * construction. If HostService.startTimeout passes first, the process is dropped from runningTasks
 * so that it can be monitored again. Otherwise a TaskLiveTimeChecker is scheduled 5000 ms later to
 * count foreground time.
 */
package cn.ralravex.locker.service;

import cn.briletia.common.util.LogUtils;

class ProcessWatcher implements Runnable {
    final HostService service;
    private long startTime;
    private String processName;

    public ProcessWatcher(HostService service, String processName) {
        this.service = service;
        this.startTime = System.currentTimeMillis();
        this.processName = processName;
    }

    // Waits for the process to reach the foreground, then hands over to TaskLiveTimeChecker
    @Override
    public void run() {
        if (!HostService.isProcessForeground(processName, service.context)) {
            // With the 30000 ms default, checks run at about 0, 5, 10, 15, 20 and 25 s, and the
            // first check at or after 30 s gives up.
            if ((System.currentTimeMillis() - startTime) < service.startTimeout) {
                service.monitorHandler
                        .postDelayed(this, 5000L);
            } else {
                service.monitorHandler.removeCallbacks(this);
                service.runningTasks.remove(processName);
            }
        } else {
            LogUtils.log("TAG", "MonitorTask   ");
            service.monitorHandler.removeCallbacks(this);
            service.monitorHandler.postDelayed(new TaskLiveTimeChecker(service, processName),
                    5000L);
        }
    }
}
