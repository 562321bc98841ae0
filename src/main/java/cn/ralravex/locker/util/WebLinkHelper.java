/*
 * Opens a link after filling in the screen-width and platform tokens. A network URL with the
 * lowest mode bit set opens in WebViewActivity, with an optional title. Any other link goes to
 * IntentUtils.openUrl, and a null link does nothing. openLink uses mode 1, the in-app view.
 */
package cn.ralravex.locker.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.URLUtil;

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.common.util.IntentUtils;
import cn.ralravex.locker.activity.WebViewActivity;

public class WebLinkHelper
{
  public static void openLink(Context context, String link)
  {
    openLinkWithFlags(context, link, 1);
  }

  public static void openLinkWithFlags(Context context, String link, int flags) {
    openLinkWithTitle(context, link, null, flags);
  }

  public static void openLinkWithTitle(Context context, String link, String title, int mode) {
    if (link != null) {
      String str = replaceScreenPlaceholders(context, link);
      // isNetworkUrl accepts only http and https URLs, so any other scheme is handed to
      // IntentUtils.openUrl.
      if (URLUtil.isNetworkUrl(str)) {
        // Only bit 0 is read: modes 1 and 3 open inside the app, and modes 0 and 2 open outside
        // it.
        boolean internal = (mode & 0x1) != 0;
        if (internal) {
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra("extra_url", str);
            if (title != null)
                i.putExtra("extra_title", title);
            context.startActivity(i);
        } else {
            IntentUtils.openUrl(context, str);
        }
      } else {
          IntentUtils.openUrl(context, str);
      }
    }
  }

  /**
   * Example: on a 1080-pixel-wide screen, a link ending in w=_screen_width ends in w=1080, and
   * each _platform becomes android.
   */
  private static final String replaceScreenPlaceholders(Context context, String link) {
    if (link == null)
      return null;
    else
      return link.replace("_screen_width", "" + DisplayUtils.getScreenWidth(context)).replace("_platform", "android");
  }

}
