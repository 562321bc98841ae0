package cn.ralravex.locker;

import android.app.Application;

import cn.briletia.common.net.HttpManager;

/**
 * Sets up what every screen and service relies on before the first of them starts.
 */
public class LockerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Requests read their common parameters through this context.
        HttpManager.context = this;
    }
}
