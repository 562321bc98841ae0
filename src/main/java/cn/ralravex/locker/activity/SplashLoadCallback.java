/*
 * Decides when the splash screen moves on after the config request ends. Both outcomes post the
 * SplashActivity itself to its handler after the rest of the minimum stay. On success, normal mode
 * is set from the config's fast-task flag; on failure it is turned off.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.task.ConfigTask;

class SplashLoadCallback implements TaskCallback {

    final SplashActivity owner;
    final ConfigTask task;

    SplashLoadCallback(SplashActivity splashActivity, ConfigTask task) {
        this.owner = splashActivity;
        this.task = task;
    }

    @Override
    public void onSuccess(Task task, Object param) {
        // 启动页至少停留 2 秒
        long stayTime = 2000
                - (System.currentTimeMillis() - this.owner.startTime);
        if (stayTime < 0) {
            stayTime = 0;
        }

        // 根据配置设置快速任务开关
        BannersInfo data = (BannersInfo) this.task.getResult();
        if (data != null && data.getSetting() != null) {
            // A hide_fasttask value of 0 gives normal mode true and any other value gives false;
            // null data or a null setting leaves the mode as it was.
            owner.configStore
                    .setNormalMode(data.getSetting().getHide_fasttask() == 0);
        }

        this.owner.handler.postDelayed(owner, stayTime);
    }

    @Override
    public void onFailure(Task task, Object param) {
        owner.configStore.setNormalMode(false);
        long stayTime = 2000
                - (System.currentTimeMillis() - this.owner.startTime);
        if (stayTime < 0) {
            stayTime = 0;
        }
        this.owner.handler.postDelayed(owner,
                stayTime);
    }
}
