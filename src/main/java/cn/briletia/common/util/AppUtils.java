package cn.briletia.common.util;

import android.content.Context;

public class AppUtils extends PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }
}
