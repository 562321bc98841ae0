package cn.briletia.common.util;

import android.content.Context;

/**
 * PreferenceHelper under another name: the same file.
 */
public class PreferenceStore extends PreferenceHelper {

    private static PreferenceStore instance;

    private PreferenceStore(Context context) {
        super(context);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }
}
