/*
 * Runs when a page load times out: it hides the loading dialog and then shows the error view.
 */
package cn.ralravex.locker.activity;

class LoadTimeoutTask implements Runnable {

    BaseWebViewActivity activity;

    LoadTimeoutTask(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        activity.showError();
    }

};
