/*
 * Stores the invite-info request's result in BaseWebViewActivity.inviteInfo, taking it from the
 * request rather than from the result argument. On failure the field keeps whatever it held
 * before, which may be null.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.InviteInfo;
import cn.ralravex.locker.task.InviteInfoTask;

class InviteInfoCallback implements TaskCallback {

    BaseWebViewActivity activity;
    InviteInfoTask request;

    InviteInfoCallback(BaseWebViewActivity activity, InviteInfoTask request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(Task task, Object result) {
        activity.inviteInfo = (InviteInfo) request.getResult();
    }

    @Override
    public void onFailure(Task task, Object result) {
    }
}
