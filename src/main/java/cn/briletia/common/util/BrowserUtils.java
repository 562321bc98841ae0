package cn.briletia.common.util;

import android.content.Context;

public class BrowserUtils extends IntentUtils {

    public static void openInBrowser(Context context, String url) {
        openUrl(context, url);
    }
}
