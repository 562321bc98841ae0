/*
 * Hands any download the WebView starts to IntentUtils.openUrl with only its URL, so the file is
 * opened outside the page; the user agent, disposition, type and size are ignored.
 */
package cn.ralravex.locker.activity;

import android.webkit.DownloadListener;
import cn.briletia.common.util.IntentUtils;


class DownloadStartListener implements DownloadListener {

    BaseWebViewActivity activity;

    DownloadStartListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        IntentUtils.openUrl(activity, url);
    }
};
