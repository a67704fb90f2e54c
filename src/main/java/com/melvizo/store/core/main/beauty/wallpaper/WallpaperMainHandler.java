/*
 * Applies load results on the activity's handler: messages with what 273 set the screen state. A
 * success state (arg1 1) builds or refreshes the grid adapter from the accumulated list and
 * advances the static page counter.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.os.Handler;
import android.os.Message;

class WallpaperMainHandler extends Handler {
	final WallpaperMainActivity activity;
	WallpaperMainHandler(WallpaperMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 273) {
			activity.showState(msg.arg1);
		}
		if (activity.wallpapers != null && msg.arg1 == 1) {
			if (activity.adapter == null) {
				activity.adapter = new WallpaperGridAdapter(activity, activity.wallpapers);
				if (activity.wallpaperList != null) {
					activity.wallpaperList.setAdapter(activity.adapter);
				}
			} else {
				activity.adapter.setWallpapers(activity.wallpapers);
			}
			WallpaperMainActivity.pageNumber = WallpaperMainActivity.pageNumber + 1;
		}
	}
}
