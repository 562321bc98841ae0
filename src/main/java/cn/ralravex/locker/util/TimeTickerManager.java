/*
 * Drives the registered TimeTextView instances from one shared Timer, calling start on each view
 * every second from the Timer's thread. startTicking schedules only once while running, and
 * stopIfIdle cancels the Timer once no views remain.
 */
package cn.ralravex.locker.util;

import cn.ralravex.locker.widget.TimeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class TimeTickerManager
{
  private static Timer timer = new Timer();
  private static boolean running = false;
  private static List views = new ArrayList();

  public static void startTicking()
  {
    if (!running) {
      // A cancelled Timer cannot schedule again, so a new one replaces it after stopIfIdle.
      if (timer == null)
        timer = new Timer();
      // The start date is now, so the first tick runs at once.
      timer.scheduleAtFixedRate(new TickTask(), new Date(), 1000L);
    }
    running = true;
  }

  public static synchronized void register(TimeTextView view) {
    if (!views.contains(view)) {
      views.add(view);
    }
  }

  public static void stopIfIdle() {
    if ((views.size() == 0) && (timer != null)) {
      timer.cancel();
      timer = null;
      running = false;
    }
  }

  public static synchronized void unregister(TimeTextView view) {
    if (views.contains(view)) {
      views.remove(view);
    }
  }

  synchronized static void tickAll() {
    for (TimeTextView tickView : (List<TimeTextView>) views)
      tickView.start();
  }
}
