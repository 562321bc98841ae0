package cn.ralravex.locker.activity;

class LoadingDialogTask implements Runnable {

    WebViewActivity2 activity;
    boolean visible;

    LoadingDialogTask(WebViewActivity2 activity, boolean visible) {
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
