package cn.ralravex.locker.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.MainActivity;

public class NotificationUtils
{
  private static int nextNotificationId = 100;

  public static void showNotification(Context aContext, String aTaskName, String aTicker, String aTitle, boolean aIsDefaults) {
    NotificationManager localNotificationManager = (NotificationManager)aContext.getSystemService("notification");
    NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(aContext);
    Intent localIntent = new Intent();
    localIntent.setClass(aContext, MainActivity.class);
    // The request code increases on every call, so each PendingIntent is distinct. 134217728 is
    // PendingIntent.FLAG_UPDATE_CURRENT.
    PendingIntent localPendingIntent = PendingIntent.getActivity(aContext, nextNotificationId++, localIntent, 134217728);
    localBuilder.setSmallIcon(R.drawable.ic_notification_logo).setTicker(aTicker).setWhen(System.currentTimeMillis()).setContentTitle(aTaskName).setContentText(aTicker).setContentIntent(localPendingIntent).setOngoing(false).setAutoCancel(true);
    if (aIsDefaults) {
      localBuilder.setDefaults(-1);
    }

    Notification localNotification = localBuilder.build();

    // The counter has already been incremented, so this ID is one higher than the request code.
    // Each call posts a new notification instead of replacing the previous one.
    localNotificationManager.notify(nextNotificationId, localNotification);
  }
}
