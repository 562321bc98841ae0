package cn.briletia.common.util;

import android.content.Context;

public class FileUtils extends StorageUtils {

    public static String getAppDirName(Context context) {
        return getAppFolderName(context);
    }
}
