/*
 * Callbacks for a download's lifecycle, status and progress. Each receives the download id and its
 * current DownloadInfo.
 */
package com.melvizo.download.manager;

/**
 * Listeners form a chain through next(). Notification calls each link until next() returns null.
 */
public interface DownloadListener {
    public DownloadListener next();
    public void onStart(long id, DownloadInfo info);
    public void onPause(long id, DownloadInfo info);
    public void onResume(long id, DownloadInfo info);
    public void onStop(long id, DownloadInfo info);
    public void onComplete(long id, DownloadInfo info);
    public void onStatusChange(long id, int status, DownloadInfo info);
    public void onProgress(long id, float progress, DownloadInfo info);
}
