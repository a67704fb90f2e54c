/*
 * A retry button that starts another load and switches the screen to the first-page loading state,
 * state 0.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.view.View;

class WallpaperMainRetryListener implements android.view.View.OnClickListener {
	final WallpaperMainActivity activity;
	WallpaperMainRetryListener(WallpaperMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onLoadMore();
		activity.showState(0);
	}
}
