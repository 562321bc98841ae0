/*
 * Restarts HostService from this broadcast only when ProfileHolder holds a non-empty token, so
 * monitoring resumes for a profile that has one; with no token nothing is started.
 */
package cn.ralravex.locker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.util.ProfileHolder;

// Starts HostService again after boot when a user value is stored
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!StringUtils.isEmpty(ProfileHolder.getInstance(context).getToken())) {
            Intent bootIntent = new Intent(context, HostService.class);
            context.startService(bootIntent);
        }
    }
}
