package com.system.common.cachelibrary;

import android.content.Context;

import com.system.common.cachelibrary.cache.UrlCacheKey;
import com.system.common.cachelibrary.engine.CacheLoadListener;
import com.system.common.cachelibrary.executor.CacheExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * Downloads ad images into the top level of the app's files directory, where AdProvider serves
 * them and the clean-up alarm prunes them. A URL already cached is not fetched again.
 */
public class CacheLoader {
    private static volatile CacheLoader instance;
    private final Context context;
    private final Executor executor = CacheExecutor.newSourceExecutor();

    private CacheLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CacheLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheLoader.class) {
                if (instance == null) {
                    instance = new CacheLoader(context);
                }
            }
        }
        return instance;
    }

    public void load(final String url, final CacheLoadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String name = "ad_" + Integer.toHexString(String.valueOf(url).hashCode());
                File file = new File(context.getFilesDir(), name);
                try {
                    if (!file.exists()) {
                        download(url, file);
                    }
                    listener.onLoaded(new UrlCacheKey(url), name);
                } catch (Exception e) {
                    listener.onFailed(e);
                }
            }
        });
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        File part = new File(file.getPath() + ".part");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot store " + file);
        }
    }
}
