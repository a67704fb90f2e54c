/*
 * A close button listener that simply finishes the wallpaper main activity when it is clicked.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.view.View;

class WallpaperMainCloseListener implements android.view.View.OnClickListener {
	final WallpaperMainActivity activity;
	WallpaperMainCloseListener(WallpaperMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
