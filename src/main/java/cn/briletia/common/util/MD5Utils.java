package cn.briletia.common.util;

public class MD5Utils {

    public static String md5(String text) {
        return HashUtil.digest(text);
    }
}
