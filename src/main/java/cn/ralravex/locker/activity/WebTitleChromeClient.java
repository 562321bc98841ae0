/*
 * Passes each page title the WebView reports to the activity's webViewCallback after the default
 * handling, and does nothing more when no callback is set.
 */
package cn.ralravex.locker.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTitleChromeClient extends WebChromeClient {

    BaseWebViewActivity activity;

    WebTitleChromeClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.webViewCallback != null)
            activity.webViewCallback.onReceivedTitle(view, title);
    }
}
