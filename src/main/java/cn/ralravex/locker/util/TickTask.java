/*
 * Calls TimeTickerManager.tickAll on the Timer thread each time the timer fires.
 */
package cn.ralravex.locker.util;

import java.util.TimerTask;

final class TickTask extends TimerTask
{
  public TickTask()
  {
  }

  public void run()
  {
    TimeTickerManager.tickAll();
  }
}
