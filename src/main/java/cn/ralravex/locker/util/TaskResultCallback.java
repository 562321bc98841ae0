/*
 * Handles the success of a submitted task: it posts a notification for each push entry in the
 * response, then applies a follow-up by type. Type 3 marks the token inactive, and type 5 clears
 * the first-share flag. Failures are ignored.
 */
package cn.ralravex.locker.util;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.SubmitTaskResp;
import cn.ralravex.locker.task.ConfiguredTask;

class TaskResultCallback implements TaskCallback {
    final ShareManager owner;
    final ConfiguredTask task;
    final int type;
    final String token;

    TaskResultCallback(ShareManager manager, ConfiguredTask task, int type, String token) {
        super();
        this.owner = manager;
        this.task = task;
        this.type = type;
        this.token = token;
    }

    @Override
    public void onSuccess(Task t, Object result) {
        // The response is read from the stored task, not from the result argument, and it must be
        // a SubmitTaskResp or the cast throws ClassCastException.
        SubmitTaskResp resp = (SubmitTaskResp) task.getResult();
        if (resp != null && resp.push != null && resp.push.length > 0) {
            for (int i = 0; i < resp.push.length; i++) {
                NotificationUtils.showNotification(owner.context, "锁屏高手", resp.push[i].title, "", true);
            }
        }
        switch (type) {
            case 3:
                owner.store.markInactive(token);
                break;
            case 5:
                if (owner.context != null)
                    PrefUtils.saveBoolean(owner.context, "key_first_share", false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Task t, Object result) {}
}
