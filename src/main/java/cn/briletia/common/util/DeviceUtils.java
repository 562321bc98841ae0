/*
 * Reads device identifiers through TelephonyManager and Settings.Secure, turning any failure, such
 * as a missing permission, into an empty or null result.
 */
package cn.briletia.common.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The IMEI, or "" where it cannot be read. */
    public static String getImei(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMSI, or null where it cannot be read. */
    public static String getImsi(Context context) {
        try {
            // Unlike getImei, failure or absence gives null rather than "".
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /** The IMEI, else ANDROID_ID. */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        // getImei never returns null, so length() needs no null check; an empty IMEI falls back to
        // ANDROID_ID.
        return imei.length() > 0 ? imei : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
