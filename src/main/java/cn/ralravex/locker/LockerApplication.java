/*
 * Runs once per process, before any activity or service starts, and prepares shared state in a
 * fixed order: the request context, then the share manager, location tracking and push
 * registration. The ShareManager used here is the app's own class in its util package, not the
 * library's.
 */
package cn.ralravex.locker;

import android.app.Application;

import cn.briletia.common.location.LocationTracker;
import cn.briletia.common.net.HttpManager;
import cn.ralravex.locker.location.AmapLocationProvider;
import cn.ralravex.locker.util.ShareManager;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Sets up what every screen and service relies on before the first of them starts.
 */
public class LockerApplication extends Application {

    /**
     * Goes to registerPush together with the key below to identify the app to the push service.
     */
    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    @Override
    public void onCreate() {
        // The base setup runs first so this Application is complete before it is handed to the
        // helpers as their context.
        super.onCreate();
        // Requests read their common parameters through this context.
        HttpManager.context = this;
        // The app's share manager is the one every share goes through, so a share is reported
        // to the server for its reward.
        ShareManager.getInstance(this);
        // The lock screen's weather asks the tracker for the district of the last fix.
        LocationTracker.getInstance(this).addProvider(new AmapLocationProvider(this, true));
        // The registration id comes back to MiPushMessageReceiver, which keeps it for requests.
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
    }
}
