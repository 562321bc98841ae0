/*
 * Exposed to page JavaScript so a web page can hand WebViewActivity its own share title, content,
 * image and link.
 */
package cn.ralravex.locker.activity;

import android.webkit.JavascriptInterface;

/**
 * 供网页调用，设置自定义分享内容。
 */
public class WebShareBridge {

    final WebViewActivity webActivity;

    public WebShareBridge(WebViewActivity webViewActivity) {
        this.webActivity = webViewActivity;
    }

    /**
     * Stores the four values as given, nulls included, and sets customShareEnabled; each call
     * overwrites the previous values.
     */
    @JavascriptInterface
    public void initShareData(String title, String content, String image,
            String url) {
        this.webActivity.shareTitle = title;
        this.webActivity.shareContent = content;
        this.webActivity.shareImageUrl = image;
        this.webActivity.shareUrl = url;
        this.webActivity.customShareEnabled = true;
    }
}
