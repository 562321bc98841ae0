/*
 * Process-wide store that writes each text to its own file under the cache directory's "http"
 * folder. The file name is MD5Utils.md5 of the key with its timestamp parameter stripped, and the
 * file's modification time records when the text was stored. put and get are synchronized on the
 * single instance, so within this process a read never sees a half-written file.
 */
package cn.briletia.common.util;

import android.content.Context;

import cn.briletia.common.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Texts kept by key in the app's cache folder, so they outlive the process. A key is a request URL;
 * its timestamp parameter differs on every request, so it is left out of the key and a later
 * request for the same thing finds the entry.
 */
public class CacheManager {

    private static CacheManager instance;

    private final File folder;

    private CacheManager(Context context) {
        folder = new File(context.getApplicationContext().getCacheDir(), "http");
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public synchronized void put(String key, String value) throws IOException {
        // Created on every put, since Android may clear the cache directory while the app runs.
        folder.mkdirs();
        File file = file(key);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(value.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        file.setLastModified(TimeUtils.currentTimeMillis());
    }

    /**
     * The stored text, or null. When found, outDate is set to the time it was stored.
     */
    public synchronized String get(String key, Date outDate) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                String text = StreamUtils.readString(in);
                // outDate is filled only when text was read; on null it keeps its old value.
                if (text != null && outDate != null) {
                    outDate.setTime(file.lastModified());
                }
                return text;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private File file(String key) {
        // Example: "h/p?a=1&timestamp=99&b=2" becomes "h/p?a=1&b=2", and "h/p?timestamp=5" becomes
        // "h/p?".
        return new File(folder, MD5Utils.md5(key.replaceAll("([?&])timestamp=[^&]*&?", "$1")));
    }
}
