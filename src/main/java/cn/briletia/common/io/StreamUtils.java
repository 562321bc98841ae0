/*
 * Drains a stream into memory in 4 KB chunks and decodes the bytes as UTF-8 only once, at the end,
 * so a multi-byte character split across two reads still decodes correctly; callers such as
 * CacheManager and HttpManager must expect null.
 */
package cn.briletia.common.io;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Reads the rest of the stream as UTF-8 text, leaving it open. Returns null when reading fails.
     */
    public static String readString(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
