/*
 * Sends a named analytics event through MobclickAgent and catches every Throwable, so a reporting
 * failure never reaches the caller.
 */
package cn.ralravex.locker.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils
{
  public static void reportEvent(Context context, String eventLabel)
  {
    try
    {
      MobclickAgent.onEvent(context, eventLabel);
    } catch (Throwable e) {
    }
  }
}
