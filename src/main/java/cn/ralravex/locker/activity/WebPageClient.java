/*
 * Drives page loading for BaseWebViewActivity's WebView. The activity loads each clicked link
 * itself. Every page start arms a 60-second timeout runnable on the activity's handler, and either
 * a page finish or a load error cancels it. An error shows the error view. Each event except
 * errors is also passed to webViewCallback when one is set.
 */
package cn.ralravex.locker.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

    BaseWebViewActivity activity;

    WebPageClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The page is loaded here, so the WebView is told not to load it again.
        activity.webView.loadUrl(url);
        // The callback's boolean result is ignored, and true is always returned.
        if (activity.webViewCallback != null)
            activity.webViewCallback.shouldOverrideUrl(view, url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.scheduleLoadCheck(0, true);
        // 60秒内未加载完成则按超时处理
        activity.handler.postDelayed(activity.timeoutRunnable, 60000);
        if (activity.webViewCallback != null)
            activity.webViewCallback.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Cancelling first stops timeoutRunnable from showing the error after the page has
        // finished.
        activity.handler.removeCallbacks(activity.timeoutRunnable);
        activity.errorPage.setVisibility(activity.errorShown ? View.VISIBLE : View.INVISIBLE);
        activity.scheduleLoadCheck(1000, false);
        if (activity.webViewCallback != null)
            activity.webViewCallback.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The timeout is removed first, so the error is not shown a second time when 60 seconds
        // pass.
        activity.handler.removeCallbacks(activity.timeoutRunnable);
        activity.showError();
    }
}
