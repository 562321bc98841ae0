/*
 * Process-wide singleton that keeps one registration id in preferences through PrefUtils under a
 * fixed key. saveRegId replaces the stored value, and getDeviceToken and getCachedRegId both
 * return it.
 */
package cn.ralravex.locker.util;

import android.content.Context;

/**
 * Keeps the push registration id, which every request sends as device_token.
 */
public class DeviceTokenManager
{
  private static final String KEY_REG_ID = "key_push_reg_id";
  private static DeviceTokenManager instance;
  private Context appContext;

  private DeviceTokenManager(Context context)
  {
    // Holds the application context rather than the caller's context, so the singleton does not
    // keep an activity alive.
    this.appContext = context.getApplicationContext();
  }

  /**
   * Synchronized so that two racing first calls cannot build two instances; the context passed on
   * any later call is ignored.
   */
  public static synchronized DeviceTokenManager getInstance(Context context)
  {
    if (instance == null) {
      instance = new DeviceTokenManager(context);
    }
    return instance;
  }

  /**
   * The saved id, or "" before the first registration.
   */
  public String getCachedRegId()
  {
    return PrefUtils.getString(appContext, KEY_REG_ID);
  }

  public void saveRegId(String regId)
  {
    PrefUtils.saveString(appContext, KEY_REG_ID, regId);
  }

  public String getDeviceToken()
  {
    return getCachedRegId();
  }
}
