/*
 * Thin wrappers over the default SharedPreferences. Each save commits synchronously on the calling
 * thread and ignores the boolean result. Each getter returns a fixed value for a missing key. The
 * constants give the external storage root, read once at class load, and a folder under it.
 */
package cn.ralravex.locker.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

public class PrefUtils
{
  public static final String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
  public static final String appDataDir = externalStorageDir + "/cn.ralravex.locker";

  public static void saveInt(Context context, String key, int value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
  }

  public static void saveLong(Context context, String key, long value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
  }

  public static void saveString(Context context, String key, String value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
  }

  /**
   * A missing key reads as false; getBooleanOr lets the caller choose the fallback instead.
   */
  public static boolean getBoolean(Context context, String key) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
  }

  public static boolean getBooleanOr(Context context, String key, boolean defaultValue) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
  }

  /**
   * A missing key reads as -1, so a stored -1 cannot be told apart from an absent key; getLong
   * works the same way with -1L.
   */
  public static int getInt(Context context, String key) {
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
  }

  public static void saveBoolean(Context context, String key, boolean value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
  }

  public static long getLong(Context context, String key) {
    return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, -1L);
  }

  /**
   * A missing key reads as an empty string.
   */
  public static String getString(Context context, String key) {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
  }
}
