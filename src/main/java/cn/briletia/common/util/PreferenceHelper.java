/*
 * Keeps one process-wide wrapper over a private preferences file that stores string values.
 */
package cn.briletia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own preferences file.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // The application context is kept rather than the caller's, because the single instance
        // outlives whatever activity the first getInstance call passed.
        preferences = context.getApplicationContext().getSharedPreferences("briletia_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two racing first calls cannot build two instances; later calls ignore their
     * context argument.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    /** The value, or null when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns and a following
        // getString sees it.
        preferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
