package cn.ralravex.locker.activity;

class LoadTimeoutTask implements Runnable {

    WebViewActivity2 activity;

    LoadTimeoutTask(WebViewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        activity.showError();
    }

};
