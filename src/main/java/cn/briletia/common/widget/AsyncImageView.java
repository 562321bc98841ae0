/*
 * Shows a URL's picture by trying a shared in-memory cache first, then a file in the cache folder
 * named by the URL's MD5, then the network. Fetching and decoding run on a three-thread pool
 * shared by all instances, and a loaded bitmap goes into memory before being posted back to the
 * main thread. The url field is written by setImageUrl and read in the posted runnable, which
 * shows the bitmap only if the view still wants that URL.
 */
package cn.briletia.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import cn.briletia.common.util.MD5Utils;

/**
 * An ImageView showing the picture at a URL. The picture is fetched off the main thread and kept in
 * memory and in the cache folder. The view remembers the last URL it was given, so in a recycled
 * row a late picture for an older URL is dropped.
 */
public class AsyncImageView extends ImageView {

    /**
     * Static, so every instance shares it; sizeOf is not overridden, so 32 counts entries and up
     * to 32 bitmaps of any size stay in memory.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(32);
    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

    private String url;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(final String url) {
        this.url = url;
        Bitmap cached = url == null ? null : MEMORY.get(url);
        // Set even when null, so a recycled view drops its previous picture at once instead of
        // showing it until the new one arrives.
        setImageBitmap(cached);
        if (cached != null || url == null || url.length() == 0) {
            return;
        }
        // Hashing gives a fixed-length name free of slashes and query characters, and the same URL
        // always maps to the same file, which is how the disk cache is found again.
        final File file = new File(new File(getContext().getCacheDir(), "images"), MD5Utils.md5(url));
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, file);
                if (bitmap == null) {
                    return;
                }
                // LruCache methods are synchronized, so the pool thread can store the bitmap
                // directly.
                MEMORY.put(url, bitmap);
                // post moves the update to the main thread, since a view may only be changed
                // there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Two quick calls on one view may finish out of order; comparing with the
                        // current field drops a picture whose URL has since been replaced.
                        if (url.equals(AsyncImageView.this.url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url, File file) {
        try {
            // An existing file skips the network entirely and is decoded as is.
            if (!file.isFile()) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // Only 2xx statuses are saved; a 404 or 500 returns null and writes nothing,
                    // so a later call tries again.
                    if (connection.getResponseCode() / 100 != 2) {
                        return null;
                    }
                    file.getParentFile().mkdirs();
                    // The body goes to a .part file and is renamed once complete, so a
                    // half-written download never sits under the final name that the isFile check
                    // trusts.
                    File part = new File(file.getPath() + ".part");
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    part.renameTo(file);
                } finally {
                    connection.disconnect();
                }
            }
            // decodeFile gives null for data it cannot decode; the view then stays empty.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            return null;
        }
    }
}
