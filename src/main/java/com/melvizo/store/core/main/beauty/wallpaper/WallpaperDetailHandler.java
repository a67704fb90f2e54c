/*
 * Turns message 274 from the wallpaper detail screen into UI updates on the handler's thread;
 * other message codes are ignored.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.xender.melvizo.R;

class WallpaperDetailHandler extends Handler {

  final WallpaperDetailActivity activity;

  WallpaperDetailHandler( WallpaperDetailActivity wallpaperDetailActivity) {
    super();
    activity = wallpaperDetailActivity;
  }

  @Override
  public void handleMessage( Message msg) {
    super.handleMessage(msg);
    if (msg.what == 274) {
      // Below 100 the bar and text are shown (0 is View.VISIBLE), so 42 shows "42%"; exactly 100
      // hides them and switches to the apply label; values above 100 change nothing.
      if (msg.arg1 < 100) {
        activity.downloadProgressBar.setVisibility(0);
        activity.loadingText.setVisibility(0);
        activity.loadingText.setText(msg.arg1 + "%");
        activity.downloadProgressBar.setProgress(msg.arg1);
      }
      else if (msg.arg1 == 100) {
        activity.downloadProgressBar.setVisibility(4);
        activity.loadingText.setVisibility(4);
        activity.applyButton.setText(R.string.appcenter_wallpaper_apply);
        activity.downloading = false;
      }
    }

  }
}
