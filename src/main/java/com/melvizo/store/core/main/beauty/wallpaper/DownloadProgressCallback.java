/*
 * Relays download progress from the image loader to WallpaperDetailActivity: each value goes to
 * progressHandler as message 274 with the percent in arg1, and a value of 100 or more also clears
 * the activity's downloading flag.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.os.Message;

import com.melvizo.store.common.download.DownloadCallback;

class DownloadProgressCallback implements DownloadCallback {

  final WallpaperDetailActivity activity;

  DownloadProgressCallback( WallpaperDetailActivity wallpaperDetailActivity) {
    activity = wallpaperDetailActivity;
  }

  @Override
  public void onProgress(long progress) {
    Message msg = Message.obtain();
    msg.what = 274;
    msg.arg1 = (int) progress;
    activity.progressHandler.sendMessage(msg);
    if (progress >= 100) {
      activity.downloading = false;
    }
    this.activity.lastProgress = (int) progress;
  }
}
