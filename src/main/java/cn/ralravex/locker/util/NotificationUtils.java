/*
 * Posts a notification that opens MainActivity when tapped and removes itself afterwards. A static
 * counter gives each call its own request code and notification id, so new notifications are added
 * beside earlier ones.
 */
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

  /**
   * The title is taskName, and ticker serves as both ticker and content text. isDefaults adds the
   * default sound, vibration and lights.
   */
  public static void showNotification(Context context, String taskName, String ticker, String title, boolean isDefaults) {
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    Intent intent = new Intent();
    intent.setClass(context, MainActivity.class);
    // The request code increases on every call, so each PendingIntent is distinct.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, nextNotificationId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setSmallIcon(R.drawable.ic_notification_logo).setTicker(ticker).setWhen(System.currentTimeMillis()).setContentTitle(taskName).setContentText(ticker).setContentIntent(pendingIntent).setOngoing(false).setAutoCancel(true);
    if (isDefaults) {
      builder.setDefaults(Notification.DEFAULT_ALL);
    }

    Notification notification = builder.build();

    // The counter was already incremented above, so the id is one more than the request code: the
    // first call uses request code 100 and id 101.
    notificationManager.notify(nextNotificationId, notification);
  }
}
