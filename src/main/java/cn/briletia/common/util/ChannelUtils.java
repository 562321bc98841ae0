/*
 * Reads the channel from the app's manifest meta-data, returning an empty string when the key is
 * absent or the lookup fails.
 */
package cn.briletia.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /**
     * The distribution channel named by the manifest's UMENG_CHANNEL meta-data, or "" when there is
     * none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf also covers a value the manifest stored as a number rather than
                // as text.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the own package is always there
        }
        return "";
    }
}
