/*
 * Turns every download lifecycle callback into a broadcast, so other components can follow
 * downloads without holding a listener. Each callback maps to a fixed type number from 1 to 7 and
 * hands off to sendNotification. That method packs the type, the download id and the DownloadInfo
 * into one intent on the notify action and sends it through the stored Context.
 */
package com.melvizo.download.service;

import android.content.Context;
import android.content.Intent;

import com.melvizo.download.manager.DownloadInfo;
import com.melvizo.download.manager.DownloadListener;

public class DownloadNotifier implements DownloadListener {
    private Context context;

    public DownloadNotifier(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(long downloadID, DownloadInfo downloadInfo) {
        this.sendNotification(1, downloadID, downloadInfo);
    }

    @Override
    public void onPause(long downloadID, DownloadInfo downloadInfo) {
        this.sendNotification(2, downloadID, downloadInfo);
    }

    @Override
    public void onResume(long downloadID, DownloadInfo downloadInfo) {
        this.sendNotification(3, downloadID, downloadInfo);
    }

    @Override
    public void onStop(long downloadID, DownloadInfo downloadInfo) {
        this.sendNotification(4, downloadID, downloadInfo);
    }

    @Override
    public void onComplete(long downloadID, DownloadInfo downloadInfo) {
        this.sendNotification(5, downloadID, downloadInfo);
    }

    @Override
    public void onStatusChange(long downloadID, int status, DownloadInfo downloadInfo) {
        // The status is written into the info's priority field before broadcasting, so receivers
        // must read it from there; the caller's DownloadInfo object is changed in place.
        downloadInfo.priority = status;
        this.sendNotification(6, downloadID, downloadInfo);
    }

    @Override
    public void onProgress(long downloadID, float progress, DownloadInfo downloadInfo) {
        this.sendNotification(7, downloadID, downloadInfo);
    }

    @Override
    public DownloadListener next() {
        return null;
    }

    /**
     * Receivers tell the callbacks apart only by the type extra; the info travels as a Parcelable
     * extra, so DownloadInfo must stay parcelable.
     */
    private void sendNotification(int notify, long downloadId, DownloadInfo downloadInfo) {
        Intent intent = new Intent("com.zz.action.download.notify");
        intent.putExtra("type", notify);
        intent.putExtra("id", downloadId);
        intent.putExtra("info", downloadInfo);
        this.context.sendBroadcast(intent);
    }

}
