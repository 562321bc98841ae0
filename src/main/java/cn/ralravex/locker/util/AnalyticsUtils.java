package cn.ralravex.locker.util;

import android.content.Context;

public class AnalyticsUtils
{
  /**
   * Any Throwable from the reporting call is swallowed, so a failed report never reaches the
   * caller.
   */
  public static void reportEvent(Context context, String eventLabel)
  {
    try
    {
      com.umeng.analytics.MobclickAgent.onEvent(context, eventLabel);
    } catch (Throwable e) {
    }
  }
}
