/*
 * Names the app's external-storage folder after its package, so each installed app gets its own
 * folder.
 */
package cn.briletia.common.util;

import android.content.Context;

public class StorageUtils {

    /** The app's folder on external storage: its package name. */
    public static String getAppFolderName(Context context) {
        return context.getPackageName();
    }
}
