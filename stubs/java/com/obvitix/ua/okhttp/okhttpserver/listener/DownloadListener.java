/*
 * Stand-in for the download library that the upgrade SDK bundles under com.obvitix.ua.okhttp
 * (no registry serves it): a download task's listener. It is called on the download's thread.
 */
package com.obvitix.ua.okhttp.okhttpserver.listener;

import com.obvitix.ua.okhttp.okhttpserver.download.DownloadInfo;

public abstract class DownloadListener {

    /** Waiting, downloading, paused or stopped. */
    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);
}
