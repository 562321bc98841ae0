/*
 * Hooks that let a BaseWebViewActivity follow page starts, link clicks, page finishes and title
 * changes in its WebView.
 */
package cn.ralravex.locker.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewCallback {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * WebPageClient ignores the returned value.
     */
    boolean shouldOverrideUrl(WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onReceivedTitle(WebView view, String title);
}
