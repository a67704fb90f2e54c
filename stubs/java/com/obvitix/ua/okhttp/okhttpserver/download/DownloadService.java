/*
 * Stand-in for the download library that the upgrade SDK bundles under com.obvitix.ua.okhttp
 * (no registry serves it): holds the process's one download manager.
 */
package com.obvitix.ua.okhttp.okhttpserver.download;

import android.content.Context;

public class DownloadService {
    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }
}
