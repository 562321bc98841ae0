/*
 * Calls weatherDetail.updateTime() on the held activity for each ACTION_TIME_TICK broadcast and
 * ignores any other action. Android delivers that broadcast only to receivers registered in code.
 */
package cn.ralravex.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Moves the lock-screen clock on each minute's tick.
 */
class TimeTickReceiver extends BroadcastReceiver {
    final ScreenLockActivity activity;

    TimeTickReceiver(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            activity.weatherDetail.updateTime();
        }
    }
}
