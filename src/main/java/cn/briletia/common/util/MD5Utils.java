/*
 * Hashes text with MD5 and renders the 16-byte digest as hex, giving a fixed-length key such as a
 * cache file name.
 */
package cn.briletia.common.util;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * The MD5 of the UTF-8 text as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff yields an int from 0 to 255, and %02x pads small values, so byte 10
                // prints as "0a" and each byte is always two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
