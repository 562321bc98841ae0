/*
 * Supplies ShareManager's share settings: the app name from resources, an empty description, fixed
 * key and ID strings for three platforms, and the manager's share listener.
 */
package cn.ralravex.locker.util;

import cn.briletia.share.ShareConfig;
import cn.briletia.share.ShareListener;
import cn.ralravex.locker.R;

class ShareConfigImpl extends ShareConfig
{
  final ShareManager owner;

  ShareConfigImpl(ShareManager manager)
  {
    this.owner = manager;
  }

  public String getAppName()
  {
    String name;

    // owner.context is read at call time. ShareManager creates this object in a field initializer,
    // before its constructor assigns context.
    if (owner.context == null)
      name = "锁屏高手";
    else
      name = owner.context.getResources().getString(R.string.app_name);
    return name;
  }

  public String getAppDescription()
  {
    return "";
  }

  public String getWeiboAppKey()
  {
    return "YOUR_WEIBO_APP_KEY";
  }

  public String getWechatAppId()
  {
    return "YOUR_WECHAT_APP_ID";
  }

  public String getQqAppId()
  {
    return "YOUR_QQ_APP_ID";
  }

  /**
   * Returns the manager's shareListener, which is set before this object is used.
   */
  public ShareListener getShareListener()
  {
    return owner.shareListener;
  }
}
