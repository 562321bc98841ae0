/*
 * Runnable that shows BaseWebViewActivity's loading dialog when built with visible true and
 * dismisses it when built with false, so either action can be posted to a handler.
 */
package cn.ralravex.locker.activity;

class LoadingDialogTask implements Runnable {

    BaseWebViewActivity activity;
    boolean visible;

    LoadingDialogTask(BaseWebViewActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible)
            activity.showLoadingDialog();
        else
            activity.dismissLoadingDialog();
    }
};
