package cn.briletia.common.util;

public class HashUtils {

    /** The same hash as MD5Utils.md5, so a password hashed either way matches. */
    public static String hash(String text) {
        return HashUtil.digest(text);
    }
}
