/*
 * Handles messages for the wallpaper manager screen; setupManager hands it to the adapter. Message
 * 273 turns selection mode on (arg1 1, with the active delete button style) or off (any other
 * arg1), and always shows the delete button. Messages 819 and 1092 switch the delete button to its
 * gray and active backgrounds.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xender.melvizo.R;

class WallpaperHandler extends Handler {

	final LocalWallpaperManagerActivity activity;

	WallpaperHandler(LocalWallpaperManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 273) {
			if (msg.arg1 == 1) {
				this.activity.adapter.setSelectionMode(true);
				this.activity.setButtonBackground(this.activity.deleteButton, R.drawable.appcenter_uninstall_btn_selector);
			} else {
				this.activity.adapter.setSelectionMode(false);
			}
			this.activity.adapter.notifyDataSetChanged();
			this.activity.deleteButton.setVisibility(View.VISIBLE);
		} else if (msg.what == 819) {
			this.activity.setButtonBackground(this.activity.deleteButton, R.drawable.appcenter_uninstall_btn_gray);
		} else if (msg.what == 1092) {
			this.activity.setButtonBackground(this.activity.deleteButton, R.drawable.appcenter_uninstall_btn_selector);
		}
	}
}
