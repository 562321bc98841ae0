/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent). The served
 * com.umeng.sdk:analytics 7.5.3 fails bytecode verification under Robolectric (VerifyError in
 * com.umeng.commonsdk.UMConfigure), so only the three calls the app makes are kept here. It
 * records and sends nothing; each call is only written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }
}
