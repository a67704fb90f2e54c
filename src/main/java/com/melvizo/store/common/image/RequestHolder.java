/*
 * Holds the progress and size listeners for one pending wallpaper download. The loader keeps it in
 * pendingSizeTasks, and the wallpaper task and its progress callback read and reset it under
 * listLock.
 */
package com.melvizo.store.common.image;

import com.melvizo.store.common.download.DownloadCallback;

class RequestHolder {
    private DownloadCallback progressListener;
    private SizeCallback sizeListener;
    final AsyncImageLoader loader;

    public RequestHolder(AsyncImageLoader asyncImageLoader) {
        this.loader = asyncImageLoader;
    }

    public void setProgressListener(DownloadCallback listener) {
        this.progressListener = listener;
    }

    public void setSizeListener(SizeCallback listener) {
        this.sizeListener = listener;
    }

    public DownloadCallback getProgressListener() {
        return this.progressListener;
    }

    public SizeCallback getSizeListener() {
        return this.sizeListener;
    }
}
