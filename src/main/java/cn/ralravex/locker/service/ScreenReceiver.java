/*
 * Reacts to the screen broadcasts that HostService registers it for. On screen off it takes a
 * short wake lock through the service and starts ScreenLockActivity from the service context.
 * Screen on is only logged, and user present does nothing.
 */
package cn.ralravex.locker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.ralravex.locker.activity.ScreenLockActivity;

class ScreenReceiver extends BroadcastReceiver {
    final HostService service;

    ScreenReceiver(HostService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent)
            return;
        Intent lockIntent = new Intent(service,
                ScreenLockActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context. SINGLE_TOP with
        // CLEAR_TOP reuses an existing lock activity instead of stacking another, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.e("Rock", "ACTION_SCREEN_OFF then launch locker. ");
            service.wakeScreen();
            service.startActivity(lockIntent);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.e("Rock", "ACTION_SCREEN_ON then launch locker. ");
        }
    }
}
