package com.melvizo.store.common.download;

/**
 * Progress of an image download, in percent (0 to 100; 100 means done).
 */
public interface DownloadCallback {
    void onProgress(long progress);
}
