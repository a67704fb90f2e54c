/*
 * Stand-in for the download library that the upgrade SDK bundles under com.obvitix.ua.okhttp
 * (no registry serves it): one download task, keyed by its URL.
 */
package com.obvitix.ua.okhttp.okhttpserver.download;

import com.obvitix.ua.okhttp.okhttpserver.listener.DownloadListener;

public class DownloadInfo {
    final String url;
    final String targetPath;
    volatile int state = DownloadManager.NONE;
    volatile long totalLength = -1;
    volatile long downloadLength;
    volatile DownloadListener listener;

    DownloadInfo(String url, String targetPath) {
        this.url = url;
        this.targetPath = targetPath;
    }

    /** One of DownloadManager's states. */
    public int getState() {
        return state;
    }

    /** The share already downloaded, from 0 to 1. */
    public float getProgress() {
        if (state == DownloadManager.FINISH) {
            return 1f;
        }
        return totalLength > 0 ? (float) downloadLength / totalLength : 0f;
    }
}
