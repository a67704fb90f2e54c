/*
 * Receiver for the wallpaper download action, registered by LocalWallpaperRevealActivity, that
 * reacts only to failures. When the success extra is false or missing, it restores the apply
 * button's download label, hides the progress bar and loading text, and shows a failure toast.
 * Successful downloads are left to other code.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.xender.melvizo.R;

public class LocalWallpaperRevealActivity$WallpaperReceiver extends BroadcastReceiver {

	final LocalWallpaperRevealActivity activity;

	public LocalWallpaperRevealActivity$WallpaperReceiver(LocalWallpaperRevealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean wallpaperDownloaded = intent.getBooleanExtra("wallpaper_download_success", false);
		if ((action.equals("action.com.zz.store.wallpaper.download")) && (!wallpaperDownloaded) && (context != null)) {
			this.activity.applyButton.setText(R.string.appcenter_wallpaper_download);
			this.activity.loadingText.setVisibility(View.INVISIBLE);
			this.activity.progressBar.setVisibility(View.INVISIBLE);
			this.activity.applyButton.setVisibility(View.VISIBLE);
			Toast.makeText(this.activity.getApplicationContext(), R.string.appcenter_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
