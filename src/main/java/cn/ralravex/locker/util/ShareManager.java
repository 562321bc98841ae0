/*
 * A single, lazily created share manager built on BaseShareManager. It gives the base class a
 * ShareConfigImpl and a ShareCallback, both pointing back at this instance. runRequest starts a
 * ShareTokenTask for a task ID and platform, with TaskResultCallback receiving the result. The
 * application context, device ID and a TaskInfoDao are kept in fields.
 */
package cn.ralravex.locker.util;

import android.content.Context;

import cn.briletia.common.share.BaseShareManager;
import cn.briletia.common.util.DeviceUtils;
import cn.briletia.share.ShareConfig;
import cn.briletia.share.ShareListener;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.database.TaskInfoDao;
import cn.ralravex.locker.task.ConfiguredTask;

public class ShareManager extends BaseShareManager
{
  private static ShareManager instance;
  Context context;
  TaskInfoDao store;
  /**
   * Field initializers run before the constructor body, so context is still null at this point;
   * ShareConfigImpl reads it only later.
   */
  private ShareConfig shareConfig = new ShareConfigImpl(this);

  protected ShareListener shareListener = new ShareCallback(this);

  public final String deviceId;

  public static ShareManager getInstance(Context applicationContext)
  {
    if (instance == null) {
      instance = new ShareManager(applicationContext);
    }
    return instance;
  }

  private ShareManager(Context applicationContext) {
    this.context = applicationContext.getApplicationContext();

    // Concatenating with "" turns a null device ID into the text "null", so the field itself is
    // never null.
    this.deviceId = ("" + DeviceUtils.getDeviceId(this.context));
    this.store = new TaskInfoDao(this.context);
  }

  public ShareConfig getShareConfig()
  {
    return this.shareConfig;
  }
  @Override
  protected void runRequest(String taskId, int platformCode) {
      // Each share request starts a ShareTokenTask for the task ID and platform, and
      // TaskResultCallback receives its result.
      ConfiguredTask shareTask = new ShareTokenTask(this, this.context, ApiRequests.submitTask(taskId, "-1", platformCode, -1), taskId);
      shareTask.setCallback(new TaskResultCallback(this, shareTask, platformCode, taskId));
      shareTask.execute(new Void[0]);
  }
}
