package cn.briletia.common.util;

import android.content.Context;

public class DownloadUtils {

    /** Hands the URL to the browser, which downloads it. */
    public static void startDownload(Context context, String url) {
        IntentUtils.openUrl(context, url);
    }
}
