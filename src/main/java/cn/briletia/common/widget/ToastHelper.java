/*
 * Builds toasts on the application context, and when the caller passes null it uses the context
 * HttpManager holds, which LockerApplication.onCreate sets.
 */
package cn.briletia.common.widget;

import android.content.Context;
import android.widget.Toast;

import cn.briletia.common.net.HttpManager;

/**
 * Toasts on the application context, so they outlive the screen that shows them.
 */
public class ToastHelper {

    public static Toast makeText(Context context, String text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, String text, int duration) {
        // Taking getApplicationContext keeps the toast from holding a reference to the calling
        // activity.
        Context app = context != null ? context.getApplicationContext() : HttpManager.context;
        return Toast.makeText(app, text, duration);
    }
}
