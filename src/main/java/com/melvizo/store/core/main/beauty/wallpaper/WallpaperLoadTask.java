/*
 * Requests the wallpaper page numbered by the shared static page counter and hands the results to
 * a WallpaperLoadCallback bound to this task's activity.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import com.melvizo.store.core.api.ApiResponseParser;

class WallpaperLoadTask implements Runnable {
	final WallpaperMainActivity activity;
	WallpaperLoadTask(WallpaperMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		ApiResponseParser.requestWallpapers(activity, WallpaperMainActivity.pageNumber, new WallpaperLoadCallback(this));
	}
}
