/*
 * Listens for the wallpaper download broadcast and undoes the detail screen's progress state when
 * a download fails.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xender.melvizo.R;

public class WallpaperDetailActivity$WallpaperReceiver extends BroadcastReceiver {

	  final WallpaperDetailActivity detailActivity;

	  public WallpaperDetailActivity$WallpaperReceiver( WallpaperDetailActivity wallpaperDetailActivity) {
	    super();
	    detailActivity = wallpaperDetailActivity;
	  }

	  @Override
	  public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    boolean isSuccess = intent.getBooleanExtra("wallpaper_download_success", false);
	    if (action.equals("action.com.zz.store.wallpaper.download") && !isSuccess) {
	      detailActivity.applyButton.setText(R.string.appcenter_wallpaper_download);
	      // 4 is View.INVISIBLE, which hides the percent text and the bar while keeping their
	      // space.
	      detailActivity.loadingText.setVisibility(4);
	      detailActivity.downloadProgressBar.setVisibility(4);
	      detailActivity.downloading = false;
	      Toast.makeText(detailActivity.getApplicationContext(),
	          R.string.appcenter_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
	    }
	  }
	}
