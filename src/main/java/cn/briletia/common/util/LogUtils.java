/*
 * Thin wrappers over android.util.Log: log and debug both write at debug level, while info and
 * verbose use their own levels, always under the default tag.
 */
package cn.briletia.common.util;

import android.util.Log;

/**
 * Debug logging under the tag "Briletia" unless a tag is given.
 */
public class LogUtils {

    private static final String TAG = "Briletia";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log rejects null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
